package com.brivazo.tesla.spi;

/**
 * InvokerFactory
 *
 */
public interface InvokerFactory<I> {

    /**
     * new a Invoker according to input
     *
     * @param input
     * @return
     * @throws Exception
     */
    Invoker newInvoker(I input)
            throws Exception;

}
