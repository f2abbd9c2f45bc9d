/*
 * Binds the four views of `PersionActivity` by id into its fields: the title bar, avatar image,
 * name text and phone text. Each lookup is required, so a missing or wrongly typed view fails when
 * binding rather than later in `initConfig`. `unbind` nulls all four fields and its own target, so
 * calling it twice throws.
 */
package com.dorvomex.kiss.parent.ui.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.ui.navbar.TitleView;

public class PersionActivity_ViewBinding implements Unbinder {
  private PersionActivity target;

  @UiThread
  public PersionActivity_ViewBinding(PersionActivity target) {
    // The single-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersionActivity_ViewBinding(PersionActivity target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.mine_persion_titleView, "field 'titleView'", TitleView.class);
    target.headpicView = Utils.findRequiredViewAsType(source, R.id.mine_persion_headpic_iv, "field 'headpicView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.mine_persion_name_tv, "field 'nameView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.mine_persion_phone_tv, "field 'phoneView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersionActivity target = this.target;
    // Guards against a second `unbind` after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.headpicView = null;
    target.nameView = null;
    target.phoneView = null;
  }
}
