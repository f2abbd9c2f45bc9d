/*
 * Looks up the health screen's views by id under a given root view, stores them in a
 * HealthFragment's fields, and routes clicks on four of those views to the fragment's onClick. The
 * constructor does every lookup and sets every listener in one pass; unbind later clears each
 * field it set and detaches the listeners, so the two run in that order and unbind only once. A
 * lookup throws an exception naming the field if the layout lacks the id or holds a view of
 * another type.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.dorvomex.kiss.parent.R;

public class HealthFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private HealthFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still reach the clickable views to remove
   * their listeners after nulling those fields.
   */
  private View tallRLView;
  private View heightRLView;
  private View lineLLView;
  private View reportRLView;

  @UiThread
  public HealthFragment_ViewBinding(final HealthFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // string becomes part of that error message.
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.health_refresh, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
    target.mRootScrollView = Utils.findRequiredViewAsType(source, R.id.health_root_sv, "field 'mRootScrollView'", ScrollView.class);
    target.mChildHeadpic = Utils.findRequiredViewAsType(source, R.id.health_headpc_iv, "field 'mChildHeadpic'", ImageView.class);
    target.mChildName = Utils.findRequiredViewAsType(source, R.id.health_childname_tv, "field 'mChildName'", TextView.class);
    target.mClassName = Utils.findRequiredViewAsType(source, R.id.health_class_tv, "field 'mClassName'", TextView.class);
    target.mChildList = Utils.findRequiredViewAsType(source, R.id.health_child_lv, "field 'mChildList'", ListView.class);
    target.mRecordList = Utils.findRequiredViewAsType(source, R.id.health_record_lv, "field 'mRecordList'", ListView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.health_date_tv, "field 'mDate'", TextView.class);
    target.mState = Utils.findRequiredViewAsType(source, R.id.health_state_iv, "field 'mState'", ImageView.class);
    // Clickable views are fetched untyped first so the same reference can be cast into the field
    // and also given a listener.
    View view = Utils.findRequiredView(source, R.id.health_tall_rl, "field 'mTallRL' and method 'onClick'");
    target.mTallRL = Utils.castView(view, R.id.health_tall_rl, "field 'mTallRL'", LinearLayout.class);
    tallRLView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so rapid taps reach onClick once; the fragment's onClick has to tell the four sources apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_height_rl, "field 'mHeightRL' and method 'onClick'");
    target.mHeightRL = Utils.castView(view, R.id.health_height_rl, "field 'mHeightRL'", LinearLayout.class);
    heightRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener, unlike its neighbours, so taps on it never reach onClick.
    target.mTempRL = Utils.findRequiredViewAsType(source, R.id.health_temp_rl, "field 'mTempRL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.health_line_ll, "field 'mLineLL' and method 'onClick'");
    target.mLineLL = Utils.castView(view, R.id.health_line_ll, "field 'mLineLL'", LinearLayout.class);
    lineLLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_report_rl, "field 'mReportRL' and method 'onClick'");
    target.mReportRL = Utils.castView(view, R.id.health_report_rl, "field 'mReportRL'", RelativeLayout.class);
    reportRLView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTallTV = Utils.findRequiredViewAsType(source, R.id.health_tall_tv, "field 'mTallTV'", TextView.class);
    target.mTempTV = Utils.findRequiredViewAsType(source, R.id.health_temp_tv, "field 'mTempTV'", TextView.class);
    target.mHeightTV = Utils.findRequiredViewAsType(source, R.id.health_height_tv, "field 'mHeightTV'", TextView.class);
    target.mChartLC = Utils.findRequiredViewAsType(source, R.id.health_report_chart, "field 'mChartLC'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthFragment target = this.target;
    // A second call throws instead of passing silently, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below so that any later call fails at the check above.
    this.target = null;

    target.mMaterialRefreshLayout = null;
    target.mRootScrollView = null;
    target.mChildHeadpic = null;
    target.mChildName = null;
    target.mClassName = null;
    target.mChildList = null;
    target.mRecordList = null;
    target.mDate = null;
    target.mState = null;
    target.mTallRL = null;
    target.mHeightRL = null;
    target.mTempRL = null;
    target.mLineLL = null;
    target.mReportRL = null;
    target.mTallTV = null;
    target.mTempTV = null;
    target.mHeightTV = null;
    target.mChartLC = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, which they
    // capture as target.
    tallRLView.setOnClickListener(null);
    tallRLView = null;
    heightRLView.setOnClickListener(null);
    heightRLView = null;
    lineLLView.setOnClickListener(null);
    lineLLView = null;
    reportRLView.setOnClickListener(null);
    reportRLView = null;
  }
}
