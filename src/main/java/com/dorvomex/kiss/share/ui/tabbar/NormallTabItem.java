/*
 * Builds a vertical, centred column of icon over text that fills the item; every setter stores its
 * value and calls setChecked with the stored state, so setters may come in any order and the item
 * always shows the latest drawables and colours for its state.
 */
package com.dorvomex.kiss.share.ui.tabbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部标签: an icon over a title; checking it shows the checked icon and text colour.
 */
public class NormallTabItem extends BaseTabItem {

    private ImageView mIcon;
    private TextView mTitle;
    private int mDrawable;
    private int mCheckedDrawable;
    private int mDefaultColor;
    private int mCheckedColor;
    /**
     * Starts false, so the item shows its unchecked look until the tab bar checks it.
     */
    private boolean mChecked;

    public NormallTabItem(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mTitle = new TextView(context);
        // setTextSize with a plain number uses scaled pixels, so the 12 follows the user's font
        // size setting.
        mTitle.setTextSize(12);
        mTitle.setGravity(Gravity.CENTER);
        layout.addView(mIcon);
        layout.addView(mTitle);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(int drawable, int checkedDrawable, String title) {
        mDrawable = drawable;
        mCheckedDrawable = checkedDrawable;
        mTitle.setText(title);
        setChecked(mChecked);
    }

    public void setTextDefaultColor(int color) {
        mDefaultColor = color;
        setChecked(mChecked);
    }

    public void setTextCheckedColor(int color) {
        mCheckedColor = color;
        setChecked(mChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        mIcon.setImageResource(checked ? mCheckedDrawable : mDrawable);
        // Both colours stay 0, which is fully transparent, until their setters run.
        mTitle.setTextColor(checked ? mCheckedColor : mDefaultColor);
    }
}
