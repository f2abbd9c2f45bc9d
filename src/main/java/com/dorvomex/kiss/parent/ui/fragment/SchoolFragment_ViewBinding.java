/*
 * Sets the fragment's three view fields from the inflated root by id and nulls them again on
 * unbind. ButterKnife.bind in SchoolFragment returns an instance of this class as the Unbinder.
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

public class SchoolFragment_ViewBinding implements Unbinder {
  private SchoolFragment target;

  @UiThread
  public SchoolFragment_ViewBinding(SchoolFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view there is not of the requested type.
    target.mMaterialRefreshLayout = Utils.findRequiredViewAsType(source, R.id.school_refresh, "field 'mMaterialRefreshLayout'", MaterialRefreshLayout.class);
    target.schoolArticleLv = Utils.findRequiredViewAsType(source, R.id.school_article_lv, "field 'schoolArticleLv'", ListView.class);
    target.schoolItem = Utils.findRequiredViewAsType(source, R.id.school_item_gv, "field 'schoolItem'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolFragment target = this.target;
    // A second unbind throws, so onDestroyView must call it once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialRefreshLayout = null;
    target.schoolArticleLv = null;
    target.schoolItem = null;
  }
}
