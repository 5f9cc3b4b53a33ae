/*
 * Static, ordered registry of callbacks that FrameworkLauncher.shutdown runs before stopping any
 * module. Hooks run in registration order; null hooks are ignored, and the same hook registered
 * twice runs twice.
 */
package com.brivazo.tesla.framework;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 *  框架在停止前回调的ShutdownHook注册中心<br>
 *
 *  用于触发一些其他操作,如停止监听队列消息
 * <p>
 *  有序列表，按照注册的先后顺序
 */
public final class FrameworkShutdownHookHub {

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(FrameworkShutdownHookHub.class);

    private static final List<ShutdownHook> hookList = new ArrayList<ShutdownHook>();


    /**
     * Package-private so only the framework triggers it. A hook that throws stops the loop, and
     * later hooks do not run.
     */
    static void callback() {
        for (ShutdownHook hook : hookList) {
            LOG.info("TeslaFramework shutdownHook:{} begin to execute.", hook.topic());
            hook.call();
        }
    }

    public static void registerShutdownHook(ShutdownHook hook) {
        if (null == hook) {
            return;
        }

        hookList.add(hook);
        LOG.info("TeslaFramework shutdownHook:{} register success.", hook.topic());
    }

    /**
     * 框架关闭时的钩子
     */
    public interface ShutdownHook {

        /**
         * hook主题
         * @return
         */
        String topic();

        /**
         * 执行回调
         */
        void call();

    }

}
