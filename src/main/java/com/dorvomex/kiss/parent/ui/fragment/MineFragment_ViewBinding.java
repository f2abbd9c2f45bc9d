/*
 * Binds MineFragment's nine view fields to the views with matching ids under a root view and
 * routes clicks on four of them to the fragment's onClick. The constructor fills the fields and
 * sets the listeners; unbind nulls the same fields, detaches the listeners and throws if called
 * again. The four clickable ids match the @OnClick list on MineFragment.onClick.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which uses it to detect a repeated call.
   */
  private MineFragment target;

  /**
   * Hold the clickable views so unbind can remove their listeners after the fragment's fields are
   * cleared.
   */
  private View certifiIVView;
  private View persionRLView;
  private View codeRLView;
  private View settingRLView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Throws with this field description if the id is absent or the view is of another class.
    target.mRootScrollView = Utils.findRequiredViewAsType(source, R.id.mine_root_scrollView, "field 'mRootScrollView'", ScrollView.class);
    target.mHeadpivIV = Utils.findRequiredViewAsType(source, R.id.mine_headpic_iv, "field 'mHeadpivIV'", ImageView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.mine_username, "field 'mUsername'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.mine_certifi_iv, "field 'mCertifiIV' and method 'onClick'");
    target.mCertifiIV = Utils.castView(view, R.id.mine_certifi_iv, "field 'mCertifiIV'", ImageView.class);
    certifiIVView = view;
    // Ignores a tap that arrives while an earlier one is pending; MineFragment.initUI later
    // replaces this listener with the fragment itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_person_rl, "field 'mPersionRL' and method 'onClick'");
    target.mPersionRL = Utils.castView(view, R.id.mine_person_rl, "field 'mPersionRL'", RelativeLayout.class);
    persionRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_code_rl, "field 'mCodeRL' and method 'onClick'");
    target.mCodeRL = Utils.castView(view, R.id.mine_code_rl, "field 'mCodeRL'", RelativeLayout.class);
    codeRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting_rl, "field 'mSettingRL' and method 'onClick'");
    target.mSettingRL = Utils.castView(view, R.id.mine_setting_rl, "field 'mSettingRL'", RelativeLayout.class);
    settingRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The lists get no listeners here; MineFragment fills their rows through adapters.
    target.mChildList = Utils.findRequiredViewAsType(source, R.id.mine_child_lv, "field 'mChildList'", ListView.class);
    target.mRecordList = Utils.findRequiredViewAsType(source, R.id.mine_record_lv, "field 'mRecordList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing below so that any second call fails at the check above.
    this.target = null;

    target.mRootScrollView = null;
    target.mHeadpivIV = null;
    target.mUsername = null;
    target.mCertifiIV = null;
    target.mPersionRL = null;
    target.mCodeRL = null;
    target.mSettingRL = null;
    target.mChildList = null;
    target.mRecordList = null;

    // Clears whichever listener each view holds by then, including the fragment itself when initUI
    // has replaced the debouncing one.
    certifiIVView.setOnClickListener(null);
    certifiIVView = null;
    persionRLView.setOnClickListener(null);
    persionRLView = null;
    codeRLView.setOnClickListener(null);
    codeRLView = null;
    settingRLView.setOnClickListener(null);
    settingRLView = null;
  }
}
