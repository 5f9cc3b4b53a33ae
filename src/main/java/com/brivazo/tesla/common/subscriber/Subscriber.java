/*
 * Per-key contract for registering or removing a listener and for reading a key's current value.
 */
package com.brivazo.tesla.common.subscriber;

public interface Subscriber<T> {
    public void subscribe(T key, SubscribeListener listener);

    public void unsubscribe(T key);

    public String get(T key);
}
