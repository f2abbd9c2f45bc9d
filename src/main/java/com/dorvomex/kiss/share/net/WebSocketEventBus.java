/*
 * Maps a string key to an ordered list of callbacks. listen adds a callback for a key at most
 * once, and remove drops it. trigger calls each callback registered for the key in the order
 * added, on the caller's own thread.
 */
package com.dorvomex.kiss.share.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebSocketEventBus {
    private static final String TAG = "WebSocketEventBus";
    private static WebSocketEventBus instance = null;
    private Map<String, ArrayList<CallBack>> callbackMap = new HashMap<>();

    public static WebSocketEventBus shareInstance() {
        if (instance == null) {
            instance = new WebSocketEventBus();
        }

        return instance;
    }

    private WebSocketEventBus() {

    }

    public void listen(String key, CallBack callback) {
        if (callbackMap.containsKey(key)) {
            ArrayList<CallBack> callbackList = callbackMap.get(key);
            // Duplicates are checked with equals. Listening with the same callback twice under "a"
            // keeps one entry, but the same callback under two keys is kept under both.
            if (!callbackList.contains(callback)) {
                callbackList.add(callback);
                Log.v(TAG, "listen-callback:" + "");
            }
        } else {
            ArrayList<CallBack> callbackList = new ArrayList<>();
            callbackList.add(callback);
            callbackMap.put(key, callbackList);
            Log.v(TAG, "listen-callback:" + "");
        }
    }
    public void remove(String key, CallBack callback) {
        if (callbackMap.containsKey(key)) {
            ArrayList<CallBack> callbackList = callbackMap.get(key);
            if (callbackList.contains(callback)){
                // The list stays in the map even when it becomes empty; triggering that key then
                // calls nothing.
                callbackList.remove(callback);
                Log.v(TAG, "remove-callback:" + "");
            }
        }
    }

    /**
     * An unknown key does nothing.
     */
    public void trigger(String key, String value, String msg) {
        if (callbackMap.containsKey(key)) {
            ArrayList<CallBack> callbackList = callbackMap.get(key);

            // A callback must not call listen or remove for the same key during trigger. Changing
            // the list while the for-each loop runs throws ConcurrentModificationException.
            for (CallBack callback : callbackList) {
                callback.onAction(key, value, msg);
                Log.v(TAG, "trigger-key:" + key);
                Log.v(TAG, "trigger-value:" + value);
                Log.v(TAG, "trigger-msg:" + msg);
            }
        }
    }

    public interface CallBack {
        public void onAction(String key, String value, String msg);
    }
}
