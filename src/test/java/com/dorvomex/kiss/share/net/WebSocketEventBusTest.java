/*
 * Checks WebSocketEventBus: a callback added twice under one key runs only once, callbacks run in
 * the order they were added, remove drops only the given callback, and a trigger for another key
 * reaches none of them.
 */
package com.dorvomex.kiss.share.net;

import com.dorvomex.kiss.parent.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class WebSocketEventBusTest extends AppTest {

    @Test
    public void listensOnceTriggersInOrderAndRemoves() {
        WebSocketEventBus bus = WebSocketEventBus.shareInstance();
        List<String> calls = new ArrayList<>();
        WebSocketEventBus.CallBack a = (key, value, msg) -> calls.add("a " + key + " " + value + " " + msg);
        WebSocketEventBus.CallBack b = (key, value, msg) -> calls.add("b");
        bus.listen("k", a);
        bus.listen("k", b);
        // Adding a again must neither append a second copy nor move it behind b.
        bus.listen("k", a);
        bus.trigger("k", "v", "m");
        assertEquals(Arrays.asList("a k v m", "b"), calls);
        calls.clear();
        bus.remove("k", a);
        bus.trigger("k", "v", "m");
        bus.trigger("other", "v", "m");
        assertEquals(Collections.singletonList("b"), calls);
    }
}
