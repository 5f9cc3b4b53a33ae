/*
 * Shared state handed to every TeslaModule during init, start and stop. It holds the configuration
 * and a mutable list of the loaded modules, which FrameworkLauncher sorts in place before each
 * phase. The monitor, invoker factory, directory and registry proxy slots stay null until some
 * module sets them. The refer listener aggregate is created with the context and has no setter, so
 * modules add listeners to that one instance.
 */
package com.brivazo.tesla.framework;

import com.brivazo.tesla.common.lang.Preconditions;
import com.brivazo.tesla.common.logging.InternalLoggerFactory;
import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.core.ReferConfig;
import com.brivazo.tesla.core.TeslaConfiguration;
import com.brivazo.tesla.core.URL;
import com.brivazo.tesla.monitor.Monitor;
import com.brivazo.tesla.spi.Directory;
import com.brivazo.tesla.spi.InvokerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tesla框架执行容器. <br>
 */
public final class FrameworkContext {
    private final TeslaConfiguration configuration;
    /**
     * Returned as-is by getAllLoadedServices, so sorting done by the launcher reorders this field:
     * ascending after launch, descending after shutdown.
     */
    private final List<TeslaModule> loadedServices;
    private final Logger logger;
    /**
     * Starts null; only setProviderConcurrencyMonitor fills it, so readers must handle null if no
     * module has set it yet.
     */
    private Monitor<Map<String, ConcurrentMap<URL, AtomicInteger>>> providerConcurrencyMonitor;
    private InvokerFactory<ReferConfig<?>> invokerFactory;
    private Directory directory;
    private Object registryServiceProxy;

    /**
     * 服务refer监听器集合
     */
    private MultiServiceReferListener serviceReferListeners = new MultiServiceReferListener();

    public FrameworkContext(TeslaConfiguration configuration, Iterable<TeslaModule> loadedServices) {
        this.configuration = Preconditions.checkNotNull(configuration);

        // Copying drains the iterable once; with a ServiceLoader this is where each module is
        // instantiated, and the result is a list that can be sorted.
        this.loadedServices = new ArrayList<TeslaModule>();
        for (TeslaModule teslaModule : loadedServices) {
            this.loadedServices.add(teslaModule);
        }
        logger = getLogger(getClass());
    }

    public TeslaConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Live list, not a copy; changes made by callers are seen by every later reader of this
     * context.
     */
    public List<TeslaModule> getAllLoadedServices() {
        return loadedServices;
    }

    /**
     * Export接口的在线请求响应
     */
    public Monitor<Map<String, ConcurrentMap<URL, AtomicInteger>>> getProviderConcurrencyMonitor() {
        return providerConcurrencyMonitor;
    }

    public void setProviderConcurrencyMonitor(
        Monitor<Map<String, ConcurrentMap<URL, AtomicInteger>>> providerConcurrencyMonitor) {
        this.providerConcurrencyMonitor = providerConcurrencyMonitor;
    }

    /**
     * 用于存储 Refer 的 hints 信息
     */
    public Directory getDirectory() {
        return directory;
    }

    public void setDirectory(Directory directory) {
        this.directory = directory;
    }

    public void setInvokerFactory(InvokerFactory<ReferConfig<?>> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public InvokerFactory<ReferConfig<?>> getInvokerFactory() {
        return invokerFactory;
    }

    /**
     * Always the same instance; callers add listeners to it rather than replacing it.
     */
    public MultiServiceReferListener getServiceReferListeners() {
        return serviceReferListeners;
    }

    public Object getRegistryServiceProxy() {
        return registryServiceProxy;
    }

    public void setRegistryServiceProxy(Object registryServiceProxy) {
        this.registryServiceProxy = registryServiceProxy;
    }

    /**
     * 获取 logger
     *
     * @param clazz
     * @return
     */
    public static Logger getLogger(Class<?> clazz) {
        // Static so classes can get a logger without holding a context instance.
        return InternalLoggerFactory.getLogger(clazz);
    }

    public Logger getLogger() {
        return logger;
    }

}
