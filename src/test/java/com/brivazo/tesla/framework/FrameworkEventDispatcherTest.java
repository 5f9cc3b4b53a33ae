/*
 * Registers two listeners for one event class on the static event dispatcher, publishes events and
 * records the calls. This shows that dispatch matches the event's exact class, that listeners run
 * in registration order, and that an unregistered listener is no longer called. The dispatcher is
 * static, so second stays registered after the test ends.
 */
package com.brivazo.tesla.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class FrameworkEventDispatcherTest {

    static class Ping implements TeslaEvent {
    }

    static class SubPing extends Ping {
    }

    @Test
    void listenersOfTheEventsExactClassAreCalledInOrder() {
        final List<String> calls = new CopyOnWriteArrayList<String>();
        EventListener<Ping> first = new EventListener<Ping>() {
            @Override
            public void onEvent(Ping event) {
                calls.add("first");
            }
        };
        EventListener<Ping> second = new EventListener<Ping>() {
            @Override
            public void onEvent(Ping event) {
                calls.add("second");
            }
        };
        FrameworkEventDispatcher.registerEventListener(Ping.class, first);
        FrameworkEventDispatcher.registerEventListener(Ping.class, second);

        FrameworkEventDispatcher.publishEvent(new Ping());
        // a listener of a superclass is not called for a subclass event
        FrameworkEventDispatcher.publishEvent(new SubPing());
        assertEquals(Arrays.asList("first", "second"), calls);

        // Removing first leaves second registered, so the next Ping appends only one more
        // "second".
        FrameworkEventDispatcher.unRegisterEventListener(Ping.class, first);
        FrameworkEventDispatcher.publishEvent(new Ping());
        assertEquals(Arrays.asList("first", "second", "second"), calls);
    }
}
