/*
 * Checks that BaseModule holds the events reported before a listener exists and replays them when
 * one is set.
 */
package com.ixvivia.plugin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BaseModuleTest {
    @Test
    public void EventsBeforeTheListenerAreHandedOverOnceWhenItIsSet() {
        BaseModule module = new BaseModule();
        List<String> got = new ArrayList<>();
        // No listener is set yet, so both events are queued.
        module.OnModuleEvent(2, 200, new HashMap<>(Map.of("NickName", "Lin")));
        module.OnModuleEvent(3, 300, new HashMap<>());
        // Setting the listener delivers the queued events in the order they arrived.
        module.SetListener((type, code, data) -> got.add(type + " " + code + " " + data));
        assertEquals(List.of("2 200 {NickName=Lin}", "3 300 {}"), got);

        // With a listener present, the event goes straight to it.
        module.OnModuleEvent(1, 1, new HashMap<>());
        // Nothing is replayed to the replacement listener, so the queue was emptied by the first
        // hand-over.
        module.SetListener((type, code, data) -> got.add("again"));
        assertEquals(List.of("2 200 {NickName=Lin}", "3 300 {}", "1 1 {}"), got);
    }
}
