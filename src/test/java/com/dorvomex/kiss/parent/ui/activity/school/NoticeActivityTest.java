/*
 * Checks NoticeActivity's notice rows with their read states and dates, and opens a notice's
 * detail dialog by clicking a row.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.app.Dialog;
import android.widget.ListView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.ui.dialog.MsgDetailDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NoticeActivityTest extends AppTest {

    @Test
    public void listsNoticesWithReadStateAndOpensOne() {
        signIn();
        ListView list = Robolectric.buildActivity(NoticeActivity.class).setup().get().findViewById(R.id.notice_listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("春季运动会通知|未读|03|03月|本周五上午举行春季亲子运动会，请家长准时参加。|张老师|",
                texts(list.getAdapter().getView(0, null, list)));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).startsWith("体检安排|已读|27|02月|"));
        // The third row has no read-state text, so its day follows the title directly.
        assertTrue(texts(list.getAdapter().getView(2, null, list)).startsWith("开学通知|20|02月|"));

        // A row click opens a MsgDetailDialog. Its text fills in once the reply arrives.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof MsgDetailDialog);
        waitFor(() -> texts(detail.getWindow().getDecorView()).startsWith("体检安排|"));
        assertEquals("体检安排|张老师|2025-02-27 10:30|下周一全园幼儿体检，请穿宽松衣物。|",
                texts(detail.getWindow().getDecorView()));
    }
}
