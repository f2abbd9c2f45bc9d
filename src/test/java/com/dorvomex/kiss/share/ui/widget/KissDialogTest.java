/*
 * Tests the three kinds of KissDialog: text, edit and list. Each dialog is built on a fresh
 * activity and shown at once. The calls list records every callback answer, so each test can check
 * the order and values the buttons produced. In every kind OK keeps the dialog open, while cancel
 * or a list pick closes it.
 */
package com.dorvomex.kiss.share.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KissDialogTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    private static KissDialog show(KissDialog dialog) {
        dialog.show();
        return dialog;
    }

    /**
     * A new plain activity for each dialog, taken through create, start and resume by
     * Robolectric's setup().
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void textKindOkKeepsItOpenCancelClosesNullHidesButton() {
        KissDialog dialog = show(new KissDialog(activity(), new KissDialog.TextType("标题", "内容", "好", "关",
                (ok, d) -> calls.add(String.valueOf(ok)))));
        // The cancel label is read before the OK label because that is their order in the layout.
        assertEquals("标题|内容|关|好|", texts(dialog.findViewById(R.id.root_ll)));
        dialog.findViewById(R.id.okBT).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelBT).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[true, false]", calls.toString());
        // With a null cancel label the cancel button is hidden, so only three texts remain; the
        // callback may be null too.
        KissDialog alert = show(new KissDialog(activity(), new KissDialog.TextType("提示", "内容", "好", null, null)));
        assertEquals("提示|内容|好|", texts(alert.findViewById(R.id.root_ll)));
        // A dialog built with no kind still closes on cancel.
        KissDialog plain = show(new KissDialog(activity()));
        plain.findViewById(R.id.cancelBT).performClick();
        assertFalse(plain.isShowing());
    }

    @Test
    public void editKindPassesTheTypedText() {
        KissDialog dialog = show(new KissDialog(activity(), new KissDialog.EditTextType("修改", "请输入", "确定", "取消",
                (ok, text, d) -> calls.add(ok + " " + text))));
        EditText edit = dialog.findViewById(R.id.content_et);
        assertEquals("请输入", edit.getHint().toString());
        // The edit kind shows its prompt as the hint of the edit field and hides the content text
        // view.
        assertEquals(View.GONE, dialog.findViewById(R.id.content_tv).getVisibility());
        edit.setText("abc");
        dialog.findViewById(R.id.okBT).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelBT).performClick();
        assertFalse(dialog.isShowing());
        // Both buttons pass the typed text, cancel included.
        assertEquals("[true abc, false abc]", calls.toString());
    }

    @Test
    public void listKindHasNoOkAndAnswersWithThePosition() {
        KissDialog dialog = show(new KissDialog(activity(), new KissDialog.ListType("选择", Arrays.asList("甲", "乙"),
                (index, d) -> calls.add(String.valueOf(index)))));
        ListView list = dialog.findViewById(R.id.content_lv);
        assertEquals(View.GONE, dialog.findViewById(R.id.okBT).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("乙", texts(row).replace("|", ""));
        // The id passed is 0 but the callback gets 1, so the answer comes from the position.
        list.performItemClick(row, 1, 0);
        assertFalse(dialog.isShowing());
        assertEquals("[1]", calls.toString());
    }
}
