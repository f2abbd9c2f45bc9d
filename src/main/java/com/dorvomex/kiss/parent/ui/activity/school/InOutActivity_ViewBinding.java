/*
 * Binds the title bar and list view of `InOutActivity` by id into its fields, and clears them on
 * `unbind`. Lookups are required, so the layout must contain both ids with matching types. After
 * `unbind`, the target reference is null and a repeat call throws.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.ui.navbar.TitleView;

public class InOutActivity_ViewBinding implements Unbinder {
  private InOutActivity target;

  @UiThread
  public InOutActivity_ViewBinding(InOutActivity target) {
    // Looks the views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InOutActivity_ViewBinding(InOutActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.inout_titleView, "field 'titleView'", TitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.inout_listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InOutActivity target = this.target;
    // Rejects a repeated `unbind` once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.listView = null;
  }
}
