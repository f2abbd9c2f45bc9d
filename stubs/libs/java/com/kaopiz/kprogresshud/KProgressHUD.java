// Stand-in for KProgressHUD (com.kaopiz:kprogresshud), which no registry here serves: only the members this app calls.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog with a spinner and two optional labels; show and dismiss may be called from any thread. */
public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final Dialog mDialog;
    private final ProgressBar mSpinner;
    private final TextView mLabel;
    private final TextView mDetailsLabel;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private long mTurnMillis = 1000;

    public KProgressHUD(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mLabel = newLabel(context, 16);
        mDetailsLabel = newLabel(context, 12);
        box.addView(mSpinner);
        box.addView(mLabel);
        box.addView(mDetailsLabel);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(box);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    private static TextView newLabel(Context context, int sp) {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(sp);
        label.setGravity(Gravity.CENTER);
        label.setVisibility(TextView.GONE);
        return label;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }

    /** SPIN_INDETERMINATE, the only style, is the spinner built above. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        setText(mLabel, label);
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        setText(mDetailsLabel, detailsLabel);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    /** scale turns per second. */
    public KProgressHUD setAnimationSpeed(int scale) {
        mTurnMillis = 1000 / scale;
        return this;
    }

    /**
     * Any amount goes straight to the window here, unlike KProgressHUD, which keeps its current
     * dim amount when the value lies outside 0 to 1.
     */
    public KProgressHUD setDimAmount(float dimAmount) {
        mDialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public KProgressHUD show() {
        runOnMain(() -> {
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            spin.setDuration(mTurnMillis);
            spin.setRepeatCount(Animation.INFINITE);
            spin.setInterpolator(new LinearInterpolator());
            mSpinner.startAnimation(spin);
            mDialog.show();
        });
        return this;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        runOnMain(() -> {
            mSpinner.clearAnimation();
            mDialog.dismiss();
        });
    }
}
