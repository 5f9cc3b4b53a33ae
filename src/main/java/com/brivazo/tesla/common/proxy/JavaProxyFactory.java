/*
 * Proxies through JDK dynamic proxies, which accept only interfaces, and dispatches calls through
 * plain Method.invoke.
 */
package com.brivazo.tesla.common.proxy;

import com.brivazo.tesla.common.annotation.NotThreadSafe;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * java默认实现动态代理类
 */
@NotThreadSafe
public class JavaProxyFactory extends AbstractProxyFactory {
    @Override
    public <T> T proxy(Class<T> clazz, final InvocationHandler invocationHandler) {
        // The proxy is defined in clazz's class loader and implements only clazz; a clazz that is
        // not an interface makes newProxyInstance throw IllegalArgumentException.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
                                          new Class[] {clazz}, invocationHandler);
    }

    @Override
    protected MethodCaller getMethodCaller(final Method method, Class<?> clazz) {
        return new MethodCaller() {
            @Override
            public Object invoke(Object targetBean, Object[] dynamicArgs) throws Exception {
                // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
                return method.invoke(targetBean, dynamicArgs);
            }
        };
    }

}
