/*
 * Log4j 1.x backend: on class load it attaches one size-rolling UTF-8 file appender to the logger
 * named com.brivazo.tesla, and newInstance wraps any named Log4j logger.
 */
package com.brivazo.tesla.common.logging;

import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class Log4jLoggerFactory extends InternalLoggerFactory {
    static {
        RollingFileAppender rollingFileAppender = new RollingFileAppender();
        rollingFileAppender.setEncoding("UTF-8");
        rollingFileAppender.setFile(TESLA_LOGS_PATH + LoggerConstants.File);
        // Log4j reads a plain number with no unit as bytes.
        rollingFileAppender.setMaxFileSize(String.valueOf(Log4jLoggerFactory.getMaxLogFileSize()));
        // Backups do not count the active file: a count of 10 gives index 9, which keeps tesla.log
        // plus tesla.log.1 to tesla.log.9.
        rollingFileAppender.setMaxBackupIndex(Log4jLoggerFactory.getMaxLogFileCount() - 1);
        rollingFileAppender.setAppend(true);
        rollingFileAppender.setLayout(new PatternLayout("[%d{yyy-MM-dd HH:mm:ss.SSS}] "
                                                        + "[%p] [%t] [%c] - [%m]%n"));
        // Opens the file with the options set above, so it must come after every setter.
        rollingFileAppender.activateOptions();

        org.apache.log4j.Logger teslaLogger = org.apache.log4j.Logger.getLogger(LoggerConstants.TESLA_LOG_NAME);
        // With additivity off, events under com.brivazo.tesla do not also reach the root
        // appenders.
        teslaLogger.setAdditivity(false);
        // Log4j's toLevel turns an unknown name into DEBUG.
        teslaLogger.setLevel(Level.toLevel(getTeslaLogLevel()));
        teslaLogger.addAppender(rollingFileAppender);
    }

    @Override
    protected Logger newInstance(String name) {
        return new Log4jLogger(org.apache.log4j.Logger.getLogger(name));
    }

}
