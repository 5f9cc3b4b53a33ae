package com.brivazo.tesla.monitor;

/**
 * 监控接口
 */

public interface Monitor<T> extends AutoCloseable {
    /**
     * 初始化
     */
    void init();

    /**
     * 获取监控数据
     *
     * @return 监控数据
     */
    T getMonitorData();

    /**
     * 是否严重超标
     */
    boolean isOverload();

    /**
     * 是否已经出现警告信息
     */
    boolean isWarning();
}
