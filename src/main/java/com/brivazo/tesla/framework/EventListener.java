/*
 * Callback interface; dispatcher invokes onEvent for events published under its registered class.
 */
package com.brivazo.tesla.framework;

/**
 *
 * 事件监听器。用于订阅特定事件类型
 *
 * @param <T>
 */
public interface EventListener<T extends TeslaEvent> {
    void onEvent(T event);
}
