/*
 * Builds proxies with Javassist, implementing an interface or subclassing a concrete class, and
 * routes each filtered method call to the given InvocationHandler. This class offers proxying
 * only. getMethodCaller always throws, so the inherited getDelegateCaller throws for any class
 * that has a callable method.
 */
package com.brivazo.tesla.common.proxy;

import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.framework.FrameworkContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Collection;

import javassist.util.proxy.MethodFilter;
import javassist.util.proxy.MethodHandler;
import javassist.util.proxy.Proxy;

public class JavassistApiProxyFactory extends AbstractProxyFactory {

    private final Logger logger = FrameworkContext.getLogger(getClass());

    public JavassistApiProxyFactory(FrameworkContext frameworkContext) {
    }

    @Override
    public <T> T proxy(Class<T> clazz, final InvocationHandler invocationHandler) {
        final Collection<Method> methods = super.getMethods4Proxy(clazz);
        javassist.util.proxy.ProxyFactory proxyFactory = new javassist.util.proxy.ProxyFactory();
        proxyFactory.setFilter(new MethodFilter() {
            @Override
            public boolean isHandled(Method m) {
                logger.debug(" method " + m);
                // Method equality covers the declaring class, name, parameter types and return
                // type, so only methods from getMethods4Proxy reach the handler.
                return methods.contains(m);
            }
        });
        if (clazz.isInterface()) {
            proxyFactory.setInterfaces(new Class[] {clazz});
        } else {
            proxyFactory.setSuperclass(clazz);
        }

        try {
            // Class.newInstance needs a usable no-argument constructor on the generated class; its
            // two checked failures are rethrown as ProxyException.
            final Proxy proxy = (Proxy) proxyFactory.createClass().newInstance();
            proxy.setHandler(new MethodHandler() {
                @Override
                public Object invoke(Object self, Method thisMethod, Method proceed,
                                     Object[] args) throws Throwable {
                    // proceed is never called, so for a class proxy the superclass body of a
                    // handled method does not run unless the handler invokes it.
                    return invocationHandler.invoke(proxy, thisMethod, args);
                }
            });
            return (T) proxy;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new ProxyException(e);
        }
    }

    @Override
    protected MethodCaller getMethodCaller(Method method, Class<?> clazz) {
        throw new UnsupportedOperationException();
    }

}
