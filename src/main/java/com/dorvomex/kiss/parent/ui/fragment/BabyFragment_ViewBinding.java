/*
 * Copies the fragment's six views (the refresh layout, the picture grid, the head picture and
 * three text fields) from the inflated layout into BabyFragment's fields, and clears them on
 * unbind. BabyFragment keeps the returned Unbinder and calls unbind in onDestroyView.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.dorvomex.kiss.parent.R;

public class BabyFragment_ViewBinding implements Unbinder {
  private BabyFragment target;

  @UiThread
  public BabyFragment_ViewBinding(BabyFragment target, View source) {
    this.target = target;

    // A missing id or wrong class throws at bind time, so a layout change shows up when the view
    // is created rather than at first use.
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.baby_refresh, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
    target.babeItem = Utils.findRequiredViewAsType(source, R.id.baby_child_gv, "field 'babeItem'", GridView.class);
    target.headpicIv = Utils.findRequiredViewAsType(source, R.id.baby_heapic_iv, "field 'headpicIv'", ImageView.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.baby_username_tv, "field 'usernameTv'", TextView.class);
    target.classnameTv = Utils.findRequiredViewAsType(source, R.id.baby_class_tv, "field 'classnameTv'", TextView.class);
    target.yearTv = Utils.findRequiredViewAsType(source, R.id.baby_year_tv, "field 'yearTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's async callbacks see null views and return early.
    target.mMaterialRefreshLayout = null;
    target.babeItem = null;
    target.headpicIv = null;
    target.usernameTv = null;
    target.classnameTv = null;
    target.yearTv = null;
  }
}
