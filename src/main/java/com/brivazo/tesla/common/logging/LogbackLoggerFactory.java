/*
 * Logback backend: on class load it builds a rolling file appender in the SLF4J-bound
 * LoggerContext and attaches it to the com.brivazo.tesla logger. The appender uses a pattern
 * encoder, fixed-window rolling and a size trigger. Every component gets that same context before
 * it starts. newInstance wraps any named Logback logger.
 */
package com.brivazo.tesla.common.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;

import org.slf4j.LoggerFactory;

public class LogbackLoggerFactory extends InternalLoggerFactory {
    static {
        // The cast fails when SLF4J is bound to another backend, and the resulting error makes
        // InternalLoggerFactory fall back to Log4j.
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setPattern("%d %-5level [%thread][%c]: %msg%n");
        encoder.setContext(loggerContext);

        FixedWindowRollingPolicy windowRollingPolicy = new FixedWindowRollingPolicy();
        // %i becomes the archive index, for example logs/tesla.1.log.
        windowRollingPolicy.setFileNamePattern(TESLA_LOGS_PATH
                                               + LoggerConstants.FILE_NAME_PATTERN);
        // With a count of 10, indexes 1 to 9 plus the active file keep 10 files in total.
        windowRollingPolicy.setMinIndex(1);
        windowRollingPolicy.setMaxIndex(LogbackLoggerFactory.getMaxLogFileCount() - 1);
        windowRollingPolicy.setContext(loggerContext);

        SizeBasedTriggeringPolicy<ILoggingEvent> sizeBasedTriggeringPolicy = new SizeBasedTriggeringPolicy<ILoggingEvent>();
        // Logback reads a number with no unit as bytes.
        sizeBasedTriggeringPolicy.setMaxFileSize(String.valueOf(LogbackLoggerFactory.getMaxLogFileSize()));
        sizeBasedTriggeringPolicy.setContext(loggerContext);

        RollingFileAppender<ILoggingEvent> rollingFileAppender = new RollingFileAppender<ILoggingEvent>();
        rollingFileAppender.setContext(loggerContext);
        rollingFileAppender.setEncoder(encoder);
        rollingFileAppender.setFile(TESLA_LOGS_PATH + LoggerConstants.File);
        rollingFileAppender.setName("teslaLoggerAppender");
        rollingFileAppender.setRollingPolicy(windowRollingPolicy);
        rollingFileAppender.setTriggeringPolicy(sizeBasedTriggeringPolicy);
        // The rolling policy reads the active file name from its parent appender when it rolls.
        windowRollingPolicy.setParent(rollingFileAppender);

        // The encoder and both policies start before the appender, which relies on them from its
        // own start onward.
        encoder.start();
        windowRollingPolicy.start();
        sizeBasedTriggeringPolicy.start();
        rollingFileAppender.start();

        ch.qos.logback.classic.Logger logger = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(LoggerConstants.TESLA_LOG_NAME);
        logger.addAppender(rollingFileAppender);
        // Level.valueOf maps an unknown name to DEBUG.
        logger.setLevel(Level.valueOf(LogbackLoggerFactory.getTeslaLogLevel()));
        // Keeps framework events out of the root appenders.
        logger.setAdditive(false);
    }

    @Override
    protected Logger newInstance(String name) {
        return new LogbackLogger((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(name));
    }
}
