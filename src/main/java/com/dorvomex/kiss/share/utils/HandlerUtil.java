/*
 * Posts runnables to the main thread through one shared Handler bound to the main looper, either
 * at once or after a delay.
 */
package com.dorvomex.kiss.share.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler工具类
 */

public class HandlerUtil {

    private Handler mainHandler;
    private static HandlerUtil instance = null;

    public static HandlerUtil shareInstance(){
        if(instance == null){
            instance = new HandlerUtil();
        }
        return instance;
    }

    private HandlerUtil(){
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void runOnUiThread(Runnable runnable){
        mainHandler.post(runnable);
    }

    public void runOnUiThread(Runnable runnable,long mil){
        // The delay is in milliseconds, counted from this call.
        mainHandler.postDelayed(runnable,mil);
    }
}
