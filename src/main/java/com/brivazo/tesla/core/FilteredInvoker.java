/*
 * Puts one filter in front of one invoker: invoke hands the invocation and the wrapped invoker to
 * the filter, which decides how to call through, while close goes straight to the wrapped invoker.
 */
package com.brivazo.tesla.core;

import com.brivazo.tesla.common.exception.InvokeException;
import com.brivazo.tesla.spi.Filter;
import com.brivazo.tesla.spi.Invoker;

import java.io.IOException;

public class FilteredInvoker implements Invoker {
	private final Filter filter;
	private final Invoker invoker;

	public FilteredInvoker(Filter filter, Invoker invoker) {
		this.filter = filter;
		this.invoker = invoker;
	}

	@Override
	public Result invoke(Invocation invocation) throws InvokeException {
		return filter.invoke(invocation, invoker);
	}

	@Override
	public void close() throws IOException {
		invoker.close();
	}
}
