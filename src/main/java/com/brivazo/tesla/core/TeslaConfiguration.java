/*
 * Loads a properties file from the classpath once per JVM and serves typed lookups from it; the
 * keys the framework reads are declared here as constants. _instance returns the shared object and
 * builds it from tesla.properties on first use. initializeTeslaConfigurationInstance can choose
 * another file only if it runs before anything else creates the instance. Lookups either demand a
 * value (getProperty) or fall back to a caller default when the key is absent, empty or
 * unparsable.
 */
package com.brivazo.tesla.core;

import com.brivazo.tesla.common.utils.StringUtils;
import com.brivazo.tesla.framework.FrameworkLauncher;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

public class TeslaConfiguration {
	private final Properties properties;

	public static final String APP_NAME = "tesla.application.name";
	public static final String APP_OWNER = "tesla.application.owner";

	// port used by server to be referd
	public static final String SERVER_PORT = "tesla.server.port";

	public static final String ADMIN_PORT = "tesla.admin.port";

	public static final String SERVER_REGISTRY_IGNORE = "tesla.server.registry.ignore";

	public static final String SERVER_REGISTRY_ADDRESS = "tesla.server.registry.address";

	public static final String SERVER_REGISTRY_IGNORE_ERROR = "tesla.server.registry.ignoreError";

	public static final String SERVER_REGISTRY_HEART_BEAT_DURATION = "tesla.server.registry.heartBeatDuration";

	// server端(提供服务)并发控制
	public static final String TESLA_ALLOW_CONCURRENCY_NUM_CONFIG = "tesla.server.network.concurrency.allow.num";

	public static final String TESLA_MONITOR_ENABLED = "tesla.monitor.enabled";

	//序列化策略
	public static final String TESLA_SERIALIZE_TYPE = "tesla.serialize.type";

	//service订阅超时时间
	public static final String TESLA_SERVICE_SUBSCRIBE_TIMEOUT = "tesla.service.subscribe.timeout";
	
	//业务方法执行线程池初始化配置参数
	//线程池的最小线程数
	public static final String INVOKER_EXECUTOR_CORE_POOL_SIZE = "tesla.invokerExecutor.corePoolSize";
	//线程池的最大线程数
	public static final String INVOKER_EXECUTOR_MAX_POOL_SIZE = "tesla.invokerExecutor.maxPoolSize";
	//允许的空闲时间
	public static final String INVOKER_EXECUTOR_KEEP_ALIVE_SECOND = "tesla.invokerExecutor.keepAliveSeconds";
	//线程池等待队列的大小，表示超出最大线程数后任务的缓冲队列
	public static final String INVOKER_EXECUTOR_QUEUE_CAPACITY = "tesla.invokerExecutor.queueCapacity";
	
	//是否启用业务回掉的异步线程池
	public static final String CALLBACK_EXECUTOR_ENABLE = "tesla.callbackExecutor.enable";
	
	//业务回掉线程池初始化配置参数
	//线程池的最小线程数
	public static final String CALLBACK_EXECUTOR_CORE_POOL_SIZE = "tesla.callbackExecutor.corePoolSize";
	//线程池的最大线程数
	public static final String CALLBACK_EXECUTOR_MAX_POOL_SIZE = "tesla.callbackExecutor.maxPoolSize";
	//允许的空闲时间
	public static final String CALLBACK_EXECUTOR_KEEP_ALIVE_SECOND = "tesla.callbackExecutor.keepAliveSeconds";
	//线程池等待队列的大小，表示超出最大线程数后任务的缓冲队列
	public static final String CALLBACK_EXECUTOR_QUEUE_CAPACITY = "tesla.callbackExecutor.queueCapacity";

	public static final String CORE_WORKER_THREADS = "tesla.core.worker.threads";

	public static final String CORE_BOSS_THREADS = "tesla.core.boss.threads";

	public static final String CORE_NETWORK_READ_IDLE_TIMEOUT_SECONDS = "tesla.core.network.readIdleTimeout.seconds";

	public static final String CORE_NETWORK_WRITE_IDLE_TIMEOUT_SECONDS = "tesla.core.network.writeIdleTimeout.seconds";

	public static final String CORE_NETWORK_IDLE_TIMEOUT_SECONDS = "tesla.core.network.idleTimeout.seconds";

	public static final String MONITOR_TASK_TIME_SPAN = "tesla.monitorTask.timeSpan";

	public static final String CORE_NETWORK_COMPRESS_THRESHOLD = "tesla.core.network.compressThreshold";

	// client端默认负载均衡策略
	public static final String CLIENT_DEFAULT_LOAD_BALANCE = "tesla.client.defaultLoadBalance";

	public static final String TESLA_FRAMEWORK_LOG_LEVEL = "tesla.log.level";

	public static final String MAX_LOG_FILE_SIZE = "tesla.core.maxLogFileSize";

	public static final String MAX_LOG_FILE_COUNT = "tesla.core.maxLogFileCount";

	public static final String ASYNC_CONTEXT_EVENT_LOOP_THREADS = "tesla.asyncContext.eventLoopThreads";

	private static TeslaConfiguration instance;
	private static final String DEFAULT_TESLA_CONFIG_FILE_NAME = "tesla.properties";

	/**
	 * The fast path reads the static field directly. When it is still null, creation goes through
	 * the holder with no file name, which selects the default file.
	 */
	public static final TeslaConfiguration _instance() {
		if (null != instance) {
			return instance;
		}

		return TeslaConfigurationHolder.initializeTeslaConfigurationInstance(null);
	}

	public static class TeslaConfigurationHolder {
		/**
		 * Set only after instance is assigned, so a thread that sees true through the atomic read
		 * also sees the instance.
		 */
		private static volatile AtomicBoolean inited = new AtomicBoolean(false);

		/**
		 * Double-checked under the holder's class lock, so the first caller's file name wins and
		 * later calls return that same instance whatever name they pass. If the constructor
		 * throws, the flag stays false and the next call tries again.
		 */
		public static TeslaConfiguration initializeTeslaConfigurationInstance(String configFileName) {
			if (inited.get()) {
				return instance;
			}
			synchronized (TeslaConfigurationHolder.class) {
				if (inited.get()) {
					return instance;
				}
				instance = new TeslaConfiguration(configFileName);
				inited.compareAndSet(false, true);
				return instance;
			}
		}
	}

	private TeslaConfiguration(String configFileName) {
		// A null, empty or blank name means the default tesla.properties.
		if (StringUtils.isBlank(configFileName)) {
			configFileName = DEFAULT_TESLA_CONFIG_FILE_NAME;
		}

		// 从classpath加载配置文件
		InputStream in = FrameworkLauncher.class.getClassLoader().getResourceAsStream(configFileName);
		// The class loader lookup found nothing, so the name is tried through
		// Class.getResourceAsStream, which resolves a name without a leading slash relative to the
		// FrameworkLauncher package.
		if (in == null) {
			in = FrameworkLauncher.class.getResourceAsStream(configFileName);
			// A missing file stops startup with IllegalStateException instead of running with
			// empty settings.
			if (null == in) {
				throw new IllegalStateException(
					MessageFormat.format("Tesla framework initialize can not find config file: {0} in classpath", configFileName));
			}
		}

		properties = new Properties();
		// try-with-resources closes the stream once loading ends, whether or not it fails.
		try (InputStream stream = in) {
			properties.load(stream);
		} catch (IOException e) {
			throw new RuntimeException(MessageFormat.format("load tesla configfile:{0} error", configFileName), e);
		}
	}

	/**
	 * Returns the trimmed value, and throws IllegalArgumentException when the key is absent or its
	 * value is empty.
	 */
	public String getProperty(final String propKey) {
		 final String property = this.properties.getProperty(propKey);
		 if (property != null && property.length() >= 1) {
			return property.trim();
		 }
		 
		 throw new IllegalArgumentException("get property from tesla configuration fail, property name "+propKey);
	}

	/**
	 * Float.parseFloat ignores surrounding whitespace; text that is not a number falls back to the
	 * default rather than throwing.
	 */
	public float getPropertyOrDefault(final String propKey, float defaultValue) {
		String property = this.properties.getProperty(propKey);
		if (property != null && property.length() >= 1) {
			try {
				return Float.parseFloat(property);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * Same emptiness rule as getProperty, but returns the default instead of throwing.
	 */
	public String getPropertyOrDefault(final String propKey, String defaultValue) {
		String property = this.properties.getProperty(propKey);
		if (property != null && property.length() >= 1) {
			return property.trim();
		}
		return defaultValue;
	}

	/**
	 * The text is not trimmed here and Integer.parseInt rejects spaces, so a value such as "8 "
	 * with a trailing space gives the default. A number outside the int range also gives the
	 * default.
	 */
	public int getPropertyOrDefault(final String propKey, int defaultValue) {
		String property = this.properties.getProperty(propKey);
		if (property != null && property.length() >= 1) {
			try {
				return Integer.parseInt(property);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * Same rules as the int overload, with the long range.
	 */
	public long getPropertyOrDefault(final String propKey, long defaultValue) {
		String property = this.properties.getProperty(propKey);
		if (property != null && property.length() >= 1) {
			try {
				return Long.parseLong(property);
			} catch (NumberFormatException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}

	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case. Any other present
	 * value, such as "yes" or "1", gives false rather than the default.
	 */
	public boolean getPropertyOrDefault(final String propKey, boolean defaultValue) {
		String property = this.properties.getProperty(propKey);
		if (property != null && property.length() >= 1) {
			return Boolean.parseBoolean(property);
		}
		return defaultValue;
	}
}
