/*
 * UI tests of tab 2, which has a grid of 5 entries and a list of 3 articles. A grid entry opens
 * either the leave dialog or a screen, and an article opens WebActivity with its page URL. When
 * the cached home data is empty, a pull-down has to fetch both lists from the server. The second
 * test holds a lock on server to keep the reply back while the user switches tabs.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.WebActivity;
import com.dorvomex.kiss.parent.ui.activity.school.InOutActivity;
import com.dorvomex.kiss.parent.ui.activity.school.KissBabyActivity;
import com.dorvomex.kiss.parent.ui.activity.school.NoticeActivity;
import com.dorvomex.kiss.parent.ui.activity.school.WorldActivity;
import com.dorvomex.kiss.parent.ui.dialog.LeaveDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchoolFragmentTest extends AppTest {

    private static void tap(AdapterView<?> list, int position) {
        // Builds the row view and reports the click with the position used as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String row(AdapterView<?> list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void showsEntriesAndArticlesAndOpensTheirScreens() {
        signIn();
        View school = openTab(2).getView();
        AdapterView<?> grid = school.findViewById(R.id.school_item_gv);
        AdapterView<?> articles = school.findViewById(R.id.school_article_lv);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("请假|", row(grid, 0));
        assertEquals(3, articles.getAdapter().getCount());
        assertTrue(row(articles, 0).contains("春季运动会通知|通知|2025-03-03"));

        tap(grid, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LeaveDialog);
        // Entry 0 shows LeaveDialog instead of starting a screen, so its slot is null and the loop
        // starts at 1.
        Class<?>[] screens = {null, InOutActivity.class, NoticeActivity.class, WorldActivity.class, KissBabyActivity.class};
        for (int i = 1; i < screens.length; i++) {
            tap(grid, i);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        tap(articles, 1);
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Article 1 carries its page URL to WebActivity as the "url" extra.
        assertEquals("https://api.example/page/sound-1.html", web.getStringExtra("url"));
    }

    @Test
    public void pullDownReloadsFromTheServer() {
        signIn();
        // An empty JSON array in the cache leaves the grid without an adapter, so whatever fills
        // it later came from the server.
        UserData.shareInstance().setHomeSchool("[]");
        Fragment page = openTab(2);
        View school = page.getView();
        AdapterView<?> grid = school.findViewById(R.id.school_item_gv);
        assertNull(grid.getAdapter());
        // The content is child 0 of the refresh layout, so child 1 is its top indicator.
        View indicator = ((ViewGroup) school.findViewById(R.id.school_refresh)).getChildAt(1);

        synchronized (server) {  // the reply waits until the user has moved to the Health tab
            pullDown(school.findViewById(R.id.school_refresh));
            ((ViewGroup) page.getActivity().findViewById(R.id.tab)).getChildAt(0).performClick();
            // Draining the main looper while the reply is held shows that the indicator stays
            // visible after the tab switch.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, indicator.getVisibility());
        }
        // Leaving the synchronized block lets the reply through; the grid must still fill and the
        // indicator hide even though the Health tab is now in front.
        waitFor(() -> grid.getAdapter() != null && indicator.getVisibility() == View.GONE);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals(3, ((AdapterView<?>) school.findViewById(R.id.school_article_lv)).getAdapter().getCount());
    }
}
