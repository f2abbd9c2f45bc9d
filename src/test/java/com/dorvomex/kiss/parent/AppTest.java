package com.dorvomex.kiss.parent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.net.KissWebSocket;
import com.dorvomex.kiss.parent.presenter.MainPresenter;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.MainActivity;
import com.dorvomex.kiss.share.net.HttpUtils;
import com.dorvomex.kiss.share.net.WebSocketEventBus;
import com.dorvomex.kiss.stub.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the school-server stand-in runs (fresh data each test), the app's
 * singletons start anew as in a new process, and helpers wait for the network as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PARENT = "13800000001";
    public static final String PASSWORD = "123456";

    protected SchoolServer server;
    /** The MainActivity that openTab started, to pause, stop and destroy as a user leaving it would. */
    protected static ActivityController<MainActivity> main;
    /** Exceptions thrown on the network's threads: on a device they end the app. */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startServerAndApp() throws Exception {
        server = SchoolServer.start();
        server.reset();
        for (String name : new String[]{"parent.net.KissHttpUtils", "parent.net.KissWebSocket",
                "parent.store.UserData", "parent.presenter.MainPresenter", "share.net.WebSocketEventBus",
                "share.net.HttpUtils", "share.utils.HandlerUtil", "share.ui.widget.HudDialog",
                "share.ui.widget.NormalDialog"}) {
            Field field = Class.forName("com.dorvomex.kiss." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Glide too: a load cut off by an earlier test's end would hold that image's later loads.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
    }

    @Before
    public void recordCrashes() {
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void noCrash() {
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /** Waits until no request is under way, its callback included. */
    protected static void waitForNetwork() {
        waitFor(() -> {
            try {
                Field client = HttpUtils.class.getDeclaredField("client");
                client.setAccessible(true);
                return ((okhttp3.OkHttpClient) client.get(HttpUtils.shareInstance())).dispatcher().runningCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Runs the main looper while the network answers, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected static Intent nextStarted() {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** Starts the activity that the intent names, as the system would. */
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the parent in and loads the home data the way LoginActivity does, without its screen. */
    protected static void signIn() {
        AtomicReference<String> done = new AtomicReference<>();
        KissHttpUtils.shareInstance().login(PARENT, PASSWORD, new Steps(done) {
            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setUsername(PARENT);
                UserData.shareInstance().setPassword(PASSWORD);
                UserData.shareInstance().setLoginData(data);
                UserData.shareInstance().setIsLogin("true");
                MainPresenter.shareInstance().getUserData(RuntimeEnvironment.getApplication(), new Steps(done));
            }
        });
        waitFor(() -> done.get() != null);
        assertTrue(done.get(), done.get().equals("ok"));
    }

    /** A callback that records "ok" or the failure message. */
    protected static class Steps implements KissHttpUtils.CallBack {
        private final AtomicReference<String> result;

        public Steps(AtomicReference<String> result) {
            this.result = result;
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onSuccess(String data) {
            result.set("ok");
        }

        @Override
        public void onFailure(boolean hasResponse, int statusCode, String msg) {
            result.set("failed: " + msg);
        }
    }

    /** The texts of the shown views under root, joined by "|". */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Opens MainActivity (after signIn()), taps the bottom bar's item and returns that page's fragment. */
    protected static Fragment openTab(int index) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        ((ViewGroup) main.get().findViewById(R.id.tab)).getChildAt(index).performClick();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        waitFor(() -> page.getView() != null);
        return page;
    }

    /** Pulls the refresh layout down by touch, as a user would, so it calls its listener's onRefresh. */
    protected static void pullDown(View refresh) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{0, 2, 2, 1}) {  // down, move, move, up
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, action == 0 ? 10 : 800, 0));
        }
    }

    /** ButterKnife's click debouncer is static: a re-enable a test never idled must not swallow the next test's clicks. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Clicks as a user would, then lets the main looper run what the click posted (ButterKnife re-enables clicks so). */
    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the push socket as LoginActivity does and waits until the stand-in has bound it to the session. */
    protected static void connectPush() {
        AtomicReference<String> bound = new AtomicReference<>();
        WebSocketEventBus.shareInstance().listen("init", (key, value, msg) -> bound.set(value));
        KissWebSocket.shareInstance().connectWebSockets();
        waitFor(() -> bound.get() != null);
    }
}
