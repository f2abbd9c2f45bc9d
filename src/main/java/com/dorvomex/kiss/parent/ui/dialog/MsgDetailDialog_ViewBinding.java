/*
 * Copies six views from a message-detail dialog's window into that dialog's fields, and clears
 * them again on unbind. The one-argument constructor searches the dialog window's decor view, and
 * the two-argument one searches any root it is given. unbind must follow construction and may run
 * only once.
 */
package com.dorvomex.kiss.parent.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvomex.kiss.parent.R;

public class MsgDetailDialog_ViewBinding implements Unbinder {
  private MsgDetailDialog target;

  @UiThread
  public MsgDetailDialog_ViewBinding(MsgDetailDialog target) {
    // Looks up views under the window's decor view, so the dialog's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgDetailDialog_ViewBinding(MsgDetailDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that message.
    target.mTitieTV = Utils.findRequiredViewAsType(source, R.id.msg_detail_title_tv, "field 'mTitieTV'", TextView.class);
    target.mContentTV = Utils.findRequiredViewAsType(source, R.id.msg_detail_content_tv, "field 'mContentTV'", TextView.class);
    target.mDateTV = Utils.findRequiredViewAsType(source, R.id.msg_detail_date_tv, "field 'mDateTV'", TextView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.msg_detail_name_tv, "field 'mNameTV'", TextView.class);
    target.mCloseIB = Utils.findRequiredViewAsType(source, R.id.msg_detail_close_ib, "field 'mCloseIB'", ImageButton.class);
    target.mheadpicIV = Utils.findRequiredViewAsType(source, R.id.msg_detail_headpic_iv, "field 'mheadpicIV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgDetailDialog target = this.target;
    // A second unbind finds target null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitieTV = null;
    target.mContentTV = null;
    target.mDateTV = null;
    target.mNameTV = null;
    target.mCloseIB = null;
    target.mheadpicIV = null;
  }
}
