package com.brivazo.tesla.common.proxy;

import java.lang.reflect.InvocationHandler;

/**
 * Creates proxies and per-class DelegateCallers. An implementation may support only one of the
 * two.
 */
public interface ProxyFactory {
    public <T> T proxy(Class<T> clazz, InvocationHandler invocationHandler);

    public DelegateCaller getDelegateCaller(Class<?> clazz);

    public interface DelegateCaller {
        /**
         * 调用目标方法
         * 
         * @param target 目标对象
         * @param methodName 方法名
         * @param args 动态参数
         * @param parameterTypes 参数类型
         */
        Object call(Object target, String methodName, Object[] args, Class<?>[] parameterTypes) throws Throwable;
    }
}
