/*
 * Dispatches calls through a ReflectASM MethodAccess built once for each getDelegateCaller call.
 * Proxying is not supported and always throws.
 */
package com.brivazo.tesla.common.proxy;

import com.esotericsoftware.reflectasm.MethodAccess;
import com.brivazo.tesla.common.annotation.ThreadSafe;

import java.lang.reflect.InvocationHandler;

/**
 * 基于ReflectAsm方法调用的实现（不支持动态代理）<br/>
 */
@ThreadSafe
public class ReflectAsmProxyFactory implements ProxyFactory {

    @Override
    public <T> T proxy(Class<T> clazz, InvocationHandler invocationHandler) {
        throw new UnsupportedOperationException("this operation is not supported by "
                                                + getClass().getCanonicalName());
    }

    @Override
    public DelegateCaller getDelegateCaller(Class<?> clazz) {
        // Generating the accessor class is the costly step; the returned caller keeps it and
        // reuses it on every call.
        MethodAccess methodAccess = MethodAccess.get(clazz);
        return new DelegateCallerAdaptor(methodAccess);
    }

    private static class DelegateCallerAdaptor implements DelegateCaller {
        private MethodAccess methodAccess;

        private DelegateCallerAdaptor(MethodAccess methodAccess) {
            this.methodAccess = methodAccess;
        }

        @Override
        public Object call(Object target, String methodName, Object[] args,
                           Class<?>[] parameterTypes) {
            // Given parameter types pick the method by name and exact types; without them
            // MethodAccess picks it by name and by the number of arguments.
            if (parameterTypes != null) {
                // getIndex throws IllegalArgumentException when no method has that name and
                // exactly those types.
                return methodAccess.invoke(target, methodAccess.getIndex(methodName, parameterTypes), args);
            }
            // With null args this looks for a method of that name with no parameters. When several
            // overloads share a name and count, the first one MethodAccess lists is used.
            return methodAccess.invoke(target, methodName, args);
        }

    }

}
