/*
 * Singleton that drives the framework lifecycle. launch loads every TeslaModule with
 * ServiceLoader, sorts them by start level, runs init on all of them, then start on all of them,
 * and then publishes FrameworkStartedEvent. shutdown runs the registered shutdown hooks, stops the
 * modules in reverse level order, and then publishes FrameworkStoppedEvent. A JVM shutdown hook
 * registered in the constructor calls shutdown, and both lifecycle methods synchronize on the
 * instance, so they never overlap.
 */
package com.brivazo.tesla.framework;

import com.brivazo.tesla.boot.Banner;
import com.brivazo.tesla.boot.TeslaBootBanner;
import com.brivazo.tesla.common.TeslaVersionUploader;
import com.brivazo.tesla.core.TeslaConfiguration;
import com.brivazo.tesla.core.event.FrameworkStartedEvent;
import com.brivazo.tesla.core.event.FrameworkStoppedEvent;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;

import org.slf4j.LoggerFactory;

/**
 * Tesla框架初始化器. <br>
 */
public class FrameworkLauncher {
    private static final org.slf4j.Logger bizLog = LoggerFactory.getLogger(FrameworkLauncher.class.getSimpleName());

    /**
     * Created eagerly when the class loads, so the JVM shutdown hook is registered exactly once
     * per class loader.
     */
    public static final FrameworkLauncher INSTANCE = new FrameworkLauncher();

    private static final Banner DEFAULT_BANNER = new TeslaBootBanner();

    private volatile FrameworkContext frameworkContext;
    private volatile boolean shutdown = false;
    private com.brivazo.tesla.common.logging.Logger logger;

    /**
     * 注册shutdown回调
     */
    private FrameworkLauncher() {
        // Runs at JVM exit. It writes errors to the context logger only if a context is still set,
        // because shutdown clears the field early.
        Thread shutdownHookThread = new Thread(new Runnable() {
            public void run() {
                try {
                    bizLog.info("Tesla Framework received shutdown instruction and begin to shutdown.");
                    INSTANCE.shutdown();

                } catch (Throwable e) {
                    if(null != frameworkContext && frameworkContext.getLogger() != null) {
                        frameworkContext.getLogger().error("Tesla Framework shutdown error", e);
                    }
                    bizLog.error("Tesla Framework shutdown error:" + e.getMessage(), e);
                }
            }
        });
        shutdownHookThread.setDaemon(true);
        shutdownHookThread.setName("TESLA-FRAMEWORK-SHUTDOWN-HOOK-THREAD");
        Runtime.getRuntime().addShutdownHook(shutdownHookThread);
    }

    /**
     * 启动tesla框架
     */
    public synchronized FrameworkContext launch(String[] args) throws Exception {
        // A repeated call returns the existing context without reloading or restarting modules.
        if (frameworkContext != null) {
            return frameworkContext;
        }

        printBanner();

        TeslaConfiguration config = TeslaConfiguration._instance();
        // ServiceLoader.load uses the thread context class loader to find the TeslaModule
        // providers listed under META-INF/services.
        frameworkContext = new FrameworkContext(config, ServiceLoader.load(TeslaModule.class));
        logger = FrameworkContext.getLogger(this.getClass());

        List<TeslaModule> allServices = frameworkContext.getAllLoadedServices();

        // Sorts by ascending level; for example, server 2, admin 0 and refer 1 become admin,
        // refer, server. Collections.sort is stable, so modules with equal levels keep their
        // discovery order.
        Collections.sort(allServices, new Comparator<TeslaModule>() {
            @Override
            public int compare(TeslaModule o1, TeslaModule o2) {
                return o1.getStartLevel() - o2.getStartLevel();
            }
        });

        //init
        for (TeslaModule module : allServices) {
            // Every module finishes init before any module starts. The first failure is logged
            // with the module class name and rethrown, later modules are skipped, and
            // frameworkContext stays assigned.
            try {
                module.init(frameworkContext);
            } catch (Throwable e) {
                logger.error("TeslaModule:" + module.getClass().getName() + " init error", e);
                throw e;
            }
        }
        logger.info("Tesla Framework init finished!");

        //start
        for (TeslaModule module : allServices) {
            try {
                module.start(frameworkContext);
            } catch (Throwable e) {
                logger.error("TeslaModule:" + module.getClass().getName() + " start error", e);
                throw e;
            }
        }
        logger.info("Tesla Framework starting finished!");
        bizLog.info("Tesla Framework starting finished!");

        // Resets the flag so that a launch following an earlier shutdown can be shut down again.
        shutdown = false;
        // The event is dispatched synchronously on this thread, before launch returns the context.
        FrameworkEventDispatcher.publishEvent(new FrameworkStartedEvent());
        TeslaVersionUploader.upload();
        return frameworkContext;
    }

    /**
     * 应用关闭. <br>
     *
     * @throws Exception
     */
    public synchronized void shutdown() throws Exception {
        // Does nothing if launch never ran or shutdown already finished.
        if (!shutdown && frameworkContext != null) {
            bizLog.info("Tesla Framework is going to shutdown!");
            // 执行shutdown Hook
            FrameworkShutdownHookHub.callback();

            FrameworkContext toClose = frameworkContext;
            // Cleared before stopping modules, so getFrameworkContext returns null during stop,
            // and a later launch builds a new context.
            frameworkContext = null;
            List<TeslaModule> allServices = toClose.getAllLoadedServices();
            // Sorts the same list by descending level; for example, admin 0, refer 1 and server 2
            // are stopped as server, refer, admin.
            Collections.sort(allServices, new Comparator<TeslaModule>() {
                @Override
                public int compare(TeslaModule o1, TeslaModule o2) {
                    return o2.getStartLevel() - o1.getStartLevel();
                }
            });

            for (TeslaModule module : allServices) {
                try {
                    bizLog.info("TeslaModule:" + module.getClass().getSimpleName() + " begin to stop.");
                    module.stop(toClose);
                } catch (Throwable e) {
                    // A stop failure is only logged, and the loop continues so every remaining
                    // module still gets stopped. The logger is set, because a non-null context
                    // implies launch ran.
                    logger.error("TeslaModule:" + module.getClass().getName() + " stop error", e);
                }
            }
            FrameworkEventDispatcher.publishEvent(new FrameworkStoppedEvent());
            logger.info("Tesla Framework has been shutdown!");
            bizLog.info("Tesla Framework has been shutdown!");
            shutdown = true;
        }
    }

    /**
     * 推断出真正的main方法所在class
     */
    private Class<?> deduceMainApplicationClass() {
        // Frames go from innermost to outermost, so this returns the nearest frame named main. It
        // returns null when there is no such frame, as on a non-main thread, or when the class
        // cannot be loaded.
        try {
            StackTraceElement[] stackTrace = new RuntimeException().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTrace) {
                if ("main".equals(stackTraceElement.getMethodName())) {
                    return Class.forName(stackTraceElement.getClassName());
                }
            }
        } catch (ClassNotFoundException ex) {
            // Swallow and continue
        }
        return null;
    }

    public FrameworkContext getFrameworkContext() {
        return this.frameworkContext;
    }

    private void printBanner() {
        // The deduced class may be null and is passed through to the banner unchanged.
        DEFAULT_BANNER.printBanner(this.deduceMainApplicationClass());
    }
}
