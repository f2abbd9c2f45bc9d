/*
 * UI tests of the health tab. Each test signs in, opens tab 0 and reads the shown child's class,
 * latest-record board, record list and chart through small helpers over the fragment's root view.
 * Choosing another child, pulling the list down or a server "physical" push is each expected to
 * reload the records. The chosen child is also checked on the baby tab and in UserData. The
 * helpers read the health field, so open() must run first.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.share.net.WebSocketEventBus;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HealthFragmentTest extends AppTest {

    private View health;

    /**
     * Waits until the first child's name shows, so the tests read the tab only after its data has
     * loaded.
     */
    private void open() {
        signIn();
        health = openTab(0).getView();
        waitFor(() -> text(R.id.health_childname_tv).equals("王小明"));
    }

    private String text(int id) {
        return ((TextView) health.findViewById(id)).getText().toString();
    }

    /** The latest record's temperature, height and weight as shown. */
    private String board() {
        return text(R.id.health_temp_tv) + "|" + text(R.id.health_tall_tv) + "|" + text(R.id.health_height_tv);
    }

    private AdapterView<?> records() {
        return health.findViewById(R.id.health_record_lv);
    }

    /**
     * Builds a fresh row view from the adapter, with no recycled view, and flattens its texts, so
     * a row can be checked without being laid out on screen.
     */
    private String row(int position) {
        return texts(records().getAdapter().getView(position, null, records()));
    }

    /**
     * Only the first data set is read; its label tells which measure is plotted at the moment.
     */
    private LineDataSet chart() {
        return ((LineChart) health.findViewById(R.id.health_report_chart)).getData().getDataSetByIndex(0);
    }

    @Test
    public void showsChosenChildsLatestRecordListAndChart() {
        open();
        assertEquals("示例幼儿园 小一班", text(R.id.health_class_tv));
        assertEquals(2, ((AdapterView<?>) health.findViewById(R.id.health_child_lv)).getAdapter().getCount());
        assertEquals(LocalDate.now().minusDays(1) + " 08:30", text(R.id.health_date_tv));
        assertEquals("正常|105.2|19.0", board());
        assertEquals(5, records().getAdapter().getCount());
        // Row 0 is the newest record and matches the board; the whole row text is the failure
        // message.
        assertTrue(row(0), row(0).endsWith("|105.2|  体重(KG) |19.0|正常|"));
        assertEquals("体重", chart().label);
        assertEquals(5, chart().getEntryCount());
        // The weight series starts with the same 19 shown on the board; the delta is 0 because the
        // value is exact.
        assertEquals(19f, chart().getEntryForIndex(0).getY(), 0);

        // Tapping the height row swaps the series, and the 0.001 delta allows for the float form
        // of 105.2.
        health.findViewById(R.id.health_tall_rl).performClick();
        assertEquals("身高", chart().label);
        assertEquals(105.2f, chart().getEntryForIndex(0).getY(), 0.001);
    }

    @Test
    public void tappingAChildSwitchesToItsRecordsAndTellsTheBabyTab() {
        open();
        AdapterView<?> children = health.findViewById(R.id.health_child_lv);
        // Hands over the row view built for position 1, with position and id both 1, as a real tap
        // on the second child would.
        children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);
        assertEquals("王小红", text(R.id.health_childname_tv));
        // The list reloads asynchronously, so the test waits for the new child's 3 records before
        // reading the board.
        waitFor(() -> records().getAdapter().getCount() == 3);
        // 38 is abnormal, 37 normal; weight 43 / 2 keeps its half
        assertEquals("异常|115.5|21.5", board());
        assertTrue(row(0), row(0).endsWith("|115.5|  体重(KG) |21.5|异常|"));
        assertTrue(row(1), row(1).endsWith("|正常|"));
        // The chosen child is stored as JSON text, so the check looks for the student id inside
        // that string.
        assertTrue(UserData.shareInstance().getChooseStudent().contains("\"studentid\":\"1002\""));

        // The baby tab is item 1 of the same pager; it should follow the choice made here and show
        // the new child's name and 2 photos.
        ViewPager pager = health.getRootView().findViewById(R.id.viewPager);
        View baby = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertEquals("王小红", ((TextView) baby.findViewById(R.id.baby_username_tv)).getText().toString());
        AdapterView<?> photos = baby.findViewById(R.id.baby_child_gv);
        waitFor(() -> photos.getAdapter().getCount() == 2);
        assertTrue(texts(photos.getAdapter().getView(0, null, photos)).contains("王小红"));
    }

    @Test
    public void pullDownReloadsTheRecords() {
        open();
        // One more record for child 1001 is put on the server before the pull, so the reload grows
        // the list from 5 to 6 and only the board's temperature changes.
        server.pushPhysical("1001");
        pullDown(health.findViewById(R.id.health_refresh));
        waitFor(() -> records().getAdapter().getCount() == 6);
        assertEquals("异常|105.2|19.0", board());
    }

    @Test
    public void physicalPushForTheShownChildReloads() {
        open();
        // The push has to arrive over the socket, so connectPush comes before it and there is no
        // pull in this test.
        connectPush();
        server.pushPhysical("1001");
        waitFor(() -> records().getAdapter().getCount() == 6);
        assertEquals("异常", text(R.id.health_temp_tv));
    }

    /**
     * With the chosen child cleared, the test passes once a second bus listener hears the
     * "physical" event and nothing throws while the tab handles it.
     */
    @Test
    public void physicalPushWithNoChosenChildIsLeftAlone() {
        signIn();
        UserData.shareInstance().setChooseStudent("");
        openTab(0);
        connectPush();
        AtomicReference<String> heard = new AtomicReference<>();
        WebSocketEventBus.shareInstance().listen("physical", (key, value, msg) -> heard.set(value));
        server.pushPhysical("1001");
        waitFor(() -> heard.get() != null);
    }
}
