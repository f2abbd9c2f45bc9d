/*
 * Groups touch helpers reached through one lazily created shared instance, each installing a touch
 * listener or a TouchDelegate on a given view. A view holds one OnTouchListener, so
 * HideKeyBoardWhenTouch, setTouchChange and requestTouch each replace any listener that view had.
 */
package com.dorvomex.kiss.share.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * View工具类
 */

public class ViewUtil {

    private static ViewUtil instance = null;

    /**
     * Created on the first call and reused afterwards; the class holds no other state.
     */
    public static ViewUtil shareInstance(){
        if(instance == null){
            instance = new ViewUtil();
        }
        return instance;
    }

    /**
     * 点击根布局时隐藏软键盘
     */
    public void HideKeyBoardWhenTouch(final Activity activity, int rootId){
        activity.findViewById(rootId).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false lets the touch go on to the view's own handling after the
                // keyboard is hidden.
                return false;
            }
        });
    }

    /**
     * 扩大view在父布局中的点击区域（单位px）
     */
    public void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right){
        final View parent = (View) view.getParent();
        // The bounds are read in a task posted to the UI thread, so they reflect the layout done
        // before that task runs, not the state at call time.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds one TouchDelegate, so expanding another child of the same parent
                // replaces this one. For example, a hit rect of (10,10)-(50,50) with 5 on each
                // side becomes (5,5)-(55,55).
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * 按下时半透明，松开后恢复；consume为onTouch的返回值，false时点击事件照常触发
     */
    public void setTouchChange(Context context, View view, final boolean consume){
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return consume;
            }
        });
    }

    /**
     * 让ScrollView中的ListView可以自己滑动
     */
    public void requestTouch(ListView listView, final ScrollView scrollView){
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the list the ScrollView is told not to intercept, so the
                // list scrolls itself; on up or cancel the ScrollView may intercept again.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }
}
