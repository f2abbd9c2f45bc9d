/*
 * Tests LeaveDialog, opened from the first cell of the school tab's grid. It fills the reason,
 * dates and remark, submits, and checks that the request shows in the records. It also checks the
 * empty-field toast and the refusal when the end date comes before the begin date. tap picks a row
 * in a list dialog, and text reads a field of any dialog.
 */
package com.dorvomex.kiss.parent.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.ui.widget.KissDialog;
import com.dorvomex.kiss.share.utils.TimeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeaveDialogTest extends AppTest {

    /**
     * Waits until the reason field holds its default "生病", which marks the dialog as loaded.
     */
    private LeaveDialog open() {
        signIn();
        AdapterView<?> grid = openTab(2).getView().findViewById(R.id.school_item_gv);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        LeaveDialog leave = (LeaveDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> text(leave, R.id.parent_leave_reason_et).equals("生病"));
        return leave;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void tap(Dialog dialog, int row) {
        AdapterView<?> list = dialog.findViewById(R.id.content_lv);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void submitsALeaveThatShowsInTheRecords() {
        LeaveDialog leave = open();
        // The begin date defaults to today and the end date to tomorrow.
        String today = TimeUtils.getDistanceDate("yyyy-MM-dd", 0);
        assertTrue(texts(leave.getWindow().getDecorView()).contains("王小明|小一班|2020-03-12|"));
        assertEquals(today, text(leave, R.id.parent_leave_begintime_et));
        assertEquals(TimeUtils.getDistanceDate("yyyy-MM-dd", 1), text(leave, R.id.parent_leave_endtime_et));

        click(leave.findViewById(R.id.parent_leave_reason_et));
        // Row 1 of the reason picker is 事假.
        tap(ShadowDialog.getLatestDialog(), 1);
        assertEquals("事假", text(leave, R.id.parent_leave_reason_et));
        // DatePicker months start at 0, so (2030, 4, 6) is read back as 2030-05-06.
        click(leave.findViewById(R.id.parent_leave_endtime_et));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2030, 4, 6);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2030-05-06", text(leave, R.id.parent_leave_endtime_et));
        ((TextView) leave.findViewById(R.id.parent_leave_mark_et)).setText("去外婆家");

        click(leave.findViewById(R.id.parent_leave_submit_bt));
        // A KissDialog appears after the reply, and the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof KissDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("请假成功", text(done, R.id.content_tv));
        click(done.findViewById(R.id.cancelBT));

        click(leave.findViewById(R.id.parent_leave_record_tv));
        AdapterView<?> records = leave.findViewById(R.id.parent_leave_reason_list_lv);
        waitFor(() -> records.getAdapter() != null);
        assertEquals(2, records.getAdapter().getCount());
        // The newest record is first, formatted as reason(begin至end)|remark|child.
        assertEquals("事假(" + today + "至2030-05-06)|去外婆家|王小明|",
                texts(records.getAdapter().getView(0, null, records)));
    }

    @Test
    public void emptyReasonOrDateOnlyToastsAndARefusalIsShown() {
        LeaveDialog leave = open();
        int[] fields = {R.id.parent_leave_reason_et, R.id.parent_leave_begintime_et, R.id.parent_leave_endtime_et};
        // Blanks one field at a time. shownToastCount equal to i + 1 shows that exactly one toast
        // came from each try, with the same text for any of the three fields.
        for (int i = 0; i < fields.length; i++) {
            TextView field = leave.findViewById(fields[i]);
            String before = field.getText().toString();
            field.setText("");
            click(leave.findViewById(R.id.parent_leave_submit_bt));
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("请假理由或请假时间不能为空", ShadowToast.getTextOfLatestToast());
            field.setText(before);
        }
        // Sets the end date to 2020-01-01, before the begin date of today.
        click(leave.findViewById(R.id.parent_leave_endtime_et));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(picker).getView()).updateDate(2020, 0, 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(leave.findViewById(R.id.parent_leave_submit_bt));
        // This refusal is waited for instead of asserted at once.
        waitFor(() -> "结束时间不能早于开始时间".equals(ShadowToast.getTextOfLatestToast()));
    }
}
