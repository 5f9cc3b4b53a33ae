/*
 * Fixes two common helpers. TeslaApplicationType accepts or rejects type codes and maps
 * descriptions to codes. CustomizableThreadFactory numbers its threads from a per-factory counter
 * and sets the daemon flag.
 */
package com.brivazo.tesla.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommonTest {

    @Test
    void applicationTypesAreCheckedAndMappedFromTheirDescriptions() {
        assertTrue(TeslaApplicationType.validate("3"));
        assertFalse(TeslaApplicationType.validate("-1"));
        assertFalse(TeslaApplicationType.validate(null));
        // Descriptions must match exactly: "Provider" with a capital gives "-1", which validate
        // rejects.
        assertEquals("2", TeslaApplicationType.getTypeByDesc("consumer"));
        assertEquals("3", TeslaApplicationType.getTypeByDesc("provider&consumer"));
        assertEquals("-1", TeslaApplicationType.getTypeByDesc("Provider"));
        // A null description throws instead of mapping to "-1".
        assertThrows(NullPointerException.class, () -> TeslaApplicationType.getTypeByDesc(null));
    }

    @Test
    void threadFactoriesNumberTheirThreadsAndSetDaemonAsAsked() {
        CustomizableThreadFactory daemons = new CustomizableThreadFactory("tesla-test-", true);
        Thread first = daemons.newThread(() -> { });
        Thread second = daemons.newThread(() -> { });
        // The counter belongs to the factory and starts at 1, so successive threads end in 1 and
        // 2.
        assertEquals("tesla-test-1", first.getName());
        assertEquals("tesla-test-2", second.getName());
        assertTrue(first.isDaemon());

        Thread plain = new CustomizableThreadFactory().newThread(() -> { });
        // The no-argument factory uses "CustomizableThreadFactory-" as its prefix, and its counter
        // is separate from the first factory's, so it also starts at 1.
        assertEquals("CustomizableThreadFactory-1", plain.getName());
        assertFalse(plain.isDaemon());
    }
}
