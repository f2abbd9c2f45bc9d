/*
 * Tests MainPresenter and KissHttpUtils against live replies after signIn, and reads the results
 * through Robolectric shadows and UserData. Each callback-driven call hands an AtomicReference to
 * a Steps listener and then waits for that reference to turn non-null, so a test goes on only
 * after the reply has been handled. The three tests cover changing the password with its
 * validation toasts and a new login, marking a class message read and getting the reloaded list,
 * and the home-data chain that fills UserData but stops at its first failing request.
 */
package com.dorvomex.kiss.parent.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.LoginActivity;
import com.dorvomex.kiss.share.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PresenterTest extends AppTest {

    /**
     * Logs PARENT in with the given password and returns whatever the Steps listener stored. The
     * caller expects "ok". A listener that never sets the reference would leave waitFor waiting.
     */
    private static String logIn(String password) {
        AtomicReference<String> done = new AtomicReference<>();
        KissHttpUtils.shareInstance().login(PARENT, password, new Steps(done));
        waitFor(() -> done.get() != null);
        return done.get();
    }

    @Test
    public void changePasswordThenLogInAgainWithIt() {
        signIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // changePwd shows an input dialog, and ShadowDialog.getLatestDialog picks it up as the
        // most recent dialog.
        MainPresenter.shareInstance().changePwd(activity);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText password = input.findViewById(R.id.content_et);
        // With the field still empty, the toast is asserted at once without waiting, so this check
        // is decided before any request is made.
        input.findViewById(R.id.okBT).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        password.setText("123");
        input.findViewById(R.id.okBT).performClick();
        // "123" has three characters, below the six-character minimum. This toast is waited for
        // instead of asserted directly.
        waitFor(() -> "密码不能少于六位".equals(ShadowToast.getTextOfLatestToast()));
        password.setText("654321");
        input.findViewById(R.id.okBT).performClick();
        // A valid password is confirmed by a new dialog replacing the input one. Comparing
        // references avoids depending on dialog text.
        waitFor(() -> ShadowDialog.getLatestDialog() != input);
        assertFalse(input.isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        // texts ends each view's text with "|", which is why the expected string has a trailing
        // bar.
        assertEquals("密码修改|恭喜密码修改成功！|重新登陆|", texts(done.findViewById(R.id.root_ll)));
        done.findViewById(R.id.okBT).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored login flag is the string "false", not a boolean.
        assertEquals("false", UserData.shareInstance().getIsLogin());
        // A successful login with the new password shows that the server accepted the change.
        assertEquals("ok", logIn("654321"));
    }

    @Test
    public void signClassMessageReturnsTheReloadedMessages() throws Exception {
        signIn();
        AtomicReference<String> data = new AtomicReference<>();
        // The anonymous subclass overrides onSuccess, so the reloaded payload itself lands in data
        // instead of the default Steps result.
        MainPresenter.shareInstance().signClassMsg("701", RuntimeEnvironment.getApplication(), new Steps(data) {
            @Override
            public void onSuccess(String reloaded) {
                data.set(reloaded);
            }
        });
        waitFor(() -> data.get() != null);
        JSONArray messages = new JSONArray(data.get());
        assertEquals("701", messages.getJSONObject(0).getString("classmsgid"));
        assertEquals(1, messages.getJSONObject(0).getInt("readstate"));
        // The reloaded list is also saved in UserData, byte for byte equal to what the callback
        // received.
        assertEquals(data.get(), UserData.shareInstance().getClassesMsg());
    }

    @Test
    public void homeDataIsStoredAndTheChainStopsAtTheFirstFailure() {
        signIn();
        UserData data = UserData.shareInstance();
        // signIn has already run the home-data chain, so each UserData section is checked for
        // content from its own reply.
        assertNotNull(KissHttpUtils.shareInstance().getTypeSession(KissHttpUtils.EDU_BABY));
        assertTrue(data.getEduBaby().contains("育儿知识"));
        assertTrue(data.getHomeSchool().contains("\"absent\""));
        assertTrue(data.getStudents().contains("1002"));
        assertTrue(data.getChooseStudent().contains("\"studentid\":\"1001\""));
        assertTrue(data.getHealthReportBlock().contains("healthitemid"));
        assertTrue(data.getBabyPic().contains("赵乐乐"));
        // Marker value. If the chain ran past its first failure, EduBaby would no longer read
        // "before".
        data.setEduBaby("before");
        // An invalid access token makes the first request of the chain fail with the server's
        // authorization message.
        data.setLoginData("{\"access_token\":\"wrong\"}");
        AtomicReference<String> chain = new AtomicReference<>();
        MainPresenter.shareInstance().getUserData(RuntimeEnvironment.getApplication(), new Steps(chain));
        waitFor(() -> chain.get() != null);
        assertEquals("failed: 授权失败", chain.get());
        assertEquals("before", data.getEduBaby());
    }
}
