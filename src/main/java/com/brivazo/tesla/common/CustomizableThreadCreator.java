package com.brivazo.tesla.common;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates threads named prefix + running number (1, 2, ...), daemon as set.
 */
@SuppressWarnings("serial")
public class CustomizableThreadCreator implements Serializable {

	private final String threadNamePrefix;

	private boolean daemon = false;

	private final AtomicInteger threadCount = new AtomicInteger();

	/**
	 * The prefix is the simple class name followed by "-".
	 */
	public CustomizableThreadCreator() {
		this.threadNamePrefix = getClass().getSimpleName() + "-";
	}

	public CustomizableThreadCreator(String threadNamePrefix) {
		this.threadNamePrefix = threadNamePrefix;
	}

	public void setDaemon(boolean daemon) {
		this.daemon = daemon;
	}

	public Thread createThread(Runnable runnable) {
		Thread thread = new Thread(runnable, threadNamePrefix + threadCount.incrementAndGet());
		thread.setDaemon(daemon);
		return thread;
	}
}
