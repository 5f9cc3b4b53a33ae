package com.brivazo.tesla.common.logging;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

public class JdkLoggerFactory extends InternalLoggerFactory {
    static {
        // Runs once when this class is first loaded, like the other two factories. FileHandler
        // does not create the directory, so it is made here.
        new File(TESLA_LOGS_PATH).mkdirs();
        FileHandler fileHandler;
        try {
            // %g in the pattern is the rolling index; count includes the active file.
            fileHandler = new FileHandler(TESLA_LOGS_PATH + LoggerConstants.JDK_FILE_NAME_PATTERN,
                    JdkLoggerFactory.getMaxLogFileSize(), JdkLoggerFactory.getMaxLogFileCount(), true);
            fileHandler.setEncoding("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("Tesla jdk logger can not open log file under " + TESLA_LOGS_PATH, e);
        }
        fileHandler.setFormatter(new SimpleFormatter());

        java.util.logging.Logger teslaLogger = java.util.logging.Logger.getLogger(LoggerConstants.TESLA_LOG_NAME);
        // Tesla messages go only to this file, not to the parent handlers.
        teslaLogger.setUseParentHandlers(false);
        teslaLogger.setLevel(LogLevel.toLevel(getTeslaLogLevel()));
        teslaLogger.addHandler(fileHandler);
    }

    @Override
    protected Logger newInstance(String name) {
        return new JdkLogger(java.util.logging.Logger.getLogger(name));
    }

}
