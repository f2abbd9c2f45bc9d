/*
 * Connects EduFragment's three view fields to the views with ids edu_refresh, edu_item_gv and
 * edu_article_lv in the inflated layout, and clears them again on unbind. A lookup fails in the
 * constructor if a required view is absent. Unbind can be called only once; after it, the
 * fragment's fields are null.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.MaterialRefreshLayout;
import com.dorvomex.kiss.parent.R;

public class EduFragment_ViewBinding implements Unbinder {
  private EduFragment target;

  @UiThread
  public EduFragment_ViewBinding(EduFragment target, View source) {
    this.target = target;

    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.edu_refresh, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
    target.eduItem = Utils.findRequiredViewAsType(source, R.id.edu_item_gv, "field 'eduItem'", GridView.class);
    target.eduArticleLv = Utils.findRequiredViewAsType(source, R.id.edu_article_lv, "field 'eduArticleLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EduFragment target = this.target;
    // A second unbind finds the target already null and fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialRefreshLayout = null;
    target.eduItem = null;
    target.eduArticleLv = null;
  }
}
