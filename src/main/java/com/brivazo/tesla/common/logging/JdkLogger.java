package com.brivazo.tesla.common.logging;

/**
 * {@link Logger} over a java.util.logging logger, at the levels of {@link LogLevel}.
 */
class JdkLogger implements Logger {
    private final java.util.logging.Logger logger;

    JdkLogger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isLoggable(LogLevel.DEBUG);
    }

    @Override
    public void debug(String msg) {
        logger.log(LogLevel.DEBUG, msg);
    }

    @Override
    public void debug(String msg, Throwable t) {
        logger.log(LogLevel.DEBUG, msg, t);
    }

    @Override
    public void error(String msg) {
        logger.log(LogLevel.ERROR, msg);
    }

    @Override
    public void error(String msg, Throwable t) {
        logger.log(LogLevel.ERROR, msg, t);
    }

    @Override
    public void info(String msg) {
        logger.log(LogLevel.INFO, msg);
    }

    @Override
    public void info(String msg, Throwable t) {
        logger.log(LogLevel.INFO, msg, t);
    }

    @Override
    public void warn(String msg) {
        logger.log(LogLevel.WARN, msg);
    }

    @Override
    public void warn(String msg, Throwable t) {
        logger.log(LogLevel.WARN, msg, t);
    }
}
