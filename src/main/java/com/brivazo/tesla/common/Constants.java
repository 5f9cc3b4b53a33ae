/*
 * Shared framework constants: configuration and context key names, default ports, timeouts,
 * weights and thread-pool sizes, thread-name prefixes, and key suffixes. All fields are implicitly
 * static and final because they are declared in an interface, so any class can read them directly
 * or by implementing Constants.
 */
package com.brivazo.tesla.common;

public interface Constants {
    /**
     * Fallback console host that TeslaVersionUploader uses when the subscriber value under the key
     * below is missing or has a blank "value".
     */
    public static final String DEFAULT_TESLA_CONSOLE_HOST = "console.tesla.service.example";
    /**
     * TeslaVersionUploader looks this key up through TeslaFurionSubscriber and expects the stored
     * text to be a JSON object whose "value" field holds the console host.
     */
    public static final String TESLA_CONSOLE_HOST_FURION_KEY = "console_tesla_host";
    public static final String CONSUMER_APP_NAME_KEY = "consumeApp";
    public static final String INVOCATION_TIMEOUT_KEY = "timeout";
    public static final String TRACE_CONTEXT_KEY = "traceContext";
    public static final String INVOCATION_ASYNC_KEY = "async";
    public static final String INVOCATION_ASYNC_CALLBACK_KEY = "async_callback";
    public static final String ONE_WAY_KEY = "oneway";

    public static final String GENERIC_INVOKE_METHOD = "$invoke";
    public static final String GENERIC_KEY = "generic";

    public static final String WEIGHT_KEY = "w";
    public static final String CONNECTIONS_KEY = "conns";

    public static final String SERVER_REQUEST_RECEIVE_TIMESTAMP_KEY = "requestReceiveTimeStamp";

    public static final String DEFAULT_CONSUMER_APP_NAME = "unknown";
    public static final String DEFAULT_APP_NAME = "unknown";
    public static final String CONTEXT_REQUEST_SIZE = "requestSize";
    public static final String CONTEXT_RESPONSE_SIZE = "responseSize";
    public static final String CONTEXT_CURRENT_PROVIDER = "currentProvider";

    public static final String REGISTRY_SERVICE_NAME = "com.brivazo.service.registry.api.RegistryService";
    public static final int PROVIDER_DEFAULT_WEIGHT = 100;
    public static final int PROVIDER_DEFAULT_TIMEOUT = 5000;
    public static final int DEFAULT_HEART_BEAT_DURATION = 1000;

    /**
     * Invoker pool defaults: the maximum size and the queue capacity are both 1024, twice the core
     * size of 512.
     */
    public static final int DEFAULT_INVOKER_EXECUTOR_THREAD_POOL_CORE_SIZE = 512;
    public static final int DEFAULT_INVOKER_EXECUTOR_THREAD_POOL_MAX_SIZE = 1024;
    public static final int DEFAULT_INVOKER_EXECUTOR_THREAD_IDLE_ALIVE_TIME_SECONDS = 60; // 1 minutes
    public static final int DEFAULT_INVOKER_EXECUTOR_QUEUE_CAPACITY = 1024;

    public static final boolean DEFAULT_CALLBACK_EXECUTOR_ENABLE = true;
    /**
     * Callback pool defaults mirror the invoker ones on a smaller scale: core 8, maximum 64, queue
     * 1024, with the same 60-second idle time.
     */
    public static final int DEFAULT_CALLBACK_EXECUTOR_THREAD_POOL_CORE_SIZE = 8;
    public static final int DEFAULT_CALLBACK_EXECUTOR_THREAD_POOL_MAX_SIZE = 64;
    public static final int DEFAULT_CALLBACK_EXECUTOR_THREAD_IDLE_ALIVE_TIME_SECONDS = 60; // 1 minutes
    public static final int DEFAULT_CALLBACK_EXECUTOR_QUEUE_CAPACITY = 1024;

    public static final int TESLA_SERVER_DEAD_DURATION = 8000;

    /**
     * Integer.MAX_VALUE, 2147483647, the largest count an int can hold.
     */
    public static final int DEFAULT_ALLOW_CONCURRENCY_NUM = Integer.MAX_VALUE;

    public static final int DEFAULT_SERVER_PORT = 20020;
    public static final int DEFAULT_ADMIN_PORT = 20030;

    public static final String TESLA_SERVER_CONTEXT = "teslaServerContext";

    public static final String BOSS_THREAD_NAME_PREFIX = "tesla-netty-io-boss";
    public static final String WORKER_THREAD_NAME_PREFIX = "tesla-netty-io-worker";

    public static final String CALLBACK_THREAD_NAME_PREFIX = "tesla-client-async-callback";

    public static final int DEFAULT_COMPRESS_THRESHOLD = 4096;

    /**
     * Suffix strings meant to be concatenated after a name; for example "demo" + ROUTER_KEY_SUFFIX
     * gives "demo_routeRule", and "demo" + GROUP_NAME_SUFFIX gives "demo-GROUP".
     */
    public static final String ROUTER_KEY_SUFFIX = "_routeRule";
    public static final String META_DATA_SUFFIX = "_metaData";
    public static final String SERVICE_GROUP_DATA_SUFFIX = "_serviceGroupRule";
    public static final String GROUP_NAME_SUFFIX = "-GROUP";
    public static final String DEFAULT_FRAMEWORK_LOG_LEVEL = "info";
    /**
     * The product is computed in int: 500 * 1024 * 1024 = 524,288,000 bytes, within int range, but
     * any factor above 2047 MB would overflow past 2,147,483,647.
     */
    public static final int MAX_LOG_FILE_SIZE = 500 * 1024 * 1024;
    public static final int MAX_LOG_FILE_COUNT = 10;

    public static final int DEFAULT_LOG_CONC_TIMEWINDOW = 600000;

    public static final String LOG_CONC_PEAK_INTERVAL_CONFIG = "tesla.server.network.concurrency.peak.log.interval";
    public static final String TESLA_CONCURRENCY_SENTRY_KEY = "concurrency";
    public static final String TESLA_PEAK_CONCURRENCY_SENTRY_KEY = "concurrency.peak";
    public static final String TESLA_OVERLOAD_SENTRY_KEY = "overload";
}
