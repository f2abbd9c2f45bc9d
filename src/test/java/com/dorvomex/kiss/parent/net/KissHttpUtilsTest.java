/*
 * Tests KissHttpUtils against the test school server: an ended session, a refused login, transport
 * failures, and session and token lookup by login type. Each test makes real requests, waits on
 * the main looper through AppTest's helpers, and reads the outcome from Reply, which keeps the
 * last callback as one string.
 */
package com.dorvomex.kiss.parent.net;

import android.content.Intent;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.LoginActivity;
import com.dorvomex.kiss.share.net.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Headers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class KissHttpUtilsTest extends AppTest {

    /** Records "ok <data>" or "<hasResponse> <status> <msg>". */
    private static class Reply implements KissHttpUtils.CallBack {
        /**
         * Null until a callback arrives; a later callback overwrites the earlier one.
         */
        final AtomicReference<String> got = new AtomicReference<>();

        public void onPrepare() {
        }

        public void onSuccess(String data) {
            got.set("ok " + data);
        }

        public void onFailure(boolean hasResponse, int statusCode, String msg) {
            got.set(hasResponse + " " + statusCode + " " + msg);
        }

        String await() {
            // Runs the main looper until a callback lands, and fails after AppTest's 10 second
            // limit.
            waitFor(() -> got.get() != null);
            return got.get();
        }
    }

    @Test
    public void endedSessionOpensLoginWithTheMessage() {
        signIn();
        // The reset after signing in makes the next request meet an ended session, as this test
        // expects.
        server.reset();
        Reply reply = new Reply();
        KissHttpUtils.shareInstance().getStudent(reply);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", next.getStringExtra("tip"));
        // The flags value is the failure message; the login screen must be started with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(next.getFlags() + "", (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        launch(next);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效，请重新登录"));
        // The caller's callback is never invoked for an ended session.
        assertNull(reply.got.get());
    }

    @Test
    public void refusalFailsAndOnlyLoginSetsTheSession() throws Exception {
        Reply refused = new Reply();
        KissHttpUtils.shareInstance().login(PARENT, "000000", refused);
        // A refusal is a failure with a response: hasResponse true, status 200, and the server's
        // message.
        assertEquals("true 200 账号或密码错误", refused.await());
        // The failed login leaves the session empty, and only a successful one sets it to the
        // login data's session_id.
        assertEquals("", KissHttpUtils.shareInstance().getSession());
        signIn();
        assertEquals(new JSONObject(UserData.shareInstance().getLoginData()).getString("session_id"),
                KissHttpUtils.shareInstance().getSession());
    }

    @Test
    public void transportFailuresReachOnFailure() {
        Reply notFound = new Reply();
        KissHttpUtils.shareInstance().getSchools(notFound);
        // A 404 counts as having no usable response: hasResponse false, status -1, and a message
        // that carries the HTTP code.
        assertTrue(notFound.await(), notFound.got.get().matches("false -1 Unexpected code .*code=404.*"));
        AtomicReference<String> refused = new AtomicReference<>();
        HttpUtils.shareInstance().PostJson("https://api.example:1/", new HashMap<>(), "", new HttpUtils.CallBack() {
            public void onSuccess(int code, Headers headers, String response) {
                refused.set("ok");
            }

            public void onFailure(String msg) {
                refused.set(msg);
            }
        });
        waitFor(() -> refused.get() != null);
        // The connection fails, and onFailure gets the exception's text, which begins with its
        // class name.
        assertTrue(refused.get(), refused.get().startsWith("java.net.ConnectException"));
    }

    @Test
    public void typedSessionAndTokenLookup() {
        KissHttpUtils http = KissHttpUtils.shareInstance();
        // Entries are matched on type, and their values are read from data.data.
        UserData.shareInstance().setLoginOauthData("[{\"type\":\"home_school\",\"data\":{\"data\":{\"session_id\":\"hs\",\"access_token\":\"ht\"}}},"
                + "{\"type\":\"edu_baby\",\"data\":{\"data\":{\"session_id\":\"es\",\"access_token\":\"et\"}}}]");
        assertEquals("es", http.getTypeSession(KissHttpUtils.EDU_BABY));
        assertEquals("ht", http.getTypeAccessTocken(KissHttpUtils.HOME_SCHOOL));
        // An unknown type gives null, not an empty string.
        assertNull(http.getTypeSession("other"));
        assertNull(http.getTypeAccessTocken("other"));
        UserData.shareInstance().setLoginOauthData("[{\"type\":\"edu_baby\",\"data\":{}}]");
        // An entry without the inner data object gives null for both lookups.
        assertNull(http.getTypeSession(KissHttpUtils.EDU_BABY));
        assertNull(http.getTypeAccessTocken(KissHttpUtils.EDU_BABY));
        UserData.shareInstance().setLoginOauthData("not json");
        // Login data that is not JSON gives null rather than throwing.
        assertNull(http.getTypeSession(KissHttpUtils.EDU_BABY));
    }
}
