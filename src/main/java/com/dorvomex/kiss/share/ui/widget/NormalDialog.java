/*
 * Shows message dialogs and custom views through the nifty dialog builder. Each showMessage
 * overload first restyles a builder through getDialogWithSameStyle, then overrides the title,
 * message or buttons before showing it. showView sets up the builder by itself, with no message
 * and the caller's view. dismiss ignores its context and acts on the stored builder, which is null
 * until a show method has run.
 */
package com.dorvomex.kiss.share.ui.widget;

import android.content.Context;
import android.view.View;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

/**
 * Singleton wrapper. Every dialog comes from NiftyDialogBuilder.getInstance for the given context
 * and shares one look: fade-in, no closing on outside touch, and one close button. The builder
 * last shown is kept, and closing closes that one.
 */
public class NormalDialog {
    private static NormalDialog instance = null;
    public static NormalDialog shareInstance(){
        if (instance == null){
            instance = new NormalDialog();
        }
        return instance;
    }

    private Context mContext;

    private NormalDialog(){

    }

    /**
     * Set by every show method and read later by dismiss and by the close buttons.
     */
    private NiftyDialogBuilder mDialog;

    private NiftyDialogBuilder getDialogWithSameStyle(final Context context) {
        // withTitle(null) clears any title left over from an earlier call, in case the same
        // builder is handed back again.
        mDialog = NiftyDialogBuilder.getInstance(context);
        mDialog
                .withTitle(null)
                .withDialogColor("#65c294")
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(false)
                .withButton1Text("关闭")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button dismisses whichever builder is stored at tap time, read
                        // through getDialog, and not necessarily the builder it was attached to.
                        getDialog(context).dismiss();
                    }
                })
                .withMessageColor("#ffffff");
        return mDialog;
    }

    private NiftyDialogBuilder getDialog(Context context) {
        // The context is ignored; the stored builder is returned as is.
        return mDialog;
    }

    public void dismiss(Context context){
        getDialog(context).dismiss();
    }

    public void showMessage(Context context, CharSequence message){
        getDialogWithSameStyle(context).withMessage(message).show();
    }

    public void showMessage(Context context, String title, CharSequence message){
        getDialogWithSameStyle(context).withTitle(title).withMessage(message).show();
    }

    public void showMessage(Context context, CharSequence message, String ok, View.OnClickListener listener){
        // Overloads with an ok listener replace the default close action, so the dialog stays open
        // unless that listener dismisses it.
        getDialogWithSameStyle(context).withMessage(message).withButton1Text(ok).setButton1Click(listener).show();
    }
    public void showMessage(Context context, String title, CharSequence message, String ok, View.OnClickListener listener){
        getDialogWithSameStyle(context).withTitle(title).withMessage(message).withButton1Text(ok).setButton1Click(listener).show();
    }
    public void showMessage(final Context context, String title, CharSequence message, String ok, String cancel, View.OnClickListener okListener){
        // The second button always closes the stored dialog, while OK runs only the caller's
        // listener.
        getDialogWithSameStyle(context).withTitle(title).withMessage(message).withButton1Text(ok).setButton1Click(okListener)
                .withButton2Text(cancel).setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(context);
            }
        })
                .show();
    }

    public void showView(Context context, View v){
        // Unlike showMessage, this applies no dialog color, message color or close button; it
        // clears the title and message and passes the view along with the view's own context.
        mDialog = NiftyDialogBuilder.getInstance(context);
        mDialog
                .withTitle(null)
                .withMessage(null)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(false)
                .setCustomView(v,v.getContext())
                .show();
    }
}
