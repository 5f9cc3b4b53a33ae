/*
 * Picks the logging backend once, when the class first loads, and hands out Logger wrappers from
 * it. The static block first sets the log directory in TESLA_LOGS_PATH. The defaultFactory
 * initializer then tries Logback, Log4j and java.util.logging in turn. Each backend's own static
 * setup reads that directory, so the block must stay above the field: static initializers run in
 * textual order. Callers use getLogger, which delegates to the chosen subclass's newInstance. The
 * subclasses read size, count and level settings through the protected getters.
 */
package com.brivazo.tesla.common.logging;

import com.brivazo.tesla.common.Constants;
import com.brivazo.tesla.common.utils.StringUtils;
import com.brivazo.tesla.core.TeslaConfiguration;

public abstract class InternalLoggerFactory {
    private static final String WEBAPP_MARK = "WEB-INF/lib";
    /**
     * Read by the backend subclasses' static setup in this package; it is assigned before
     * defaultFactory is built.
     */
    static String TESLA_LOGS_PATH = null;

    static {
        try {
            String path = InternalLoggerFactory.class.getProtectionDomain()
                                                     .getCodeSource()
                                                     .getLocation()
                                                     .getPath();
            // A jar path containing WEB-INF/lib sends logs to a logs folder under the user.home
            // directory. A blank path or any other path uses the relative folder logs, resolved
            // against the working directory.
            if (StringUtils.isBlank(path) || !path.contains(WEBAPP_MARK)) {
                TESLA_LOGS_PATH = "logs";
            } else {
                TESLA_LOGS_PATH = System.getProperty("user.home", "/home/mapp") + "/logs";
            }
        } catch (Throwable e) {
            // getCodeSource can return null, for example for classes from the bootstrap loader,
            // and the chained calls then throw; this branch keeps logging on the relative folder.
            TESLA_LOGS_PATH = "logs";
            System.err.println("Tesla-Client-Logger path initialize error:" + e);
        }
    }

    private volatile static InternalLoggerFactory defaultFactory = newDefaultFactory(InternalLoggerFactory.class.getName());

    protected static int getMaxLogFileSize() {
        return TeslaConfiguration._instance().getPropertyOrDefault(TeslaConfiguration.MAX_LOG_FILE_SIZE,
                Constants.MAX_LOG_FILE_SIZE);
    }

    protected static int getMaxLogFileCount() {
        return TeslaConfiguration._instance().getPropertyOrDefault(TeslaConfiguration.MAX_LOG_FILE_COUNT,
                Constants.MAX_LOG_FILE_COUNT);
    }

    protected static String getTeslaLogLevel() {
        return TeslaConfiguration._instance().getPropertyOrDefault(TeslaConfiguration.TESLA_FRAMEWORK_LOG_LEVEL,
                Constants.DEFAULT_FRAMEWORK_LOG_LEVEL);
    }

    /**
     * Catching Throwable also catches NoClassDefFoundError when a backend jar is absent, and the
     * initializer error when a backend's static setup fails. The first info call sits inside each
     * try, so a backend that cannot log also moves on to the next one. Nothing catches a failure
     * of the JDK attempt.
     */
    private static InternalLoggerFactory newDefaultFactory(String name) {
        InternalLoggerFactory f;
        try {
            f = new LogbackLoggerFactory();
            f.newInstance(name)
             .info("Using Logback as the default logging framework. logHome:"
                   + TESLA_LOGS_PATH);
        } catch (Throwable t1) {
            try {
                f = new Log4jLoggerFactory();
                f.newInstance(name)
                 .info("Using Log4J as the default logging framework. logHome:"
                       + TESLA_LOGS_PATH);
            } catch (Throwable t2) {
                f = new JdkLoggerFactory();
                f.newInstance(name)
                 .info("Using java.util.logging as the default logging framework. logHome:"
                       + TESLA_LOGS_PATH);
            }
        }
        return f;
    }

    public static InternalLoggerFactory getDefaultFactory() {
        return defaultFactory;
    }

    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getName());
    }

    public static Logger getLogger(String name) {
        return getDefaultFactory().newInstance(name);
    }

    protected abstract Logger newInstance(String name);

}
