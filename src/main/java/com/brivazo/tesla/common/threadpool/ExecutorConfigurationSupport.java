package com.brivazo.tesla.common.threadpool;

import com.brivazo.tesla.common.CustomizableThreadFactory;
import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.framework.FrameworkContext;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base class for setting up an {@link ExecutorService}.
 */
abstract class ExecutorConfigurationSupport implements Closeable {

    /**
     * getClass() names the logger after the concrete subclass.
     */
    protected Logger logger = FrameworkContext.getLogger(getClass());

    protected final String executorName;

    private ThreadFactory threadFactory;

    private RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();

    private boolean waitForTasksToCompleteOnShutdown = false;

    private int awaitTerminationSeconds = 0;

    private ExecutorService executor;

    /**
     * Create a new ExecutorConfigurationSupport instance; by default threads are named with the prefix executorName + "-" and
     * are daemon threads as given by {@code daemon}.
     * 
     * @param executorName
     * @param daemon
     */
    public ExecutorConfigurationSupport(String executorName, boolean daemon) {
        this.executorName = executorName;
        // Replaced only by a non-null setThreadFactory call made before init().
        this.threadFactory = new CustomizableThreadFactory(executorName + "-", daemon);
    }

    /**
     * Set the ThreadFactory to use for the executor's thread pool. A null value keeps the current thread factory.
     */
    public void setThreadFactory(ThreadFactory threadFactory) {
        if (null != threadFactory) {
            this.threadFactory = threadFactory;
        }
    }

    /**
     * Set the RejectedExecutionHandler to use for the ThreadPoolExecutor. Default is the ThreadPoolExecutor's default abort policy.
     */
    public void setRejectedExecutionHandler(RejectedExecutionHandler rejectedExecutionHandler) {
        // Null restores a fresh AbortPolicy, so rejected tasks throw RejectedExecutionException.
        this.rejectedExecutionHandler = (rejectedExecutionHandler != null ? rejectedExecutionHandler : new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Set whether to wait for scheduled tasks to complete on shutdown, not interrupting running tasks and executing all tasks in the queue.
     * <p>
     * Default is {@code false}, shutting down immediately through interrupting ongoing tasks and clearing the queue.
     */
    public void setWaitForTasksToCompleteOnShutdown(boolean waitForTasksToCompleteOnShutdown) {
        this.waitForTasksToCompleteOnShutdown = waitForTasksToCompleteOnShutdown;
    }

    /**
     * Set the maximum number of seconds that this executor is supposed to block on shutdown in order to wait for remaining tasks
     * to terminate.
     * <p>
     * By default, this executor won't block shutdown at all.
     */
    public void setAwaitTerminationSeconds(int awaitTerminationSeconds) {
        this.awaitTerminationSeconds = awaitTerminationSeconds;
    }

    /**
     * Calls <code>initializeExecutor</code> and exposes the {@link ExecutorService}.
     */
    protected void init() {
        // The thread factory and rejection handler are read only here, so their setters must run
        // before init(). Subclasses must call init() before close(), otherwise shutdown
        // dereferences a null executor.
        logger.info("Initializing ExecutorService " + (executorName != null ? " '" + executorName + "'" : ""));
        this.executor = initializeExecutor(this.threadFactory, this.rejectedExecutionHandler);
    }

    /**
     * Template method for the actual executor initialization, to be implemented by subclasses.
     * 
     * @param threadFactory
     *            the ThreadFactory to use
     * @param rejectedExecutionHandler
     *            the RejectedExecutionHandler to use
     * @return the initialized java.util.concurrent.ExecutorService
     */
    protected abstract ExecutorService initializeExecutor(ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler);

    @Override
    public void close() throws IOException {
        this.shutdown();
    }

    /**
     * Perform a shutdown on the Executor process
     */
    protected void shutdown() {
        logger.info("Shutting down ExecutorService" + (this.executorName != null ? " '" + this.executorName + "'" : ""));
        // shutdown() lets running and queued tasks finish; shutdownNow() interrupts running tasks
        // and discards the queue.
        if (this.waitForTasksToCompleteOnShutdown) {
            this.executor.shutdown();
        } else {
            this.executor.shutdownNow();
        }
        // Blocks only when awaitTerminationSeconds is positive; with the default of 0, close
        // returns without waiting in either shutdown mode.
        awaitTerminationIfNecessary();
    }

    private void awaitTerminationIfNecessary() {
        if (this.awaitTerminationSeconds > 0) {
            try {
                if (!this.executor.awaitTermination(this.awaitTerminationSeconds, TimeUnit.SECONDS)) {
                    logger.warn("Timed out while waiting for executor"
                            + (this.executorName != null ? " '" + this.executorName + "'" : "")
                            + " to terminate");
                }
            } catch (InterruptedException ex) {
                logger.warn("Interrupted while waiting for executor"
                        + (this.executorName != null ? " '" + this.executorName + "'" : "")
                        + " to terminate", ex);
                // Restores the interrupt flag that awaitTermination cleared, so the caller can
                // still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

}
