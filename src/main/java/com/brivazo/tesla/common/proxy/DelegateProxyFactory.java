package com.brivazo.tesla.common.proxy;

import java.lang.reflect.InvocationHandler;

/**
 * Joins two factories: delegate callers come from the first, proxies from the second.
 */
public class DelegateProxyFactory implements ProxyFactory {

    private final ProxyFactory callerFactory;
    private final ProxyFactory proxyFactory;

    public DelegateProxyFactory(ProxyFactory callerFactory, ProxyFactory proxyFactory) {
        this.callerFactory = callerFactory;
        this.proxyFactory = proxyFactory;
    }

    @Override
    public <T> T proxy(Class<T> clazz, InvocationHandler invocationHandler) {
        return proxyFactory.proxy(clazz, invocationHandler);
    }

    @Override
    public DelegateCaller getDelegateCaller(Class<?> clazz) {
        return callerFactory.getDelegateCaller(clazz);
    }
}
