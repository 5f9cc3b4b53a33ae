package com.brivazo.tesla.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtils {

    /**
     * Null, empty or whitespace only.
     */
    public static boolean isBlank(String str) {
        return org.apache.commons.lang3.StringUtils.isBlank(str);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * The throwable's message and stack trace, as printStackTrace writes them.
     */
    public static String toString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
