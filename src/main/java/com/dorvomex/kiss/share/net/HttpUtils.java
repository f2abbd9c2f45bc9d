/*
 * Holds one lazily created OkHttpClient shared by form POSTs and WebSocket connections. PostJson
 * form-encodes its params, sends the session id as the cookie header and reports back through
 * CallBack. Transport errors and non-2xx statuses go to onFailure as text. Otherwise onSuccess
 * gets the status, the headers and the body string. Because the call is enqueued, OkHttp runs
 * these callbacks on its own worker thread, so callers must switch threads before touching views.
 */
package com.dorvomex.kiss.share.net;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static HttpUtils instance = null;
    private OkHttpClient client = null;

    public static HttpUtils shareInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    private HttpUtils() {
        // These timeouts apply to every request and socket made by this client. The 20-second ping
        // interval keeps WebSocket connections alive.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .pingInterval(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The body is form-encoded (application/x-www-form-urlencoded) rather than JSON.
     */
    public void PostJson(final String url, final Map<String, String> params, final String sessionid, final CallBack callback) {
        StringBuffer stringBuffer = new StringBuffer();

        FormBody.Builder paramBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramBuilder.add(entry.getKey(), entry.getValue());
            stringBuffer.append(entry.getKey() + "=" + entry.getValue() + " ");
        }
        RequestBody body = paramBuilder.build();


        // The session id is sent as the cookie header value exactly as passed in.
        Request request = new Request.Builder().url(url).post(body).addHeader("cookie", sessionid).build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure(e.toString());
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Try-with-resources closes the body on every path, including the early
                        // return for an unsuccessful status.
                        try (ResponseBody responseBody = response.body()) {

                            if (!response.isSuccessful()) {
                                Logger.d(" url:" + url + "\n param:" + params
                                        + "\n response:" + response);
                                // A status outside 200–299, such as 404, ends here with the
                                // response's text form; the body is never read.
                                callback.onFailure("Unexpected code " + response);
                                return;
                            }

                            // Reads the whole body into memory; it can be read only once.
                            String responseString = responseBody.string();
                            Logger.d(" url:" + url + "\n param:" + params
                                    + "\n response:" + responseString);

                            callback.onSuccess(response.code(), response.headers(), responseString);
                        }

                    }
                });

    }

    /**
     * 连接WebSocket
     *
     * @param listener 消息监听
     */
    public WebSocket connectWebSocket(String urlString, WebSocketListener listener) {

        Request request = new Request.Builder()
                .url(urlString)
                .build();

        // Returns at once while the connection opens in the background; open, message, close and
        // failure events go to the listener.
        WebSocket webSocket = client.newWebSocket(request, listener);
        return webSocket;
    }

    public interface CallBack {
        public void onSuccess(int code, Headers headers, String response);

        public void onFailure(String msg);
    }
}
