/*
 * Keeps a per-thread map of extra tag pairs under SENTRY_TAG_KEY in ThreadLocalUtil. Both add
 * methods create and store the map on first use. getExtendTagMap returns null until something is
 * added or after clear, and clear makes the next add on that thread start from an empty map.
 */
package com.brivazo.tesla.monitor;

import com.brivazo.tesla.util.ThreadLocalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 将tesla 自定义监控通道数据 put 到threa local
 */
public final class TeslaMonitorUtil {
    /**
     * sentry tag thread local key
     */
    public static final String SENTRY_TAG_KEY = "custom_sentry_tag";

    public static void addExtendTagKeyAndValue(final String key, final String value) {
        Map<String, String> map = (Map<String, String>) ThreadLocalUtil.get(SENTRY_TAG_KEY);
        if (null == map) {
            map = new HashMap<String, String>();
            ThreadLocalUtil.set(SENTRY_TAG_KEY, map);
        }
        map.put(key, value);
    }

    public static void addExtendTagMap(final Map<String, String> map) {
        Map<String, String> ctxMap = (Map<String, String>) ThreadLocalUtil.get(SENTRY_TAG_KEY);
        if (null == ctxMap) {
            ctxMap = new HashMap<String, String>();
            ThreadLocalUtil.set(SENTRY_TAG_KEY, ctxMap);
        }
        // A null argument throws NullPointerException, after the empty map has already been
        // stored.
        ctxMap.putAll(map);
    }

    public static Map<String, String> getExtendTagMap() {
        return (Map<String, String>) ThreadLocalUtil.get(SENTRY_TAG_KEY);
    }

    public static void clear() {
        ThreadLocalUtil.remove(SENTRY_TAG_KEY);
    }
}
