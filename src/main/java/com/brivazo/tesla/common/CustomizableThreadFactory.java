/*
 * ThreadFactory whose newThread hands each runnable to the inherited createThread, so thread
 * naming and daemon settings come from the CustomizableThreadCreator state the constructors set
 * up.
 */
package com.brivazo.tesla.common;

import java.util.concurrent.ThreadFactory;

@SuppressWarnings("serial")
public class CustomizableThreadFactory extends CustomizableThreadCreator implements ThreadFactory {

	public CustomizableThreadFactory() {
		super();
	}

	public CustomizableThreadFactory(String threadNamePrefix) {
		super(threadNamePrefix);
	}

	/**
	 * The daemon flag is applied after the prefix constructor, so it overrides whatever default
	 * the parent sets.
	 */
	public CustomizableThreadFactory(String threadNamePrefix, boolean daemon) {
		super(threadNamePrefix);
		setDaemon(daemon);
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return createThread(runnable);
	}

}
