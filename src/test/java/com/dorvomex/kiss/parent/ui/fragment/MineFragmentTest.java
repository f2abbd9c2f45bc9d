/*
 * UI tests of tab 4, which shows the user's name, avatar, children and records and has three rows:
 * person opens the profile screen, code opens a four-field dialog for the pick-up code, and
 * setting asks before logging out. Helpers find dialogs through Robolectric's ShadowDialog and
 * read or type the code one character per field, in CODE order. open() must run first, since the
 * helpers use the mine field it sets.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.LoginActivity;
import com.dorvomex.kiss.parent.ui.activity.mine.PersionActivity;
import com.dorvomex.kiss.parent.ui.dialog.ShuttlelDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MineFragmentTest extends AppTest {

    /**
     * The four code fields in reading order; code() joins them and type() splits a code across
     * them in this order.
     */
    private static final int[] CODE = {R.id.shuttle_code1_tv, R.id.shuttle_code2_tv, R.id.shuttle_code3_tv, R.id.shuttle_code4_tv};

    private View mine;

    private void open() {
        signIn();
        mine = openTab(4).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts the avatar as loaded only once the ImageView holds a RoundedBitmapDrawable, so a
     * drawable of any other type keeps the wait going.
     */
    private static void waitForAvatar(View root, int id) {
        waitFor(() -> ((ImageView) root.findViewById(id)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    /** Taps the code row and waits for the current code to fill the four fields. */
    private Dialog openCode(String current) {
        mine.findViewById(R.id.mine_code_rl).performClick();
        Dialog dialog = null;
        // Keeps the last ShuttlelDialog among all dialogs shown so far; if none matches, dialog
        // stays null and code() fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof ShuttlelDialog ? shown : dialog;
        }
        // Copied to an effectively final local so the lambda below may use it.
        Dialog code = dialog;
        waitFor(() -> code(code).equals(current));
        return code;
    }

    /**
     * An empty field adds nothing, so "1234" with the second field cleared reads "134".
     */
    private static String code(Dialog dialog) {
        StringBuilder code = new StringBuilder();
        for (int id : CODE) {
            code.append(text(dialog.getWindow().getDecorView(), id));
        }
        return code.toString();
    }

    private static void type(Dialog dialog, String code) {
        for (int i = 0; i < CODE.length; i++) {
            ((TextView) dialog.findViewById(CODE[i])).setText(code.isEmpty() ? "" : code.substring(i, i + 1));
        }
        dialog.findViewById(R.id.shuttle_sure_tv).performClick();
    }

    private void logOut() {
        mine.findViewById(R.id.mine_setting_rl).performClick();
        // The newest dialog should be the logout confirm; button1 confirms here, while button2 in
        // settingRowConfirmsAndLogsOut cancels.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否要退出登录?"));
        confirm.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void showsUserChildrenAndRecordsAndThePersonRowOpensTheProfile() {
        open();
        assertEquals("王小明家长", text(mine, R.id.mine_username));
        waitForAvatar(mine, R.id.mine_headpic_iv);
        assertEquals(2, ((AdapterView<?>) mine.findViewById(R.id.mine_child_lv)).getAdapter().getCount());
        AdapterView<?> records = mine.findViewById(R.id.mine_record_lv);
        assertEquals(5, records.getAdapter().getCount());
        assertTrue(texts(records.getAdapter().getView(0, null, records)).contains("近期天气寒冷，请家长们注意孩子保暖工作！"));

        mine.findViewById(R.id.mine_person_rl).performClick();
        // Starts the profile activity from the intent the person row fired.
        PersionActivity persion = launch(nextStarted());
        View person = persion.getWindow().getDecorView();
        assertEquals("王小明家长", text(person, R.id.mine_persion_name_tv));
        assertEquals(PARENT, text(person, R.id.mine_persion_phone_tv));
        waitForAvatar(person, R.id.mine_persion_headpic_iv);
    }

    @Test
    public void codeRowShowsThePickUpCodeAndStoresAChange() {
        open();
        Dialog dialog = openCode("1234");
        // After an accepted change the dialog closes by itself, and reopening must show 4321,
        // which proves the code was stored.
        type(dialog, "4321");
        waitFor(() -> !dialog.isShowing());
        openCode("4321");
    }

    @Test
    public void codeDialogRefusesAnUnchangedOrEmptyCode() {
        open();
        Dialog dialog = openCode("1234");
        // Typing the current code again is refused with a toast, and the dialog stays open.
        type(dialog, "1234");
        assertEquals("\u63a5\u9001\u7801\u4e0d\u80fd\u548c\u539f\u6765\u7684\u4e00\u6837", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(CODE[1])).setText("");
        dialog.findViewById(R.id.shuttle_sure_tv).performClick();
        assertEquals("\u63a5\u9001\u7801\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        type(dialog, "");
        assertEquals("\u63a5\u9001\u7801\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        // None of the three refusals closes the dialog.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void settingRowConfirmsAndLogsOut() {
        open();
        mine.findViewById(R.id.mine_setting_rl).performClick();
        // Cancel comes first: the dialog closes and the login flag stays the string "true".
        Dialog cancelled = ShadowDialog.getLatestDialog();
        cancelled.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
        assertFalse(cancelled.isShowing());
        assertEquals("true", UserData.shareInstance().getIsLogin());
        logOut();
        assertEquals("false", UserData.shareInstance().getIsLogin());
        // After logout the hosting activity is finishing as well.
        assertTrue(((Activity) mine.getContext()).isFinishing());
    }

    @Test
    public void logoutOpensLoginEvenWhenTheServerRefuses() {
        open();
        // After server.reset() the server refuses the logout, yet logOut() still has to end at
        // LoginActivity.
        server.reset();
        logOut();
    }
}
