package com.brivazo.tesla.spi;

import com.brivazo.tesla.common.exception.InvokeException;
import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;
import com.brivazo.tesla.framework.FrameworkContext;

/**
 * Filter SPI
 *
 */
public interface Filter {

    /**
     * Filter Initialize Method
     *
     * @param frameworkContext - FrameworkContext which provides resources &
     *                         information in the initializing period of framework
     */
    void init(FrameworkContext frameworkContext);

    /**
     * Filter Invocation Method
     *
     * @param invocation - the invocation to handle
     * @param invoker - Filter Chaining List Visitor
     * @return - Remotely invoked result
     * @throws InvokeException - if service fails to handle, it should throw InvokeException
     */
    Result invoke(final Invocation invocation, final Invoker invoker) throws InvokeException;

}
