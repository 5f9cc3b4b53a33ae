/*
 * A JDK HttpServer on loopback port 8088 receives requests to /version/record, where the console
 * host resolves during tests, and queues each request's method and query. upload runs twice, and
 * the test expects exactly one POST carrying app name, local IP, framework version and type.
 */
package com.brivazo.tesla.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brivazo.tesla.common.utils.IpUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The test runs point the console host at this machine (src/test/resources/hosts).
 */
class TeslaVersionUploaderTest {

    @Test
    void theVersionIsPostedToTheConsoleOncePerProcess() throws Exception {
        final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();
        // The port is fixed, so the test fails to start if something else holds 8088.
        HttpServer console = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8088), 0);
        console.createContext("/version/record", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery());
            // A length of -1 means a response with no body; closing the exchange ends it.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        console.start();
        try {
            TeslaVersionUploader.upload();
            TeslaVersionUploader.upload();
            // Polling for up to 10 seconds lets the test pass whether the post happens inside
            // upload or later on another thread.
            assertEquals("POST appName=tesla-test&ip=" + IpUtils.getLocalIpByNetcard() + "&version=" + Version.getVersion() + "&type=-1",
                         requests.poll(10, TimeUnit.SECONDS));
            // A second request within a second would mean the second upload posted again.
            assertNull(requests.poll(1, TimeUnit.SECONDS));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            console.stop(0);
        }
    }
}
