package com.brivazo.tesla.framework;

/**
 * Tesla模块.
 * <p>
 * 框架的所有功能都会实现为独立的TeslaModule
 */
public interface TeslaModule {

    /**
     * 执行init动作，会在framework container启动的时候执行,并且按优先级执行(优先级从上到下,数值越小,越优先)
     *
     * @param container
     * @throws Exception
     */
    void init(FrameworkContext container) throws Exception;

    /**
     * 执行start动作，会在framework container启动init_stage执行完毕后执行,并且按优先级执行(优先级从上到下,数值越小,越优先)
     *
     * @param container
     * @throws Exception
     */
    void start(FrameworkContext container) throws Exception;

    /**
     * 执行destroy动作，会在framework container退出的时候执行,并且按优先级执行(优先级从下到上,数值越大,越优先)
     *
     * @param container
     * @throws Exception
     */
    void stop(FrameworkContext container) throws Exception;

    /**
     * 获取优先级
     *
     * @return
     */
    int getStartLevel();

}
