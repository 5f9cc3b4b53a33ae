package com.brivazo.tesla.monitor;

import java.util.Map;

/**
 * 监控数据发送
 */
public interface MonitorDataSender<T> {

    String QPS = "qps";
    String SUCCESS = "success";
    String FAILURE = "failure";
    String SELF_FAILURE = "selfFailure";
    String DEPEND_FAILURE = "dependFailure";

    // 执行时间
    String EXECUTE_TIME = "rt";

    // 最大执行时间
    String MAX_EXECUTE_TIME = "maxRt";

    String MIN_EXECUTE_TIME = "minRt";

    /**
     * 定时发送监控数据时间间隔 10s
     */
    int TIME_SLICE = 10;
    /**
     * 聚合一个窗口数据的时间结构 5分钟
     */
    int TOTAL_TIME_SLICE = 300;

    /**
     * Sends the monitor data of one invocation.
     */
    boolean sendMonitorData(String notation, Map<String, String> tag, T invokeContext);
}
