/*
 * Exercises three ProxyFactory implementations in two roles. One role builds proxies that route
 * every call to an InvocationHandler. The other supplies DelegateCallers that invoke a method on a
 * target by name, arguments and parameter types. HANDLER returns the method name and first
 * argument, which shows a call reached it. Calculator's overloads differ only in int or long
 * parameters, so each result shows which overload ran. The framework's factory proxies both
 * interfaces and classes, JavaProxyFactory proxies interfaces only, and the Javassist and
 * ReflectAsm factories each refuse one of the two roles.
 */
package com.brivazo.tesla.common.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivazo.tesla.common.exception.NoSuchMethodException;
import com.brivazo.tesla.common.proxy.ProxyFactory.DelegateCaller;
import com.brivazo.tesla.core.AbstractTeslaModule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * The framework's factory is AbstractTeslaModule.delegateProxyFactory: Java reflection calls,
 * Javassist proxies.
 */
class ProxyFactoryTest {

    public interface Greeter {
        String greet(String name);
    }

    public static class Calculator {
        public int add(int a, int b) {
            return a + b;
        }

        public long add(long a, long b) {
            // The extra 1000 tells the overloads apart: add(2, 3) gives 5, add(2L, 3L) gives 1005.
            return a + b + 1000;
        }

        public String echo(String s) {
            return s;
        }

        public String show(int i) {
            return "int " + i;
        }

        public String show(long l) {
            return "long " + l;
        }
    }

    private static final InvocationHandler HANDLER = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Reads only the first argument, which fits because every method proxied in these
            // tests takes one.
            return method.getName() + ":" + args[0];
        }
    };

    @Test
    void proxiedCallsReachTheInvocationHandler() {
        ProxyFactory framework = AbstractTeslaModule.delegateProxyFactory;
        assertEquals("greet:a", framework.proxy(Greeter.class, HANDLER).greet("a"));
        // Calculator is a class, not an interface, so this proxy needs a factory that can subclass
        // it.
        assertEquals("echo:b", framework.proxy(Calculator.class, HANDLER).echo("b"));
        assertEquals("greet:c", new JavaProxyFactory().proxy(Greeter.class, HANDLER).greet("c"));
        // java proxies take interfaces only
        assertThrows(IllegalArgumentException.class, () -> new JavaProxyFactory().proxy(Calculator.class, HANDLER));
    }

    @Test
    void methodsAreFoundByExactTypesAndUpToOneParameterByNameToo() throws Throwable {
        final Calculator target = new Calculator();
        final DelegateCaller caller = AbstractTeslaModule.delegateProxyFactory.getDelegateCaller(Calculator.class);
        // echo is declared with a String parameter, not Object, so this call succeeds only through
        // the lookup by name, and echo has a single overload.
        assertEquals("v", caller.call(target, "echo", new Object[] {"v"}, new Class<?>[] {Object.class}));
        // Both show overloads take one parameter, so the exact primitive type picks between them.
        assertEquals("int 1", caller.call(target, "show", new Object[] {1}, new Class<?>[] {int.class}));
        assertEquals("long 1", caller.call(target, "show", new Object[] {1L}, new Class<?>[] {long.class}));
        assertEquals(5, caller.call(target, "add", new Object[] {2, 3}, new Class<?>[] {int.class, int.class}));
        assertEquals(1005L, caller.call(target, "add", new Object[] {2L, 3L}, new Class<?>[] {long.class, long.class}));

        // Integer.class matches neither add exactly, and add has two overloads with two
        // parameters, so the framework's NoSuchMethodException is thrown.
        assertThrows(NoSuchMethodException.class,
                     () -> caller.call(target, "add", new Object[] {2, 3}, new Class<?>[] {Integer.class, Integer.class}));
        assertThrows(NoSuchMethodException.class, () -> caller.call(target, "missing", new Object[0], new Class<?>[0]));
        // javassist builds proxies only, so the framework takes its callers from the other factory
        assertThrows(UnsupportedOperationException.class, () -> new JavassistApiProxyFactory(null).getDelegateCaller(Calculator.class));
    }

    @Test
    void reflectAsmCallsByExactTypesOrElseByNameAndArgumentCount() throws Throwable {
        ProxyFactory reflectAsm = new ReflectAsmProxyFactory();
        // With null parameter types the caller finds echo by name and argument count.
        assertEquals("v", reflectAsm.getDelegateCaller(Calculator.class).call(new Calculator(), "echo", new Object[] {"v"}, null));
        DelegateCaller caller = reflectAsm.getDelegateCaller(Calculator.class);
        // Given exact types, the int and long overloads of add are told apart, as the 5 and 1005
        // results show.
        assertEquals(5, caller.call(new Calculator(), "add", new Object[] {2, 3}, new Class<?>[] {int.class, int.class}));
        assertEquals(1005L, caller.call(new Calculator(), "add", new Object[] {2L, 3L}, new Class<?>[] {long.class, long.class}));
        // An unknown method gives IllegalArgumentException here, not the NoSuchMethodException the
        // framework's caller throws.
        assertThrows(IllegalArgumentException.class,
                     () -> reflectAsm.getDelegateCaller(Calculator.class).call(new Calculator(), "missing", new Object[0], null));
        // ReflectAsm supplies callers only and refuses to build proxies.
        assertThrows(UnsupportedOperationException.class, () -> reflectAsm.proxy(Greeter.class, HANDLER));
    }
}
