/*
 * Tests WorldActivity, where a parent picks a teacher and sends a titled message that then appears
 * in the list, plus the empty-field toasts. open signs in and waits until the list and the default
 * teacher's name have loaded.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class WorldActivityTest extends AppTest {

    private WorldActivity open() {
        signIn();
        WorldActivity world = Robolectric.buildActivity(WorldActivity.class).setup().get();
        ListView list = world.findViewById(R.id.parent_word_list_lv);
        // Both conditions are needed: the list adapter and the default recipient name are set
        // separately.
        waitFor(() -> list.getAdapter() != null && text(world, R.id.parent_world_username_tv).equals("张老师"));
        return world;
    }

    private static String text(WorldActivity world, int id) {
        return ((TextView) world.findViewById(id)).getText().toString();
    }

    @Test
    public void sendsToThePickedTeacherAndListsTheMessage() {
        WorldActivity world = open();
        ListView list = world.findViewById(R.id.parent_word_list_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("关于午睡|孩子最近午睡较晚，麻烦老师留意。|张老师|", texts(list.getAdapter().getView(0, null, list)));

        click(world.findViewById(R.id.world_people_switch_rl));
        AdapterView<?> teachers = ShadowDialog.getLatestDialog().findViewById(R.id.content_lv);
        assertEquals(2, teachers.getAdapter().getCount());
        // Picks the second of the two teachers in the picker dialog.
        teachers.performItemClick(teachers.getAdapter().getView(1, null, teachers), 1, 1);
        waitFor(() -> text(world, R.id.parent_world_username_tv).equals("刘老师"));

        ((TextView) world.findViewById(R.id.parent_world_title_et)).setText("接送时间");
        ((TextView) world.findViewById(R.id.parent_world_content_et)).setText("明天下午三点接孩子。");
        click(world.findViewById(R.id.parent_world_send_bt));
        // After sending, the list reloads to two rows with the new message first.
        waitFor(() -> list.getAdapter().getCount() == 2);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("发送成功", ((TextView) done.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("接送时间|明天下午三点接孩子。|刘老师|", texts(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void emptyTitleOrContentOnlyToasts() {
        WorldActivity world = open();
        click(world.findViewById(R.id.parent_world_send_bt));
        // The title is checked before the content, so with both fields empty only the title toast
        // appears.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) world.findViewById(R.id.parent_world_title_et)).setText("接送时间");
        click(world.findViewById(R.id.parent_world_send_bt));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
