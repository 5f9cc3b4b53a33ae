/*
 * java.util.logging levels under Log4j-style names, which toLevel maps from configuration strings.
 */
package com.brivazo.tesla.common.logging;

import java.util.logging.Level;

public class LogLevel extends java.util.logging.Level {

    private static final long serialVersionUID = 1L;

    protected LogLevel(String name, int value) {
        super(name, value);
    }

    /**
     * The value 750 puts DEBUG between the standard CONFIG (700) and INFO (800), and ERROR at 950
     * sits between WARNING (900) and SEVERE (1000).
     */
    final public static Level DEBUG = new LogLevel("DEBUG", 750);

    final public static Level INFO = new LogLevel("INFO", 800);

    final public static Level WARN = new LogLevel("WARNING", 900);

    final public static Level ERROR = new LogLevel("ERROR", 950);

    /**
     * Matching ignores case: "warn" gives WARN, while null or an unknown name such as "TRACE"
     * gives INFO.
     */
    public static Level toLevel(String sArg) {
        if (null == sArg) {
            return INFO;
        }

        if (sArg.equalsIgnoreCase("DEBUG")) {
            return DEBUG;
        }

        if (sArg.equalsIgnoreCase("INFO")) {
            return INFO;
        }

        if (sArg.equalsIgnoreCase("WARN")) {
            return WARN;
        }

        if (sArg.equalsIgnoreCase("ERROR")) {
            return ERROR;
        }

        return INFO;
    }

}
