/*
 * Stores the application context statically for code that has none of its own, and sets up Android
 * logging once when the process starts.
 */
package com.dorvomex.kiss.parent;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public class AppApplication extends Application {

    private static Context context;

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
