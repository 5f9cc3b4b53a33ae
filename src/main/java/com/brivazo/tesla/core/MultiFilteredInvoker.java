/*
 * Chains several filters around one invoker by wrapping it once per filter, so the last filter in
 * iteration order ends up outermost and runs first. For filters [A, B] a call goes through B, then
 * A, then the invoker.
 */
package com.brivazo.tesla.core;

import com.brivazo.tesla.common.exception.InvokeException;
import com.brivazo.tesla.spi.Filter;
import com.brivazo.tesla.spi.Invoker;

import java.io.IOException;

public class MultiFilteredInvoker implements Invoker {
	private Invoker current;

	public MultiFilteredInvoker(Iterable<? extends Filter> filters, Invoker invoker) {
		this.current = invoker;
		for (Filter filter : filters) {
			current = new FilteredInvoker(filter, current);
		}
	}

	@Override
	public Result invoke(Invocation invocation) throws InvokeException {
		return current.invoke(invocation);
	}

	@Override
	public void close() throws IOException {
		current.close();
	}
}
