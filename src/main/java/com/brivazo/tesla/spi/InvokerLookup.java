package com.brivazo.tesla.spi;

/**
 * InvokerLookup
 *
 */
public interface InvokerLookup<T> {

    /**
     * lookup an invoker by the invocation
     *
     * @param invocation
     * @return
     * @throws Exception
     */
    Invoker lookup(T invocation)
            throws Exception;

}
