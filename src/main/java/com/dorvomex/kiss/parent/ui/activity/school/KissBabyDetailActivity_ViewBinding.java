/*
 * Connects KissBabyDetailActivity's six annotated view fields to the views of its layout and
 * clears them again. Each field is looked up by id with Utils.findRequiredViewAsType, which throws
 * with the quoted field name when a view is absent or has the wrong type. A layout change that
 * drops one of these ids therefore fails at bind time. unbind nulls every field and the target.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.ui.navbar.TitleView;

public class KissBabyDetailActivity_ViewBinding implements Unbinder {
  private KissBabyDetailActivity target;

  @UiThread
  public KissBabyDetailActivity_ViewBinding(KissBabyDetailActivity target) {
    // Uses the window's decor view, so the layout must already be set, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KissBabyDetailActivity_ViewBinding(KissBabyDetailActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.kiss_baby_detail_titleView, "field 'titleView'", TitleView.class);
    target.headpicIV = Utils.findRequiredViewAsType(source, R.id.kiss_baby_detail_headpic_iv, "field 'headpicIV'", ImageView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.kiss_baby_detail_title_tv, "field 'titleTV'", TextView.class);
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.kiss_baby_detail_content_tv, "field 'contentTV'", TextView.class);
    target.pointET = Utils.findRequiredViewAsType(source, R.id.kiss_baby_detail_point_et, "field 'pointET'", EditText.class);
    target.finishBT = Utils.findRequiredViewAsType(source, R.id.kiss_baby_detail_finish_bt, "field 'finishBT'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KissBabyDetailActivity target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.headpicIV = null;
    target.titleTV = null;
    target.contentTV = null;
    target.pointET = null;
    target.finishBT = null;
  }
}
