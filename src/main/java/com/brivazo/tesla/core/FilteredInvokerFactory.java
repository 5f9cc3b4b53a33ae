/*
 * Decorates another invoker factory so each invoker it builds runs behind the subclass's filters.
 * The filters are fetched and initialized once, at construction, and then shared by every invoker
 * made.
 */
package com.brivazo.tesla.core;

import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.spi.Filter;
import com.brivazo.tesla.spi.Invoker;
import com.brivazo.tesla.spi.InvokerFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class FilteredInvokerFactory<T> implements InvokerFactory<T> {
	private InvokerFactory<T> invokerFactory;
	private List<Filter> filters;

	protected abstract Iterable<? extends Filter> getFilters();

	public FilteredInvokerFactory(FrameworkContext context, InvokerFactory<T> invokerFactory) {
		this.invokerFactory = invokerFactory;

		filters = new ArrayList<Filter>();
		// getFilters runs inside this constructor, before subclass fields are assigned, so it must
		// not rely on them.
		for (Filter filter : getFilters()) {
			filter.init(context);
			filters.add(filter);
		}
	}

	@Override
	public Invoker newInvoker(T config) throws Exception {
		Invoker invoker = this.invokerFactory.newInvoker(config);
		// With no filters the plain invoker is returned unwrapped, and a single filter avoids
		// building a chain.
		switch (filters.size()) {
			case 0:
				return invoker;
			case 1:
				return new FilteredInvoker(filters.iterator().next(), invoker);
			default:
				return new MultiFilteredInvoker(filters, invoker);
		}
	}
}
