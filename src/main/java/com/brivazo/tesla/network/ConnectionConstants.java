package com.brivazo.tesla.network;

/**
 * 链接相关配置的常量
 *
 */
public final class ConnectionConstants {
    private ConnectionConstants() {
    }

    /**
     * default boss thread amount
     */
    public static final int DEFAULT_BOSS_THREADS = 1;

    /**
     * default worker thread number is cpu count + 1
     */
    public static final int DEFAULT_WORKER_THREADS = Runtime.getRuntime().availableProcessors() + 1;

    /**
     * default connect with timeout 5000 mills
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLS = 5000;

    /**
     * default idle time out is 0 seconds
     */
    public static final int IDLE_TIME_OUT_SECONDS = 0;

    /**
     * default reader idle time out is 0 seconds
     */
    public static final int DEFAULT_READ_IDLE_TIME_OUT_SECONDS = 0;

    /**
     * default writer idle time out is 0 seconds
     */
    public static final int DEFAULT_WRITE_IDLE_TIME_OUT_SECONDS = 0;


}
