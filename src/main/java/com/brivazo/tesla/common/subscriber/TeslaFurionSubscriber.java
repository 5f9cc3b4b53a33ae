/*
 * Singleton Subscriber that does nothing: subscribe, unsubscribe and close have empty bodies, and
 * get returns null for every key.
 */
package com.brivazo.tesla.common.subscriber;

public class TeslaFurionSubscriber implements Subscriber<String>, AutoCloseable {

    public static final TeslaFurionSubscriber _instance = new TeslaFurionSubscriber();

    private TeslaFurionSubscriber() {
    }

    @Override
    public void subscribe(String key, SubscribeListener listener) {

    }

    @Override
    public void unsubscribe(String key) {

    }

    @Override
    public String get(String key) {
        return null;
    }

    @Override
    public void close() throws Exception {
    }

}
