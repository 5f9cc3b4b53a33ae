/*
 * Checks that the repository returns the first of several equal objects, counts that entry once,
 * and drops it when any equal object is removed.
 */
package com.brivazo.tesla.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SingletonRepositoryTest {

    @Test
    void theFirstOfEqualObjectsIsKeptUntilRemoved() {
        // Two separate instances with equal contents, so assertSame can tell which one the
        // repository returns.
        String first = new String("key");
        String equal = new String("key");
        int size = SingletonRepository.size();
        assertSame(first, SingletonRepository.getSingleton(first));
        assertSame(first, SingletonRepository.getSingleton(equal));
        assertEquals(size + 1, SingletonRepository.size());

        // Removal is by the equal instance rather than the stored one, yet the entry must still
        // go.
        SingletonRepository.remove(equal);
        assertEquals(size, SingletonRepository.size());
        assertSame(equal, SingletonRepository.getSingleton(equal));
        assertThrows(NullPointerException.class, () -> SingletonRepository.getSingleton(null));
    }
}
