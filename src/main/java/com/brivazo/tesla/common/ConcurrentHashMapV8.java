package com.brivazo.tesla.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The framework's concurrent map; ConcurrentHashMap does the work.
 */
public class ConcurrentHashMapV8<K, V> extends ConcurrentHashMap<K, V> {
    private static final long serialVersionUID = 7249069246763182397L;
}
