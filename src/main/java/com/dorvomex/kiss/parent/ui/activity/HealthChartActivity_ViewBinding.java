/*
 * Binds HealthChartActivity's view fields to views found under a root view, sends clicks on six of
 * them to the activity's single onClick, and undoes all of this in unbind. The one-argument
 * constructor uses the activity window's decor view as the root. The two-argument constructor does
 * every lookup, assigns each field on the target, and keeps each clickable view in its own field.
 * unbind can succeed only once: it drops the target reference, nulls every bound field, then
 * detaches the kept listeners. Every lookup is required, so a layout missing one of these ids, or
 * holding a view of another type, makes construction throw.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.dorvomex.kiss.parent.R;

public class HealthChartActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private HealthChartActivity target;

  /**
   * Each clickable view is held in its own field so that unbind can remove its listener without
   * looking it up again.
   */
  private View view2131230805;

  private View view2131230800;

  private View view2131230808;

  private View view2131230793;

  private View view2131230798;

  private View view2131230792;

  @UiThread
  public HealthChartActivity_ViewBinding(HealthChartActivity target) {
    // Lookups start from the decor view, so they only succeed once the activity's content view has
    // been set; calling this before setContentView makes the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthChartActivity_ViewBinding(final HealthChartActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the id is missing, naming both
    // the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.health_chart_tall_rl, "field 'mTitleTallRL' and method 'onClick'");
    target.mTitleTallRL = Utils.castView(view, R.id.health_chart_tall_rl, "field 'mTitleTallRL'", RelativeLayout.class);
    view2131230805 = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a rapid
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same onClick, so the activity has to tell them apart by
        // the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_chart_height_rl, "field 'mTitleHeightRl' and method 'onClick'");
    target.mTitleHeightRl = Utils.castView(view, R.id.health_chart_height_rl, "field 'mTitleHeightRl'", RelativeLayout.class);
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_chart_temp_rl, "field 'mTitleTempRl' and method 'onClick'");
    target.mTitleTempRl = Utils.castView(view, R.id.health_chart_temp_rl, "field 'mTitleTempRl'", RelativeLayout.class);
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_chart_begin_date_ll, "field 'mBeginDateLL' and method 'onClick'");
    target.mBeginDateLL = Utils.castView(view, R.id.health_chart_begin_date_ll, "field 'mBeginDateLL'", LinearLayout.class);
    view2131230793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.health_chart_end_date_ll, "field 'mEndDateLL' and method 'onClick'");
    target.mEndDateLL = Utils.castView(view, R.id.health_chart_end_date_ll, "field 'mEndDateLL'", LinearLayout.class);
    view2131230798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text views get no listener, so they are not kept in fields of this class and need only
    // be nulled on unbind.
    target.mTitleTallTV = Utils.findRequiredViewAsType(source, R.id.health_chart_tall_title_tv, "field 'mTitleTallTV'", TextView.class);
    target.mTitleTallSepTV = Utils.findRequiredViewAsType(source, R.id.health_chart_tall_sep_tv, "field 'mTitleTallSepTV'", TextView.class);
    target.mTitleHeightTV = Utils.findRequiredViewAsType(source, R.id.health_chart_height_title_tv, "field 'mTitleHeightTV'", TextView.class);
    target.mTitleHeightSepTV = Utils.findRequiredViewAsType(source, R.id.health_chart_height_sep_tv, "field 'mTitleHeightSepTV'", TextView.class);
    target.mTitleTempTV = Utils.findRequiredViewAsType(source, R.id.health_chart_temp_title_tv, "field 'mTitleTempTV'", TextView.class);
    target.mTitleTempSepTV = Utils.findRequiredViewAsType(source, R.id.health_chart_temp_sep_tv, "field 'mTitleTempSepTV'", TextView.class);
    target.mBigValueTV = Utils.findRequiredViewAsType(source, R.id.health_chart_big_value_tv, "field 'mBigValueTV'", TextView.class);
    target.mSmallValueTV = Utils.findRequiredViewAsType(source, R.id.health_chart_small_value_tv, "field 'mSmallValueTV'", TextView.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.health_chart_date_tv, "field 'mDateTV'", TextView.class);
    target.mBeginDateTV = Utils.findRequiredViewAsType(source, R.id.health_chart_begin_date_tv, "field 'mBeginDateTV'", TextView.class);
    target.mEndDateTV = Utils.findRequiredViewAsType(source, R.id.health_chart_end_date_tv, "field 'mEndDateTV'", TextView.class);
    target.mBigUtile = Utils.findRequiredViewAsType(source, R.id.health_chart_big_utile, "field 'mBigUtile'", TextView.class);
    target.mSmallUtile = Utils.findRequiredViewAsType(source, R.id.health_chart_small_utile, "field 'mSmallUtile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.health_chart_back, "field 'mBackBT' and method 'onClick'");
    target.mBackBT = Utils.castView(view, R.id.health_chart_back, "field 'mBackBT'", Button.class);
    view2131230792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The chart is looked up as a MPAndroidChart LineChart; a view of another type at this id
    // throws here.
    target.mChartLC = Utils.findRequiredViewAsType(source, R.id.health_chart, "field 'mChartLC'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthChartActivity target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTallRL = null;
    target.mTitleHeightRl = null;
    target.mTitleTempRl = null;
    target.mBeginDateLL = null;
    target.mEndDateLL = null;
    target.mTitleTallTV = null;
    target.mTitleTallSepTV = null;
    target.mTitleHeightTV = null;
    target.mTitleHeightSepTV = null;
    target.mTitleTempTV = null;
    target.mTitleTempSepTV = null;
    target.mBigValueTV = null;
    target.mSmallValueTV = null;
    target.mDateTV = null;
    target.mBeginDateTV = null;
    target.mEndDateTV = null;
    target.mBigUtile = null;
    target.mSmallUtile = null;
    target.mBackBT = null;
    target.mChartLC = null;

    // Removing each listener stops the views from holding anonymous listeners that reference the
    // activity after unbind.
    view2131230805.setOnClickListener(null);
    view2131230805 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
  }
}
