/*
 * Copies the access-code dialog's six views (the sure button, the four code boxes and the close
 * icon) into ShuttlelDialog's fields, and clears them on unbind. ShuttlelDialog's onCreate needs
 * these fields set before initUI attaches its listeners.
 */
package com.dorvomex.kiss.parent.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;

public class ShuttlelDialog_ViewBinding implements Unbinder {
  private ShuttlelDialog target;

  @UiThread
  public ShuttlelDialog_ViewBinding(ShuttlelDialog target) {
    // Uses the window's decor view as the root, so setContentView has to run first, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttlelDialog_ViewBinding(ShuttlelDialog target, View source) {
    this.target = target;

    target.mSureTV = Utils.findRequiredViewAsType(source, R.id.shuttle_sure_tv, "field 'mSureTV'", TextView.class);
    // The four boxes are EditText, matching the field types, so the dialog can read typed text
    // back from them.
    target.code1TV = Utils.findRequiredViewAsType(source, R.id.shuttle_code1_tv, "field 'code1TV'", EditText.class);
    target.code2TV = Utils.findRequiredViewAsType(source, R.id.shuttle_code2_tv, "field 'code2TV'", EditText.class);
    target.code3TV = Utils.findRequiredViewAsType(source, R.id.shuttle_code3_tv, "field 'code3TV'", EditText.class);
    target.code4TV = Utils.findRequiredViewAsType(source, R.id.shuttle_code4_tv, "field 'code4TV'", EditText.class);
    target.closeIV = Utils.findRequiredViewAsType(source, R.id.shuttle_close_iv, "field 'closeIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttlelDialog target = this.target;
    // Throws on a second unbind rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSureTV = null;
    target.code1TV = null;
    target.code2TV = null;
    target.code3TV = null;
    target.code4TV = null;
    target.closeIV = null;
  }
}
