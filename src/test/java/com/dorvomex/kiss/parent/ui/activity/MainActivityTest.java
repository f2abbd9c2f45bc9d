/*
 * Tests MainActivity's tab bar and ViewPager, shutdown while replies are still pending, and the
 * forced-logout push. titleColor walks into one tab's view tree to read its title color, so that
 * paging and tab clicks can be checked against each other.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.presenter.MainPresenter;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.fragment.EduFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Reads the tab child at index, then that child's first child, then the TextView at position 1
     * inside it, and returns its current text color.
     */
    private static int titleColor(ViewGroup tab, int index) {
        return ((TextView) ((ViewGroup) ((ViewGroup) tab.getChildAt(index)).getChildAt(0)).getChildAt(1)).getCurrentTextColor();
    }

    @Test
    public void tabBarAndPagesKeepInStep() {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        ViewGroup tab = main.findViewById(R.id.tab);
        // The adapter is set once data arrives, so the test waits for it first.
        waitFor(() -> pager.getAdapter() != null);
        // The bar has five children while texts yields four titles.
        assertEquals(5, tab.getChildCount());
        assertEquals("健康报表|萌娃照|育儿|我的|", texts(tab));
        // Clicking tab 3 moves the pager to page 3, the EduFragment.
        tab.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(3) instanceof EduFragment);
        // Paging back sets the selected title to 0xFFFF9933 and the others to white.
        pager.setCurrentItem(1);
        assertEquals(0xFFFF9933, titleColor(tab, 1));
        assertEquals(0xFFFFFFFF, titleColor(tab, 3));
    }

    @Test
    public void repliesAndChildSwitchesAfterMainIsGoneChangeNothing() {
        signIn();
        View health = openTab(0).getView();
        waitFor(() -> ((TextView) health.findViewById(R.id.health_childname_tv)).length() > 0);
        View root = health.getRootView();
        // The four pull-to-refresh requests are sent and MainActivity is destroyed while the
        // server's lock is held, so every reply is handled only after destruction.
        synchronized (server) {  // the replies wait until MainActivity is gone
            for (int id : new int[] {R.id.health_refresh, R.id.baby_refresh, R.id.school_refresh, R.id.edu_refresh}) {
                pullDown(root.findViewById(id));
            }
            main.pause().stop().destroy();
        }
        // The test has no assertion. It passes when the late replies and the child switch below
        // run without throwing.
        waitForNetwork();
        MainPresenter.shareInstance().updateChildSwitch(UserData.shareInstance().getChooseStudent());
    }

    @Test
    public void forceLogoutOfThisMachineTypeOpensLoginWithTip() {
        signIn();
        connectPush();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two pushes are sent. Only one LoginActivity is started, its tip is the second message,
        // and no further activity follows, so only the "2" machine type logs out.
        server.push("forcelogout", "{\"machine_type\":\"1\"}", "其他端");
        server.push("forcelogout", "{\"machine_type\":\"2\"}", "您的账号已在其他设备登录");
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录", next.getStringExtra("tip"));
        assertTrue(main.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
