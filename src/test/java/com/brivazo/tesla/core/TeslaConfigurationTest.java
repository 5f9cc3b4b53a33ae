/*
 * Exercises the process-wide configuration singleton, which the holder builds from a properties
 * file on the classpath and the typed getters then read from. The first test creates the instance
 * and the second reads the instance it created, so their order is fixed with the Order
 * annotations.
 */
package com.brivazo.tesla.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivazo.tesla.core.TeslaConfiguration.TeslaConfigurationHolder;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Reads src/test/resources/tesla.properties. The first test runs before anything loads it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TeslaConfigurationTest {

    @Test
    @Order(1)
    void aMissingFileIsRefusedAndALaterCallLoadsTheDefaultFile() {
        // A name that resolves to no file throws rather than creating an instance, so the next
        // call can still load.
        assertThrows(IllegalStateException.class, () -> TeslaConfigurationHolder.initializeTeslaConfigurationInstance("missing.properties"));

        // A blank name falls back to the default file, whose application name is tesla-test. Once
        // loaded, later calls return the same instance and ignore their argument, even a missing
        // file name.
        TeslaConfiguration configuration = TeslaConfigurationHolder.initializeTeslaConfigurationInstance(" ");
        assertEquals("tesla-test", configuration.getProperty(TeslaConfiguration.APP_NAME));
        assertSame(configuration, TeslaConfiguration._instance());
        assertSame(configuration, TeslaConfigurationHolder.initializeTeslaConfigurationInstance("missing.properties"));
    }

    @Test
    @Order(2)
    void typedGettersFallBackOnMissingEmptyAndUnparsableValues() {
        final TeslaConfiguration configuration = TeslaConfiguration._instance();
        // 42 parses, but test.int.bad does not parse as an int, long or float, so each typed
        // getter returns the default 7 instead of throwing. Empty and missing keys give the
        // default the same way.
        assertEquals(42, configuration.getPropertyOrDefault("test.int", 7));
        assertEquals(7, configuration.getPropertyOrDefault("test.int.bad", 7));
        assertEquals(7, configuration.getPropertyOrDefault("test.empty", 7));
        assertEquals(7, configuration.getPropertyOrDefault("test.missing", 7));
        assertEquals(12345678901L, configuration.getPropertyOrDefault("test.long", 7L));
        assertEquals(7L, configuration.getPropertyOrDefault("test.int.bad", 7L));
        assertEquals(2.5f, configuration.getPropertyOrDefault("test.float", 7f));
        assertEquals(7f, configuration.getPropertyOrDefault("test.int.bad", 7f));
        // a present value other than "true" is false, not the default
        assertFalse(configuration.getPropertyOrDefault("test.bool", true));
        // test.padded reads as padded through both getters. An empty value counts as absent:
        // getPropertyOrDefault returns the default, and getProperty throws
        // IllegalArgumentException just as for a missing key.
        assertEquals("padded", configuration.getPropertyOrDefault("test.padded", "x"));
        assertEquals("x", configuration.getPropertyOrDefault("test.empty", "x"));

        assertEquals("padded", configuration.getProperty("test.padded"));
        assertThrows(IllegalArgumentException.class, () -> configuration.getProperty("test.empty"));
        assertThrows(IllegalArgumentException.class, () -> configuration.getProperty("test.missing"));
    }
}
