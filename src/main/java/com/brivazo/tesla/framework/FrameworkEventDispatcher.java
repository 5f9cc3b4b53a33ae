/*
 * Routes framework events to listeners through one static, process-wide table keyed by event
 * class. Registration and removal are synchronized, while publishEvent reads without a lock and
 * calls each listener on the publishing thread. Lookup uses the event's exact runtime class, so a
 * listener registered for a supertype or interface never receives subclass events.
 */
package com.brivazo.tesla.framework;

import com.brivazo.tesla.common.ConcurrentHashMapV8;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 框架事件调度器. <br>
 */
public class FrameworkEventDispatcher {

    private static final Logger LOG = LoggerFactory.getLogger(FrameworkEventDispatcher.class);

    /**
     * Each value is a CopyOnWriteArrayList, so publishEvent can iterate while listeners are added
     * or removed without a ConcurrentModificationException.
     */
    private static final Map<Class<? extends TeslaEvent>, List<EventListener<? extends TeslaEvent>>> listenersMapping = new
        ConcurrentHashMapV8<Class<? extends TeslaEvent>, List<EventListener<? extends TeslaEvent>>>();

    /**
     * 注册框架事件监听者,目前只支持TeslaEvent<br>
     * 方法内部采用了同步锁<br>
     *
     * @param eventClass
     * @param eventListener
     * @param <T>
     */
    public static synchronized <T extends TeslaEvent> void registerEventListener(Class<T> eventClass, EventListener<T> eventListener) {
        // The synchronized method makes this get-then-put atomic, so two first registrations for
        // one class cannot create two separate lists.
        List<EventListener<? extends TeslaEvent>> matchedListeners = listenersMapping.get(eventClass);
        if (matchedListeners == null) {
            matchedListeners = new CopyOnWriteArrayList<EventListener<? extends TeslaEvent>>();
            listenersMapping.put(eventClass, matchedListeners);
        }
        // No duplicate check: registering the same listener twice makes it run twice per event.
        matchedListeners.add(eventListener);
    }

    /**
     * 取消注册框架事件监听者<br>
     * 方法内部采用了同步锁<br>
     *
     * @param eventClass
     * @param eventListener
     * @param <T>
     */
    public static synchronized <T extends TeslaEvent> void unRegisterEventListener(Class<T> eventClass, EventListener<T> eventListener) {
        List<EventListener<? extends TeslaEvent>> matchedListeners = listenersMapping.get(eventClass);
        if (matchedListeners == null) {
            return;
        }
        // Removes one occurrence; the emptied list stays in the map and publishEvent treats it
        // like a missing entry.
        matchedListeners.remove(eventListener);
    }

    /**
     * 发送框架事件<br>
     *
     * @param event
     * @param <T>
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends TeslaEvent> void publishEvent(T event) {
        // Keyed on getClass(), so an event instance must match the registered class exactly.
        List<EventListener<? extends TeslaEvent>> matchedListeners = listenersMapping.get(event.getClass());
        if (matchedListeners == null || matchedListeners.size() < 1) {
            LOG.info("framework event listener not found, maybe listener for event: " + event + " is unRegistered, " +
                "so ignored.");
            return;
        }

        // Listeners run in registration order; an exception from one propagates to the publisher
        // and the remaining listeners are skipped.
        for (EventListener eventListener : matchedListeners) {
            eventListener.onEvent(event);
        }
    }

}
