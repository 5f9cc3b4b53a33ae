package com.brivazo.tesla.common.utils;

import java.lang.management.ManagementFactory;

public class RuntimeUtils {

    /**
     * The runtime's name reads "pid@host"; the part before '@' is this JVM's process id.
     */
    public static String getSelfPid() {
        String name = ManagementFactory.getRuntimeMXBean().getName();
        int at = name.indexOf('@');
        return at > 0 ? name.substring(0, at) : name;
    }
}
