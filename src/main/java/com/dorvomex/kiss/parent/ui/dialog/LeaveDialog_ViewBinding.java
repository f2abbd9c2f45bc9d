/*
 * Connects LeaveDialog's annotated fields to the views in its layout and routes clicks on six of
 * those views to LeaveDialog.onClick. The constructor finds each view by resource ID, casting it
 * to the field's type, and keeps each clickable view so unbind can later detach its listener.
 * unbind clears every bound field and listener, and it can succeed only once: a second call throws
 * IllegalStateException.
 */
package com.dorvomex.kiss.parent.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;

public class LeaveDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the guard against a second unbind.
   */
  private LeaveDialog target;

  /**
   * Each of these six fields holds one clickable view so unbind can remove its listener.
   */
  private View view2131230980;

  private View view2131230993;

  private View view2131230990;

  private View view2131230988;

  private View view2131230977;

  private View view2131230981;

  @UiThread
  public LeaveDialog_ViewBinding(LeaveDialog target) {
    // Searches the dialog window's decor view, so it must run after setContentView has installed
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveDialog_ViewBinding(final LeaveDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field if the ID is absent or the view
    // has a different type.
    target.mReasonList = Utils.findRequiredViewAsType(source, R.id.parent_leave_reason_list_lv, "field 'mReasonList'", ListView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.parent_leave_root, "field 'mRootView'", LinearLayout.class);
    target.recordLL = Utils.findRequiredViewAsType(source, R.id.parent_leave_resort_ll, "field 'recordLL'", LinearLayout.class);
    target.mHeadpicIV = Utils.findRequiredViewAsType(source, R.id.parent_leave_headpic, "field 'mHeadpicIV'", ImageView.class);
    // Finding and casting are split so the same view can be stored for unbind and given a click
    // listener.
    view = Utils.findRequiredView(source, R.id.parent_leave_close_bt, "field 'mCloseIV' and method 'onClick'");
    target.mCloseIV = Utils.castView(view, R.id.parent_leave_close_bt, "field 'mCloseIV'", ImageView.class);
    view2131230980 = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely. The view
    // is passed on so onClick can dispatch by its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.parent_leave_name_tv, "field 'mNameTV'", TextView.class);
    target.mClassTV = Utils.findRequiredViewAsType(source, R.id.parent_leave_class_tv, "field 'mClassTV'", TextView.class);
    target.mBirthdayTV = Utils.findRequiredViewAsType(source, R.id.parent_leave_birthday_tv, "field 'mBirthdayTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.parent_leave_record_tv, "field 'mRecordTV' and method 'onClick'");
    target.mRecordTV = Utils.castView(view, R.id.parent_leave_record_tv, "field 'mRecordTV'", TextView.class);
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_leave_reason_et, "field 'mReasonET' and method 'onClick'");
    target.mReasonET = Utils.castView(view, R.id.parent_leave_reason_et, "field 'mReasonET'", EditText.class);
    view2131230988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_leave_begintime_et, "field 'mBeginTimeET' and method 'onClick'");
    target.mBeginTimeET = Utils.castView(view, R.id.parent_leave_begintime_et, "field 'mBeginTimeET'", EditText.class);
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_leave_endtime_et, "field 'mEndTimeET' and method 'onClick'");
    target.mEndTimeET = Utils.castView(view, R.id.parent_leave_endtime_et, "field 'mEndTimeET'", EditText.class);
    view2131230981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener; it is only read on submit.
    target.mMarkET = Utils.findRequiredViewAsType(source, R.id.parent_leave_mark_et, "field 'mMarkET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.parent_leave_submit_bt, "field 'mSubmitBT' and method 'onClick'");
    target.mSubmitBT = Utils.castView(view, R.id.parent_leave_submit_bt, "field 'mSubmitBT'", Button.class);
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so a second unbind reaches the
    // throw.
    LeaveDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReasonList = null;
    target.mRootView = null;
    target.recordLL = null;
    target.mHeadpicIV = null;
    target.mCloseIV = null;
    target.mNameTV = null;
    target.mClassTV = null;
    target.mBirthdayTV = null;
    target.mRecordTV = null;
    target.mReasonET = null;
    target.mBeginTimeET = null;
    target.mEndTimeET = null;
    target.mMarkET = null;
    target.mSubmitBT = null;

    // Removing the listeners drops the references to target held by the anonymous listeners.
    view2131230980.setOnClickListener(null);
    view2131230980 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
  }
}
