/*
 * Tests LoginActivity by filling the account and password fields and clicking login, then checks
 * which screen is started, what UserData holds and which dialog or toast appears. The fixed
 * accounts cover a parent with children, a parent without children and a kindergarten account,
 * along with empty and wrong passwords.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.widget.EditText;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissWebSocket;
import com.dorvomex.kiss.parent.store.UserData;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Builds a fresh LoginActivity, fills both fields and clicks login. The activity is returned
     * so a test can check isFinishing.
     */
    private LoginActivity logIn(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    private static String dialogText() {
        // Waits until the latest dialog is a NiftyDialogBuilder, so the text is not taken from an
        // earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void emptyPasswordShowsToast() {
        logIn(PARENT, "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        // Nothing is started when validation fails.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void parentLoginStoresItAndOpensMain() {
        LoginActivity activity = logIn(PARENT, PASSWORD);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("true", UserData.shareInstance().getIsLogin());
        assertEquals(PARENT, UserData.shareInstance().getUsername());
        // The raw login reply is stored, and it includes "flag":3 for this account.
        assertTrue(UserData.shareInstance().getLoginData().contains("\"flag\":3"));
        // A successful login also opens the push WebSocket.
        waitFor(() -> KissWebSocket.shareInstance().getWebSocket() != null);
    }

    @Test
    public void parentWithoutChildrenStillOpensMain() {
        // An account without children is still sent on to MainActivity.
        logIn("13800000003", PASSWORD);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void kindergartenAccountShowsEditionDialog() {
        logIn("13800000002", PASSWORD);
        assertTrue(dialogText().contains("您的账号是'Kiss园所版'账号"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The login flag is never set for this account, so it stays null.
        assertNull(UserData.shareInstance().getIsLogin());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        logIn(PARENT, "000000");
        assertTrue(dialogText().contains("账号或密码错误"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The library's button1 closes the error dialog.
        dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
    }
}
