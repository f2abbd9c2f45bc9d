/*
 * Main screen: a five-tab bottom bar kept in step with a ViewPager holding five fragments, plus a
 * forced-logout listener. onCreate binds the views, builds the tabs, then hands fragment creation
 * to the UI-thread helper. While the activity is started, it listens on the websocket event bus
 * for FORCE_LOGOUT events. When an event's machine_type matches this app's, it finishes and
 * reopens LoginActivity with the event message as the tip. onStart and onStop pair the
 * registration, and the callback field lets onStop remove the same instance it added.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.net.KissWebSocket;
import com.dorvomex.kiss.parent.ui.fragment.BabyFragment;
import com.dorvomex.kiss.parent.ui.fragment.EduFragment;
import com.dorvomex.kiss.parent.ui.fragment.HealthFragment;
import com.dorvomex.kiss.parent.ui.fragment.MineFragment;
import com.dorvomex.kiss.parent.ui.fragment.SchoolFragment;
import com.dorvomex.kiss.share.net.WebSocketEventBus;
import com.dorvomex.kiss.share.ui.tabbar.BaesFragmentAdapter;
import com.dorvomex.kiss.share.ui.tabbar.MiddleTabItem;
import com.dorvomex.kiss.share.ui.tabbar.NormallTabItem;
import com.dorvomex.kiss.share.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab)
    PageNavigationView tab;
    /**
     * Holds the callback registered in onStart so onStop can pass that same object to remove.
     */
    private WebSocketEventBus.CallBack loginCcallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initTab();
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initFragment();
            }
        });
    }

    private void initFragment() {
        // The order must match the tab order in initTab (health, baby, school, edu, mine), because
        // setupWithViewPager links tab index i to page index i.
        List<Fragment> list = new ArrayList<>();
        list.add(new HealthFragment());
        list.add(new BabyFragment());
        list.add(new SchoolFragment());
        list.add(new EduFragment());
        list.add(new MineFragment());
        BaesFragmentAdapter adapter = new BaesFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Using the list size (5) as the offscreen limit keeps every fragment alive, so switching
        // tabs never destroys and recreates a page.
        viewPager.setOffscreenPageLimit(list.size());
    }

    private void initTab() {
        // Four tabs have text labels and white/orange text colours. The third tab is the middle
        // item, which has icons only.
        NavigationController navigationController = tab.custom()
                .addItem(newNormalItem(R.mipmap.tab_health_normal, R.mipmap.tab_health_press, "健康报表"))
                .addItem(newNormalItem(R.mipmap.tab_baby_normal, R.mipmap.tab_baby_press, "萌娃照"))
                .addItem(newMiddleItem(R.mipmap.tab_school_normal, R.mipmap.tab_school_pressl))
                .addItem(newNormalItem(R.mipmap.tab_edu_normal, R.mipmap.tab_edu_press, "育儿"))
                .addItem(newNormalItem(R.mipmap.tab_mine_normal, R.mipmap.tab_mine_press, "我的"))
                .build();

        navigationController.setupWithViewPager(viewPager);
    }

    private BaseTabItem newNormalItem(int id, int cid, String name) {
        NormallTabItem mainTab = new NormallTabItem(this);
        mainTab.initialize(id, cid, name);
        // ARGB colours: white when unselected, 0xFFFF9933 when the tab is checked.
        mainTab.setTextDefaultColor(0xFFFFFFFF);
        mainTab.setTextCheckedColor(0xFFFF9933);
        return mainTab;
    }

    private BaseTabItem newMiddleItem(int id, int cid) {
        MiddleTabItem mainTab = new MiddleTabItem(this);
        // The middle item gets an empty title, so only its normal and pressed icons distinguish
        // it.
        mainTab.initialize(id, cid, "");
        return mainTab;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Return to the login screen when this machine type is forced to log out
        loginCcallback = new WebSocketEventBus.CallBack() {
            @Override
            public void onAction(String key, String value, final String msg) {
                try {
                    // The event value is JSON naming the machine type being logged out. Events for
                    // other types are ignored, and JSON without machine_type is only logged.
                    String logintypeid = new JSONObject(value).getString("machine_type");
                    if (logintypeid.equals(KissHttpUtils.MACHINE_TYPE)) {
                        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message becomes the "tip" extra, which LoginActivity shows
                                // in a dialog.
                                MainActivity.this.finish();
                                MainActivity.this.startActivity(new Intent(MainActivity.this,LoginActivity.class).putExtra("tip",msg));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        WebSocketEventBus.shareInstance().listen(KissWebSocket.WebSocketType.FORCE_LOGOUT, loginCcallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // While the activity is stopped, no listener is registered here, so a forced logout in
        // that time is not acted on by this screen.
        WebSocketEventBus.shareInstance().remove(KissWebSocket.WebSocketType.FORCE_LOGOUT, loginCcallback);
    }

}
