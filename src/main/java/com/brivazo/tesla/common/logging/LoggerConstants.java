/*
 * Builds the log file names from the project.name system property. With project.name=order they
 * are /tesla-order.log, /tesla-order.%i.log and /tesla-order.%g.log; without it they are
 * /tesla.log, /tesla.%i.log and /tesla.%g.log. The leading slash lets them be appended to
 * TESLA_LOGS_PATH.
 */
package com.brivazo.tesla.common.logging;

import java.text.MessageFormat;

public class LoggerConstants {
    private static String projectName;
    public static final String File;
    public static final String FILE_NAME_PATTERN;
    public static final String JDK_FILE_NAME_PATTERN;
    public final static String TESLA_LOG_NAME = "com.brivazo.tesla";

    static {
        projectName = System.getProperty("project.name", "");
        if (null != projectName && projectName.length() > 0) {
            projectName = "-" + projectName;
        }

        File = MessageFormat.format("/tesla{0}.log", projectName);
        FILE_NAME_PATTERN = MessageFormat.format("/tesla{0}.%i.log", projectName);
        // %g is the generation placeholder of java.util.logging's FileHandler, just as %i above is
        // Logback's index.
        JDK_FILE_NAME_PATTERN = MessageFormat.format("/tesla{0}.%g.log", projectName);
    }
}
