/*
 * Checks how host:port?params provider addresses are parsed into URL, and the weight and
 * connection sharing derived from the parameters. It also covers the refer config's target list
 * and connection cap, and the service-key helpers in TeslaUtils. The tests share no state.
 */
package com.brivazo.tesla.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivazo.tesla.common.utils.TeslaUtils;

import java.net.InetSocketAddress;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class URLTest {

    @Test
    void providerUrlGivesItsParametersWeightAndSharing() {
        // w=30 sets the weight and conns=2 makes the URL non-sharable. A key without a value
        // (flag) and a value holding a second equals sign (a=1=2) are both dropped. toString still
        // gives a string that parses back to an equal URL with weight 30.
        URL url = URL.valueOf("provider.example:20020?w=30&conns=2&flag&a=1=2");
        assertEquals("provider.example", url.getHost());
        assertEquals(20020, url.getPort());
        assertEquals(30, url.getWeight());
        assertFalse(url.isSharable());
        assertNull(url.getParameter("flag"));
        assertNull(url.getParameter("a"));
        assertEquals(url, URL.valueOf(url.toString()));
        assertEquals(30, URL.valueOf(url.toString()).getWeight());

        // With no parameters, toString is just host:port, the weight defaults to 100 and the URL
        // is sharable. A conns value that is not a number also leaves it sharable.
        URL plain = URL.valueOf("provider.example:20020");
        assertEquals("provider.example:20020", plain.toString());
        assertEquals(100, plain.getWeight());
        assertTrue(plain.isSharable());
        assertTrue(URL.valueOf("provider.example:1?conns=many").isSharable());
    }

    @Test
    void malformedUrlsAreRefused() {
        // A blank string, a missing port, two colons and port 0 each throw
        // IllegalArgumentException. A non-numeric port throws NumberFormatException instead.
        for (String url : new String[] {" ", "provider.example", "a:1:2?w=1", "provider.example:0"}) {
            assertThrows(IllegalArgumentException.class, () -> URL.valueOf(url), url);
        }
        assertThrows(NumberFormatException.class, () -> URL.valueOf("provider.example:port"));
    }

    @Test
    void referConfigTakesATargetListAndCapsConnections() {
        // The comma-separated list, with spaces after the commas, becomes one InetSocketAddress
        // per entry, in order. Setting an empty string keeps the previous two addresses.
        ReferConfig<Object> config = new ReferConfig<Object>("com.example.Svc", "provider.example:80, provider.example:81");
        assertEquals(Arrays.asList(new InetSocketAddress("provider.example", 80), new InetSocketAddress("provider.example", 81)),
                     config.getTargetAddress());
        config.setTargetAddress("");
        assertEquals(2, config.getTargetAddress().size());
        // A connection count of 8 is capped to 5, but -1 is stored as given. An address without a
        // port throws, and a null service name throws NullPointerException.
        config.setConnections(8);
        assertEquals(5, config.getConnections());
        config.setConnections(-1);
        assertEquals(-1, config.getConnections());

        assertThrows(IllegalArgumentException.class, () -> new ReferConfig<Object>("com.example.Svc", "provider.example"));
        assertThrows(NullPointerException.class, () -> new ReferConfig<Object>(null));
    }

    @Test
    void serviceKeysVersionsAndGroupsFollowTheirPatterns() {
        // Versions are dotted numbers, so 1.0-beta is refused. Groups may hold letters, digits and
        // hyphens, but a dot is refused.
        assertTrue(TeslaUtils.checkTeslaVersion("1.0.2"));
        assertFalse(TeslaUtils.checkTeslaVersion("1.0-beta"));
        assertTrue(TeslaUtils.checkTeslaGroup("gray-1"));
        assertFalse(TeslaUtils.checkTeslaGroup("a.b"));

        // The version key is the bare service name while the version is blank, and service:version
        // once it is set; invocations and refer configs behave the same. parseServiceName cuts at
        // the colon, returns ":2.0" unchanged when nothing precedes it, and refuses a blank name.
        Invocation invocation = new Invocation("com.example.Svc", " ", "m", null, null);
        assertEquals("com.example.Svc", TeslaUtils.parseServiceVersionKey(invocation));
        invocation.setVersion("2.0");
        assertEquals("com.example.Svc:2.0", TeslaUtils.parseServiceVersionKey(invocation));
        ReferConfig<Object> config = new ReferConfig<Object>("com.example.Svc");
        assertEquals("com.example.Svc", TeslaUtils.parseServiceVersionKey(config));
        config.setVersion("2.0");
        assertEquals("com.example.Svc:2.0", TeslaUtils.parseServiceVersionKey(config));

        assertEquals("com.example.Svc", TeslaUtils.parseServiceName("com.example.Svc:2.0"));
        assertEquals(":2.0", TeslaUtils.parseServiceName(":2.0"));
        assertThrows(IllegalArgumentException.class, () -> TeslaUtils.parseServiceName(" "));
    }
}
