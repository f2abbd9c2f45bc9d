/*
 * Connects KissBabyActivity's annotated view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument
 * constructor fills each field by id through Utils.findRequiredViewAsType, which throws an
 * exception naming the field when a view is missing or has another type. unbind nulls the fields
 * and the stored target.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.ui.navbar.TitleView;

public class KissBabyActivity_ViewBinding implements Unbinder {
  private KissBabyActivity target;

  @UiThread
  public KissBabyActivity_ViewBinding(KissBabyActivity target) {
    // The decor view only holds the content once setContentView has run, so binding must come
    // after it, as in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KissBabyActivity_ViewBinding(KissBabyActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.kiss_baby_titleView, "field 'titleView'", TitleView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.kiss_baby_lv, "field 'listView'", ListView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.kiss_baby_task_tv, "field 'detailView'", Button.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.kiss_baby_title_tv, "field 'titleTV'", TextView.class);
    target.timeTV = Utils.findRequiredViewAsType(source, R.id.kiss_baby_time_tv, "field 'timeTV'", TextView.class);
    target.headpicIV = Utils.findRequiredViewAsType(source, R.id.kiss_baby_headpic_iv, "field 'headpicIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KissBabyActivity target = this.target;
    // A second unbind throws instead of repeating the work, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.listView = null;
    target.detailView = null;
    target.titleTV = null;
    target.timeTV = null;
    target.headpicIV = null;
  }
}
