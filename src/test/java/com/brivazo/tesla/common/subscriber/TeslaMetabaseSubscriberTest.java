/*
 * Points metabase.config.file at a properties file in a temp directory and drives the shared
 * TeslaMetabaseSubscriber instance over it. Values read through get follow each rewrite of the
 * file. A listener subscribed to one key hears only changes to that key and hears nothing after
 * unsubscribe.
 */
package com.brivazo.tesla.common.subscriber;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Over the metabase stand-in, which serves the file that metabase.config.file names.
 */
class TeslaMetabaseSubscriberTest {

    @TempDir
    Path dir;

    private void write(String content) throws IOException {
        // written whole, so that a reload never reads half a file
        Path next = Files.write(dir.resolve("next.properties"), content.getBytes(StandardCharsets.UTF_8));
        // ATOMIC_MOVE swaps the file in one step and throws AtomicMoveNotSupportedException where
        // the file system cannot do that.
        Files.move(next, dir.resolve("metabase.properties"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    @Test
    void valuesAreReadAndAListenerIsToldWhenItsKeyChanges() throws Exception {
        write("switch=on\nother=1\n");
        // The property is set after the file exists and before the subscriber is first used below.
        System.setProperty("metabase.config.file", dir.resolve("metabase.properties").toString());
        TeslaMetabaseSubscriber subscriber = TeslaMetabaseSubscriber._instance;
        assertEquals("on", subscriber.get("switch"));
        assertNull(subscriber.get("missing"));

        final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
        subscriber.subscribe("switch", new SubscribeListener() {
            @Override
            public void valueReceived(String value) {
                received.add(value);
            }
        });
        write("switch=off\nother=1\n");
        // Waits up to 5 seconds for the reload to notice the change.
        assertEquals("off", received.poll(5, TimeUnit.SECONDS));
        write("switch=off\nother=2\n");
        // Only "other" changed, so the "switch" listener must stay silent.
        assertNull(received.poll(1, TimeUnit.SECONDS));
        // The unwatched key is still reloaded.
        assertEquals("2", subscriber.get("other"));

        subscriber.unsubscribe("switch");
        write("switch=on\nother=2\n");
        // "switch" changed, but the listener was removed, so nothing arrives.
        assertNull(received.poll(1, TimeUnit.SECONDS));
        assertEquals("on", subscriber.get("switch"));
        subscriber.close();
    }
}
