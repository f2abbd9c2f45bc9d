/*
 * Checks the push socket after sign-in: the init message binds it, and server pushes reach
 * listeners on the event bus by key, except pings.
 */
package com.dorvomex.kiss.parent.net;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.share.net.WebSocketEventBus;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class KissWebSocketTest extends AppTest {

    @Test
    public void bindsOnInitAndForwardsPushesButPings() {
        signIn();
        AtomicReference<String> init = new AtomicReference<>();
        WebSocketEventBus bus = WebSocketEventBus.shareInstance();
        bus.listen("init", (key, value, msg) -> init.set(value));
        // connectPush returns only once init has come, so the value set by this test's listener is
        // already there.
        connectPush();
        assertTrue(init.get(), init.get().contains("\"code\":\"1\""));
        assertNotNull(KissWebSocket.shareInstance().getWebSocket());
        List<String> got = new CopyOnWriteArrayList<>();
        bus.listen("ping", (key, value, msg) -> got.add(key));
        bus.listen("usermsg", (key, value, msg) -> got.add(key + " " + value + " " + msg));
        server.push("ping", "{}", "");
        server.push("usermsg", "{\"id\":\"9\"}", "新消息");
        // The ping goes out first, so a forwarded ping would add "ping" to the list and break the
        // single-element match.
        waitFor(() -> !got.isEmpty());
        assertEquals(Collections.singletonList("usermsg {\"id\":\"9\"} 新消息"), got);
    }
}
