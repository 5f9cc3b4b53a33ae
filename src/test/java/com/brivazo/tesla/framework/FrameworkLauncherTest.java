/*
 * Launches and shuts down the framework through its singleton launcher, using two recording
 * modules named in the service loader files. It checks the order of module init, start and stop,
 * the started and stopped events, and the shutdown hooks. Each module, listener and hook appends
 * to the static calls list, which is cleared before each test. The listeners registered in the
 * first test stay registered, so the second test also sees "stopped".
 */
package com.brivazo.tesla.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brivazo.tesla.core.event.FrameworkStartedEvent;
import com.brivazo.tesla.core.event.FrameworkStoppedEvent;
import com.brivazo.tesla.framework.FrameworkShutdownHookHub.ShutdownHook;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The two modules are named in src/test/resources/META-INF/services, the later level first.
 * Shutdown hooks stay registered, so the launch test runs first.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class FrameworkLauncherTest {

    /**
     * The modules are created by the framework rather than by the test, so only a static list is
     * reachable from them.
     */
    static final List<String> calls = new CopyOnWriteArrayList<String>();

    @BeforeEach
    void clearCalls() {
        calls.clear();
    }

    @Test
    @Order(1)
    void launchStartsModulesByLevelAndShutdownStopsThemInReverse() throws Exception {
        FrameworkEventDispatcher.registerEventListener(FrameworkStartedEvent.class, new EventListener<FrameworkStartedEvent>() {
            @Override
            public void onEvent(FrameworkStartedEvent event) {
                calls.add("started");
            }
        });
        FrameworkEventDispatcher.registerEventListener(FrameworkStoppedEvent.class, new EventListener<FrameworkStoppedEvent>() {
            @Override
            public void onEvent(FrameworkStoppedEvent event) {
                calls.add("stopped");
            }
        });

        // Modules are initialised, then started, in ascending start level even though the service
        // file lists the higher level first. The started event follows the last start, and
        // launching again returns the same context.
        FrameworkContext context = FrameworkLauncher.INSTANCE.launch(new String[0]);
        assertEquals(Arrays.asList("init0", "init2", "start0", "start2", "started"), calls);
        assertEquals("tesla-test", context.getConfiguration().getProperty("tesla.application.name"));
        assertSame(context, FrameworkLauncher.INSTANCE.launch(new String[0]));

        // The second shutdown adds nothing. Modules stop in descending level, then the stopped
        // event fires and the launcher drops its context.
        FrameworkLauncher.INSTANCE.shutdown();
        FrameworkLauncher.INSTANCE.shutdown();
        assertEquals(Arrays.asList("init0", "init2", "start0", "start2", "started", "stop2", "stop0", "stopped"), calls);
        assertNull(FrameworkLauncher.INSTANCE.getFrameworkContext());
    }

    @Test
    @Order(2)
    void shutdownRunsTheHooksInOrderBeforeModulesStop() throws Exception {
        // A null hook is accepted without error. Hooks run in registration order during shutdown,
        // before any module stops.
        FrameworkShutdownHookHub.registerShutdownHook(new RecordingHook("first"));
        FrameworkShutdownHookHub.registerShutdownHook(null);
        FrameworkShutdownHookHub.registerShutdownHook(new RecordingHook("second"));

        FrameworkLauncher.INSTANCE.launch(new String[0]);
        // Clearing after launch leaves only the shutdown calls to compare.
        calls.clear();
        FrameworkLauncher.INSTANCE.shutdown();
        assertEquals(Arrays.asList("hook first", "hook second", "stop2", "stop0", "stopped"), calls);
    }

    /**
     * Records "hook " plus its topic when called.
     */
    static class RecordingHook implements ShutdownHook {
        private final String topic;

        RecordingHook(String topic) {
            this.topic = topic;
        }

        @Override
        public String topic() {
            return topic;
        }

        @Override
        public void call() {
            calls.add("hook " + topic);
        }
    }

    /**
     * Base for the service-loaded modules. Each lifecycle method records its name followed by the
     * start level, and that level also sets the start and stop order.
     */
    abstract static class RecordingModule implements TeslaModule {
        private final int level;

        RecordingModule(int level) {
            this.level = level;
        }

        @Override
        public void init(FrameworkContext container) {
            calls.add("init" + level);
        }

        @Override
        public void start(FrameworkContext container) {
            calls.add("start" + level);
        }

        @Override
        public void stop(FrameworkContext container) {
            calls.add("stop" + level);
        }

        @Override
        public int getStartLevel() {
            return level;
        }
    }

    /**
     * The class is public with a public no-arg constructor, which the service loader needs to
     * create it.
     */
    public static class ServerLevelModule extends RecordingModule {
        public ServerLevelModule() {
            super(FrameworkModuleStartLevel.TESLA_SERVER_MODULE);
        }
    }

    public static class AdminLevelModule extends RecordingModule {
        public AdminLevelModule() {
            super(FrameworkModuleStartLevel.TESLA_ADMIN_MODULE);
        }
    }
}
