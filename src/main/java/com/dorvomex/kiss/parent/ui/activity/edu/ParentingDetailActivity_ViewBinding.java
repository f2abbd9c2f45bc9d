/*
 * Binds the two views of `ParentingDetailActivity` by id into its fields and clears them again on
 * `unbind`. Each lookup is required, so a missing view or one of the wrong type fails at bind
 * time. `unbind` can run only once, because it nulls its target reference.
 */
package com.dorvomex.kiss.parent.ui.activity.edu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.ui.navbar.TitleView;

public class ParentingDetailActivity_ViewBinding implements Unbinder {
  private ParentingDetailActivity target;

  @UiThread
  public ParentingDetailActivity_ViewBinding(ParentingDetailActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentingDetailActivity_ViewBinding(ParentingDetailActivity target, View source) {
    this.target = target;

    // The quoted field name is the text used in the error if the view is missing or has the wrong
    // type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.parenting_detail_titleView, "field 'titleView'", TitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.parenting_detail_listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentingDetailActivity target = this.target;
    // A second `unbind` finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.listView = null;
  }
}
