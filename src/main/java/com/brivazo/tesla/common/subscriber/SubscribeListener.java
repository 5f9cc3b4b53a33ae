/*
 * Callback that a Subscriber calls with each value it receives.
 */
package com.brivazo.tesla.common.subscriber;

public interface SubscribeListener {
    public void valueReceived(String value);
}
