/*
 * Holds one shared loading spinner behind a lazily created singleton. createHud must run first: it
 * builds a new, non-cancellable spinner with a dimmed background for the given context and
 * replaces any earlier one. The label setters return the singleton so calls chain, for example
 * createHud(ctx).setLabel(text).showHud(). Show and dismiss check the spinner's current state, so
 * repeated calls do nothing, and the UiThread variants post those same calls through HandlerUtil.
 * Until createHud has run, every method does nothing.
 */
package com.dorvomex.kiss.share.ui.widget;

import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvomex.kiss.share.utils.HandlerUtil;

public class HudDialog {
    private static HudDialog instance = null;
    public static HudDialog shareInstance(){
        if (instance == null){
            instance = new HudDialog();
        }
        return instance;
    }
    private HudDialog(){

    }

    /**
     * 加载提示框
     */
    private KProgressHUD loadingHud;
    public HudDialog createHud(Context context){
        loadingHud = new KProgressHUD(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(null)
                .setDetailsLabel(null)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        // Returns the shared instance, which is this object when reached through shareInstance, so
        // label setters and showHud can follow in one chain.
        return instance;
    }

    public HudDialog setLabel(String label){
        // loadingHud stays null until createHud runs, so labels set before that are dropped.
        if (loadingHud != null){
            loadingHud.setLabel(label);
        }
        return instance;
    }
    public HudDialog setDetailsLabel(String detailsLabel){
        if (loadingHud != null){
            loadingHud.setDetailsLabel(detailsLabel);
        }
        return instance;
    }

    public void showHud(){
        if (loadingHud != null && !loadingHud.isShowing()){
            loadingHud.show();
        }
    }
    /**
     * The isShowing check runs on the UI thread with show() itself, after any show or dismiss
     * posted before it.
     */
    public void showHudAtUiThread(){
        // The null check runs on the calling thread, but the posted task reads loadingHud again
        // when it runs, so a createHud call in between makes it show the newer spinner.
        if (loadingHud != null){
            HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showHud();
                }
            });

        }
    }

    public void dismissHud(){
        // Only a spinner that is showing gets dismissed, so a second dismiss call does nothing.
        if (loadingHud != null && loadingHud.isShowing()){
            loadingHud.dismiss();
        }
    }
    public void dismissHudAtUiThread(){
        if (loadingHud != null){
            HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissHud();
                }
            });
        }
    }
}
