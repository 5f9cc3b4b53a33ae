/*
 * Gives each thread its own string-keyed map of values, created empty the first time that thread
 * touches it. Entries stay until removed or until the thread ends.
 */
package com.brivazo.tesla.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept per thread, by key.
 */
public class ThreadLocalUtil {

    private static final ThreadLocal<Map<String, Object>> values = new ThreadLocal<Map<String, Object>>() {
        @Override
        protected Map<String, Object> initialValue() {
            return new HashMap<String, Object>();
        }
    };

    public static Object get(String key) {
        return values.get().get(key);
    }

    public static void set(String key, Object value) {
        // HashMap accepts null, so storing null makes get return the same null as for an absent
        // key.
        values.get().put(key, value);
    }

    public static void remove(String key) {
        values.get().remove(key);
    }
}
