package com.brivazo.tesla.framework;

/**
 * 模块的优先级. <br>
 *
 * 优先级值越大，启动越晚，停止越早
 */
public interface FrameworkModuleStartLevel {

    /**
     * Tesla Admin 模块启动优先级
     */
    int TESLA_ADMIN_MODULE = 0;

    /**
     * Tesla refer优先级
     */
    int TESLA_REFER_MODULE = 1;
    /**
     * Tesla server优先级
     */
    int TESLA_SERVER_MODULE = 2;

}
