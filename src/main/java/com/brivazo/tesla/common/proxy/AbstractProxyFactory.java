/*
 * Turns a class's public methods into name-based dispatch for calls that arrive with a method
 * name, arguments and optional argument types. Subclasses supply proxy creation and
 * getMethodCaller, which wraps one Method. getDelegateCaller runs getMethodCaller once for each
 * method that getMethods4Call selects. It stores the results in two maps that a
 * DefaultDelegateCaller then reads on every call. getMethods4Proxy picks the methods a proxy can
 * intercept.
 */
package com.brivazo.tesla.common.proxy;

import com.brivazo.tesla.common.ConcurrentHashMapV8;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态代理&方法调用基类
 */
public abstract class AbstractProxyFactory implements ProxyFactory {

    /**
     * Builds two lookup tables for the class. One is keyed by name plus the exact parameter list
     * and serves calls that give argument types. The other is keyed by name alone and serves calls
     * with zero or one argument type that the first does not match.
     */
    @Override
    public DelegateCaller getDelegateCaller(Class<?> clazz) {
        Collection<Method> methods = getMethods4Call(clazz);
        // Both tables are filled only here; DefaultDelegateCaller only reads them afterwards.
        Map<String, Map<Collection<Class<?>>, MethodCaller>> overloadedMethodCallers = new ConcurrentHashMapV8<String, Map<Collection<Class<?>>, MethodCaller>>();
        Map<String, MethodCaller> methodCallers = new ConcurrentHashMapV8<String, MethodCaller>();

        for (Method method : methods) {
            Class<?>[] parameterTypes = method.getParameterTypes();

            MethodCaller caller = getMethodCaller(method, clazz);
            // The name-only entry is set by the first method of a name and later overwritten only
            // by zero- or one-parameter overloads. If getMethods yields foo(int,int) and then
            // foo(String), the entry ends as foo(String); in the reverse order it also stays
            // foo(String). Among several such overloads the last one seen wins, and getMethods
            // returns methods in no set order.
            MethodCaller preCaller = methodCallers.get(method.getName());
            if (preCaller == null || parameterTypes == null
                || parameterTypes.length <= 1) {
                methodCallers.put(method.getName(), caller);
            }

            Map<Collection<Class<?>>, MethodCaller> callers = overloadedMethodCallers.get(method.getName());
            if (callers == null) {
                callers = new HashMap<Collection<Class<?>>, MethodCaller>();
                overloadedMethodCallers.put(method.getName(), callers);
            }
            // List keys compare element by element, so a fresh Arrays.asList of an equal type
            // array finds this entry.
            callers.put(Arrays.asList(method.getParameterTypes()), caller);
        }
        return new DefaultDelegateCaller(overloadedMethodCallers, methodCallers);
    }

    /**
     * Keeps public methods, inherited ones included, but drops statics and Object's final methods
     * such as getClass and wait; toString, equals and hashCode stay callable.
     */
    protected Collection<Method> getMethods4Call(Class<?> clazz) {
        Method[] methods = clazz.getMethods();
        List<Method> methods4Call = new ArrayList<Method>();
        for (Method method : methods) {
            if ((method.getDeclaringClass().equals(Object.class)
                 && Modifier.isFinal(method.getModifiers()))
                || Modifier.isStatic(method.getModifiers()))
                continue;
            methods4Call.add(method);
        }
        return methods4Call;
    }

    /**
     * Drops every static or final method, since a generated proxy cannot override them.
     */
    protected Collection<Method> getMethods4Proxy(Class<?> clazz) {
        Method[] methods = clazz.getMethods();
        List<Method> methods4Proxy = new ArrayList<Method>();
        for (Method method : methods) {
            if (Modifier.isStatic(method.getModifiers())
                || Modifier.isFinal(method.getModifiers())) {
                continue;
            }
            methods4Proxy.add(method);
        }
        return methods4Proxy;
    }

    protected abstract MethodCaller getMethodCaller(Method method, Class<?> clazz);

    /**
     * Invokes one wrapped method on the given target, with the arguments passed through as
     * received.
     */
    public interface MethodCaller {
        Object invoke(Object targetBean, Object[] dynamicArgs) throws Throwable;
    }

    protected static class DefaultDelegateCaller implements DelegateCaller {

        private Map<String, Map<Collection<Class<?>>, MethodCaller>> overloadedMethodCallers;

        private Map<String, MethodCaller> methodCallers;

        private DefaultDelegateCaller(Map<String, Map<Collection<Class<?>>, MethodCaller>> overloadedMethodCallers,
                                     Map<String, MethodCaller> methodCallers) {
            this.overloadedMethodCallers = overloadedMethodCallers;
            this.methodCallers = methodCallers;
        }

        /**
         * Two or more argument types with no exact match throw even when the name exists: foo with
         * [int, int] is not found if only foo(int, long) is stored. A single unmatched type, such
         * as [Integer] for foo(int), still reaches the name-only entry.
         */
        @Override
        public Object call(Object target, String methodName, Object[] args,
                           Class<?>[] argTypes) throws Throwable {
            MethodCaller caller = null;
            // Given argument types look in the exact-overload table first; null, empty or single
            // types then fall back to the name-only table.
            if (argTypes != null && argTypes.length > 0) {
                Map<Collection<Class<?>>, MethodCaller> overloadedCallers = overloadedMethodCallers.get(methodName);
                if (overloadedCallers != null) {
                    caller = overloadedCallers.get(Arrays.asList(argTypes));
                }
            }
            if (caller == null && (argTypes == null || argTypes.length <= 1)) {
                caller = methodCallers.get(methodName);
            }
            if (caller == null) {
                throw new com.brivazo.tesla.common.exception.NoSuchMethodException("can not find MethodCaller of methodName:"
                        + methodName + ",argTypes:" + Arrays.toString(argTypes)
                        + ",please check if the service's provider defined it or not!");
            }
            return caller.invoke(target, args);
        }
    }
}
