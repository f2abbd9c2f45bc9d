/*
 * Fills NoticeActivity's titleView and listView from a view tree when it is constructed, and
 * unbind() later sets both fields back to null so the activity stops holding those views.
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

/**
 * Binds the title bar and notice list of NoticeActivity. Each lookup throws if the view is missing or has
 * another type.
 */
public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // With no source given, the lookups search the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.notice_titleView, "field 'titleView'", TitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.notice_listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.listView = null;
  }
}
