/*
 * initialize stores the two drawables and redraws in the current state, and setChecked records the
 * state and picks the matching drawable.
 */
package com.dorvomex.kiss.share.ui.tabbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部中间标签: its icon alone, centred; the title is not shown.
 */
public class MiddleTabItem extends BaseTabItem {

    private ImageView mIcon;
    private int mDrawable;
    private int mCheckedDrawable;
    private boolean mChecked;

    public MiddleTabItem(Context context) {
        super(context);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The title is accepted but not used.
     */
    public void initialize(int drawable, int checkedDrawable, String title) {
        mDrawable = drawable;
        mCheckedDrawable = checkedDrawable;
        // Redraws with the stored state, so an item checked before initialize shows the checked
        // icon once the drawables arrive.
        setChecked(mChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        mIcon.setImageResource(checked ? mCheckedDrawable : mDrawable);
    }
}
