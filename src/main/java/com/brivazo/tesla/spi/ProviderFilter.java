package com.brivazo.tesla.spi;

import com.brivazo.tesla.common.exception.InvokeException;
import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;
import com.brivazo.tesla.core.URL;
import com.brivazo.tesla.framework.FrameworkContext;

/**
 * Extends by Tesla Service Provider to convert to Tesla Filter
 *
 */
public interface ProviderFilter {

    /**
     * Filter Initialize Method
     *
     * @param frameworkContext - FrameworkContext which provides resources &
     *                         information in the initializing period of framework
     */
    void init(FrameworkContext frameworkContext);

    /**
     * Same contract as Filter.invoke, plus the provider URL. The invoker continues the filter
     * chain.
     */
    Result invoke(final Invocation invocation, final Invoker invoker, URL url) throws InvokeException;

}
