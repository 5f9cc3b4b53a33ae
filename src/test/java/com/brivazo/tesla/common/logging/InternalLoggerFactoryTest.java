/*
 * Writes uniquely marked messages through the Logback, log4j and JDK logger backends and reads the
 * files under logs/ back to check that each message landed and debug lines were filtered out.
 * Logback and log4j write to tesla.log, and the JDK logger writes to tesla.0.log.
 */
package com.brivazo.tesla.common.logging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivazo.tesla.framework.FrameworkContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class InternalLoggerFactoryTest {

    /**
     * JUnit makes a new instance per test method, so each test has its own random marker and lines
     * from earlier runs or the other test never match.
     */
    private final String marker = UUID.randomUUID().toString();
    private final String name = InternalLoggerFactoryTest.class.getName();

    private static String log(String file) throws IOException {
        // The path is relative to the working directory, and the whole file is read again on each
        // call.
        return new String(Files.readAllBytes(Paths.get("logs", file)), StandardCharsets.UTF_8);
    }

    @Test
    void frameworkLoggerWritesLogbacksFileAtTheConfiguredLevel() throws IOException {
        Logger logger = FrameworkContext.getLogger(InternalLoggerFactoryTest.class);
        logger.info("info " + marker);
        logger.debug("debug " + marker);

        // Logback is the default factory, and FrameworkContext.getLogger writes through it.
        assertTrue(InternalLoggerFactory.getDefaultFactory() instanceof LogbackLoggerFactory);
        assertTrue(log("tesla.log").contains("info " + marker));
        assertFalse(log("tesla.log").contains("debug " + marker));
    }

    @Test
    void log4jAndJdkFallbacksWriteTheirFilesAtTheConfiguredLevel() throws IOException {
        new Log4jLoggerFactory().newInstance(name).warn("log4j " + marker);
        assertTrue(log("tesla.log").contains("log4j " + marker));

        Logger jdkLogger = new JdkLoggerFactory().newInstance(name);
        // The error is logged with a throwable, so the check below also expects the exception's
        // class and message in the file.
        jdkLogger.error("jdk " + marker, new IllegalStateException("cause " + marker));
        jdkLogger.debug("jdk debug " + marker);
        assertTrue(log("tesla.0.log").contains("jdk " + marker));
        assertTrue(log("tesla.0.log").contains("IllegalStateException: cause " + marker));
        // Debug lies below the level the JDK logging setup lets through.
        assertFalse(log("tesla.0.log").contains("jdk debug " + marker));
    }
}
