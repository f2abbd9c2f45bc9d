/*
 * Binds LoginActivity's account and password fields and its login button, and routes button clicks
 * to login through a debouncing listener; unbind undoes all of it and may run only once.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so that unbind can detach the click listener from the login button.
   */
  private View view2131230901;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so it must run after setContentView or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.accountET = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'accountET'", EditText.class);
    target.passwordET = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'passwordET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'login'");
    view2131230901 = view;
    // The debouncing listener ignores further clicks until the main looper has run once after the
    // first, so a quick double tap calls login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountET = null;
    target.passwordET = null;

    view2131230901.setOnClickListener(null);
    view2131230901 = null;
  }
}
