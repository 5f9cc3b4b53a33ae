/*
 * Tests the invocation monitor filter, a small scheduled monitor center and the per-thread extra
 * tags. A concrete filter is initialised before each test, and its sender is then replaced with
 * one that collects each InvokeContext, so the tests inspect what would have been sent. Stub
 * invokers either throw, or sleep 20 ms and return a chosen status. This lets the tests check
 * timing and how a status maps to success, client failure or dependency failure.
 */
package com.brivazo.tesla.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivazo.tesla.common.Constants;
import com.brivazo.tesla.common.exception.InvokeException;
import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;
import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.network.ErrorConstants;
import com.brivazo.tesla.spi.Invoker;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InvokeMonitorFilterTest {

    /**
     * JUnit creates a new instance for each test method, so sent and filter start fresh every
     * time.
     */
    private final List<InvokeContext> sent = new CopyOnWriteArrayList<InvokeContext>();
    private final MonitorFilter filter = new MonitorFilter();

    /**
     * Supplies the tag, flag, notation and app name that the abstract filter asks for; the tag map
     * holds only the service name.
     */
    static class MonitorFilter extends AbstractInvokeMonitorFilter {
        @Override
        public Map<String, String> getInvokeInfoTag(Invocation invocation) {
            return Collections.singletonMap("service", invocation.getService());
        }

        @Override
        public String getFlag() {
            return "test";
        }

        @Override
        public String getNotation() {
            return "tesla.test.invoke";
        }

        @Override
        protected String getSentryAppName() {
            return "tesla-test";
        }
    }

    /**
     * A negative status makes the invoker throw InvokeException. Otherwise it sleeps 20 ms, so the
     * measured execute time is at least 20, and returns a result carrying the status.
     */
    private static Invoker invoker(final int status) {
        return new Invoker() {
            @Override
            public Result invoke(Invocation invocation) throws InvokeException {
                if (status < 0) {
                    throw new InvokeException("failed");
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new InvokeException("interrupted");
                }
                Result result = new Result();
                result.setStatus(status);
                return result;
            }

            @Override
            public void close() {
            }
        };
    }

    @BeforeEach
    void initFilter() {
        // Init with no framework context selects the Sentry sender by default. The field is then
        // overwritten, so nothing is sent out of the process.
        filter.init((FrameworkContext) null);
        assertTrue(filter.monitorDataSender instanceof MonitorDataSentrySender);
        filter.monitorDataSender = new MonitorDataSender<InvokeContext>() {
            @Override
            public boolean sendMonitorData(String notation, Map<String, String> tag, InvokeContext invokeContext) {
                sent.add(invokeContext);
                return true;
            }
        };
    }

    @Test
    void eachCallIsTimedAndItsStatusMapped() throws InvokeException {
        Invocation invocation = new Invocation("com.example.Svc", null, "m", null, null);
        // The thrown call is still recorded, as a client failure. Status 0 counts as success and
        // takes at least 20 ms. SERVER_INNER_ERROR counts as a dependency failure, neither success
        // nor client failure.
        assertThrows(InvokeException.class, () -> filter.invoke(invocation, invoker(-1)));
        filter.invoke(invocation, invoker(0));
        filter.invoke(invocation, invoker(ErrorConstants.SERVER_INNER_ERROR));

        assertEquals(3, sent.size());
        assertTrue(sent.get(0).isClientFailure() && !sent.get(0).isSuccess());
        assertTrue(sent.get(1).isSuccess() && sent.get(1).getExecuteTime() >= 20);
        assertTrue(sent.get(2).isDependFailure() && !sent.get(2).isSuccess() && !sent.get(2).isClientFailure());
    }

    @Test
    void callsOnTheIgnoreListAreNotSent() throws InvokeException {
        // A register call on the registry service passes its result through but is not reported.
        // The same method on another service is reported, so the service name matters and not the
        // method name alone.
        assertEquals(0, filter.invoke(new Invocation(Constants.REGISTRY_SERVICE_NAME, null, "register", null, null), invoker(0)).getStatus());
        assertTrue(sent.isEmpty());
        filter.invoke(new Invocation("com.example.Svc", null, "register", null, null), invoker(0));
        assertEquals(1, sent.size());
    }

    @Test
    void extraTagsArePerThread() throws InterruptedException {
        // Tags added on this thread merge into one map. Another thread sees null rather than an
        // empty map, and clear removes the map so this thread reads null too.
        TeslaMonitorUtil.addExtendTagKeyAndValue("k", "v");
        TeslaMonitorUtil.addExtendTagMap(Collections.singletonMap("k2", "v2"));
        assertEquals("v2", TeslaMonitorUtil.getExtendTagMap().get("k2"));
        assertEquals("v", TeslaMonitorUtil.getExtendTagMap().get("k"));

        final AtomicReference<Object> elsewhere = new AtomicReference<Object>("unset");
        Thread other = new Thread(() -> elsewhere.set(TeslaMonitorUtil.getExtendTagMap()));
        other.start();
        other.join();
        assertNull(elsewhere.get());

        TeslaMonitorUtil.clear();
        assertNull(TeslaMonitorUtil.getExtendTagMap());
    }

    /**
     * The first run is set to second 58 of the minute init is called in, so this may wait a
     * minute.
     */
    @Test
    void monitorCenterRunsItsTasksAtAFixedRateFromSecond58() throws InterruptedException {
        // scheduledExecutionTime gives the time each run was due rather than when it began, which
        // keeps the 20 ms interval checks exact.
        final List<Long> runs = new CopyOnWriteArrayList<Long>();
        final CountDownLatch threeRuns = new CountDownLatch(3);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runs.add(scheduledExecutionTime());
                threeRuns.countDown();
            }
        };
        // Captured just before init, so after its seconds are set to 58 it falls on the same
        // second as the first scheduled run. Only whole seconds are compared, because the
        // milliseconds stay as read.
        Calendar second58 = Calendar.getInstance();
        new MonitorCenter("tesla-monitor-test", Collections.singletonList(task), 20).init();
        second58.set(Calendar.SECOND, 58);

        // Waiting for second 58 takes under a minute, and three runs 20 ms apart add little to
        // that, which is why the bound is 65 seconds.
        assertTrue(threeRuns.await(65, TimeUnit.SECONDS));
        assertEquals(second58.getTimeInMillis() / 1000, runs.get(0) / 1000);
        assertEquals(20, runs.get(1) - runs.get(0));
        assertEquals(20, runs.get(2) - runs.get(1));
        // the timer thread never keeps the JVM alive
        Thread timer = null;
        // Finds the timer thread by the name given to the monitor center; if several threads share
        // that name, the last one seen is used.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            timer = "tesla-monitor-test".equals(thread.getName()) ? thread : timer;
        }
        assertTrue(timer.isDaemon());
    }
}
