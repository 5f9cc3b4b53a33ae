/*
 * Checks how FilteredInvokerFactory wraps the invoker made by a base InvokerFactory in the filters
 * that getFilters returns. Filters are initialised in list order, and at call time the last one
 * runs first and each passes on to the next until the base invoker runs. close on the wrapped
 * invoker reaches the base, and with no filters the base invoker comes back unwrapped. Filters and
 * the base invoker record their steps in one static list, which is cleared before each test.
 */
package com.brivazo.tesla.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.spi.Filter;
import com.brivazo.tesla.spi.Invoker;
import com.brivazo.tesla.spi.InvokerFactory;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FilteredInvokerFactoryTest {

    static final List<String> calls = new CopyOnWriteArrayList<String>();

    /**
     * getFilters runs in the constructor of FilteredInvokerFactory, before this class's fields
     * are set, so the filters come from a static field.
     */
    static List<Filter> filters;

    static class Factory extends FilteredInvokerFactory<String> {
        Factory(InvokerFactory<String> invokerFactory) {
            // The first constructor argument is null; NamedFilter.init ignores what it is given.
            super(null, invokerFactory);
        }

        @Override
        protected Iterable<? extends Filter> getFilters() {
            return filters;
        }
    }

    static class NamedFilter implements Filter {
        private final String name;

        NamedFilter(String name) {
            this.name = name;
        }

        @Override
        public void init(FrameworkContext frameworkContext) {
            calls.add("init " + name);
        }

        @Override
        public Result invoke(Invocation invocation, Invoker invoker) throws com.brivazo.tesla.common.exception.InvokeException {
            calls.add(name);
            // Passes the call on to the next invoker, so the recorded order shows how the filters
            // nest.
            return invoker.invoke(invocation);
        }
    }

    private final Invoker base = new Invoker() {
        @Override
        public Result invoke(Invocation invocation) {
            calls.add("invoker");
            return new Result();
        }

        @Override
        public void close() {
            calls.add("closed");
        }
    };

    private final InvokerFactory<String> baseFactory = new InvokerFactory<String>() {
        @Override
        public Invoker newInvoker(String config) {
            return base;
        }
    };

    @BeforeEach
    void clearCalls() {
        calls.clear();
    }

    @Test
    void theLastFilterIsOutermostAndCloseReachesTheInvoker() throws Exception {
        // With filters a then b, the expected order "b", "a", "invoker" shows that b wraps a,
        // which wraps the base.
        filters = Arrays.<Filter>asList(new NamedFilter("a"), new NamedFilter("b"));
        Invoker invoker = new Factory(baseFactory).newInvoker("config");
        invoker.invoke(new Invocation());
        invoker.close();
        // "closed" last shows close went through both filters to the base invoker.
        assertEquals(Arrays.asList("init a", "init b", "b", "a", "invoker", "closed"), calls);
    }

    @Test
    void noFilterLeavesTheInvokerAndOneFilterWrapsIt() throws Exception {
        filters = Collections.emptyList();
        // assertSame shows the base invoker is returned as is, not wrapped.
        assertSame(base, new Factory(baseFactory).newInvoker("config"));

        // Reassigned before the new factory is built, because the constructor reads the filters.
        filters = Arrays.<Filter>asList(new NamedFilter("a"));
        new Factory(baseFactory).newInvoker("config").invoke(new Invocation());
        assertEquals(Arrays.asList("init a", "a", "invoker"), calls);
    }
}
