/*
 * Opens one WebSocket through the shared HttpUtils and turns each text frame into an app event.
 * connectWebSockets registers a listener. Its onOpen stores the socket, and its text handler
 * passes each frame to preccessData. There the JSON "type" picks the path: an init frame binds the
 * server-given client id to the login session over HTTP, ping frames are dropped, and every other
 * type is published on WebSocketEventBus with its "data" and "msg" fields. One shared instance
 * holds the socket field for the whole app.
 */
package com.dorvomex.kiss.parent.net;

import android.util.Log;

import com.dorvomex.kiss.share.net.HttpUtils;
import com.dorvomex.kiss.share.net.WebSocketEventBus;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class KissWebSocket {
    private static final String TAG = "KissWebSocket";
    private static final String IP = "wss://service.example:4000";

    /**
     * Created on the first shareInstance call and returned on every later call, so all callers
     * share one socket field.
     */
    private static KissWebSocket instance = null;

    public static KissWebSocket shareInstance() {
        if (instance == null) {
            instance = new KissWebSocket();
        }
        return instance;
    }

    private KissWebSocket() {
    }

    public WebSocket getWebSocket() {
        return mWebSocket;
    }

    /**
     * Null until onOpen runs. No callback here clears it, so after closing or failure it still
     * refers to the old socket.
     */
    private WebSocket mWebSocket;

    /**
     * 建立基于websocket的消息推送
     */
    public void connectWebSockets() {
        // Each call starts a new connection with a new listener, and this instance keeps only the
        // socket from the latest onOpen.
        HttpUtils.shareInstance().connectWebSocket(IP, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                mWebSocket = webSocket;
                Log.v(TAG, "onOpen");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Log.v(TAG, "onMessage:" + text);
                preccessData(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are only logged and never reach preccessData.
                super.onMessage(webSocket, bytes);
                Log.v(TAG, "onMessage");
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.v(TAG, "onClosing");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                webSocket.close(1000, null);
                Log.v(TAG, "onClosed");
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Log.v(TAG, "onFailure");
                // The failed socket is cancelled and then closed, and no reconnection is attempted
                // here, so connectWebSockets must be called again to get a new socket.
                webSocket.cancel();
                if (t instanceof SocketTimeoutException) {
                    Log.v("TAG", "连接超时" + t.getMessage());
                } else if (t instanceof UnknownHostException) {
                    Log.v("TAG", "服务器主机未找到" + t.getMessage());
                } else {
                    t.printStackTrace();
                }
                webSocket.close(1000, null);
            }
        });
    }

    /**
     * A frame must be a JSON object with a string "type". A malformed frame or a missing field
     * throws JSONException, which is printed, and the frame is dropped.
     */
    private void preccessData(String text) {
        try {
            JSONObject msgJson = new JSONObject(text);
            if (msgJson != null) {
                String type = msgJson.getString("type");
                if (type.equals(WebSocketType.INIT)) {
                    String client_id = msgJson.getString("client_id");
                    /**
                     * 连接建立后服务端推送init消息，其中client_id为本次连接的唯一标识。
                     * 客户端以client_id为参数向服务端发起请求，绑定该连接与当前登录会话。
                     */
                    Map<String, String> params = new HashMap<>();
                    // The bind request uses the key "clientid", without the underscore used in the
                    // incoming frame.
                    params.put("clientid", client_id);
                    String sessionid = KissHttpUtils.shareInstance().getSession();
                    Log.v(TAG, "MessageBind:mSessionid");
                    HttpUtils.shareInstance().PostJson("https://service.example/sws-admin/public/index.php/admin/message/bind", params, sessionid, new HttpUtils.CallBack() {
                        @Override
                        public void onSuccess(int statusCode, Headers headers, String responseString) {
                            Log.v(TAG, "MessageBind:onSuccess");
                            // The bind response string is passed as both payload arguments of the
                            // INIT event.
                            WebSocketEventBus.shareInstance().trigger(WebSocketType.INIT, responseString, responseString);
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Log.v(TAG, "MessageBind：onFailure");
                        }
                    });
                } else if (type.equals(WebSocketType.PING)) {
                    // 心跳消息，不做处理
                } else {
                    // Both "data" and "msg" are required here. If either is missing, the exception
                    // skips the trigger, so listeners of that type get nothing for the frame.
                    WebSocketEventBus.shareInstance().trigger(type, msgJson.getString("data"), msgJson.getString("msg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送消息类型
     */
    public class WebSocketType {
        /**
         * These values are compared with a frame's "type". Only INIT and PING are handled
         * specially, and every other value is forwarded under its own string.
         */
        public static final String INIT = "init";
        public static final String CLASS_MSG = "classmsg";
        public static final String SCHOOL_MSG = "schoolmsg";
        public static final String PHYSICAL = "physical";
        public static final String STUDENT_PARK = "studentpark";
        public static final String USER_MSG = "usermsg";
        public static final String FORCE_LOGOUT = "forcelogout";
        public static final String PING = "ping";
        public static final String UPDATE = "update";
    }

}
