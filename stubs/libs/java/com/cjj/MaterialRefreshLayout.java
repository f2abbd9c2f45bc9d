// Stand-in for MaterialRefreshLayout (com.cjj.materialrefeshlayout:library), which no registry here serves: only the members this app calls.
package com.cjj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one content view declared in XML. Pulling down further than the threshold while the content
 * and every view in it are at their top shows the top indicator and calls onRefresh; pulling up at
 * their bottom shows the bottom indicator and calls onRefreshLoadMore. The finish calls may come
 * from any thread.
 */
public class MaterialRefreshLayout extends FrameLayout {

    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final float mThreshold;
    private View mContent;
    private MaterialRefreshListener mListener;
    private float mDownY;

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = 64 * context.getResources().getDisplayMetrics().density;
        mHeader = newIndicator(context);
        mFooter = newIndicator(context);
    }

    private static ProgressBar newIndicator(Context context) {
        ProgressBar indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        indicator.setVisibility(GONE);
        return indicator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        // Added after the content so they are drawn over it.
        addView(mHeader, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(mFooter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Whether the view or any view inside it can still scroll that way (-1 up, 1 down). */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - mDownY;
            return dy > mTouchSlop && !canScroll(mContent, -1)
                    || dy < -mTouchSlop && !canScroll(mContent, 1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContent.setTranslationY(Math.max(-mThreshold, Math.min(mThreshold, dy / 2)));
                break;
            case MotionEvent.ACTION_CANCEL:
                mContent.setTranslationY(0);
                break;
            case MotionEvent.ACTION_UP:
                mContent.setTranslationY(0);
                if (dy >= mThreshold && !canScroll(mContent, -1)) {
                    mHeader.setVisibility(VISIBLE);
                    mListener.onRefresh(this);
                } else if (dy <= -mThreshold && !canScroll(mContent, 1)) {
                    mFooter.setVisibility(VISIBLE);
                    mListener.onRefreshLoadMore(this);
                }
                break;
        }
        return true;
    }

    public void finishRefresh() {
        mMainHandler.post(() -> mHeader.setVisibility(GONE));
    }

    public void finishRefreshLoadMore() {
        mMainHandler.post(() -> mFooter.setVisibility(GONE));
    }
}
