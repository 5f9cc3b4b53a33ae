package com.brivazo.tesla.spi;

import com.brivazo.tesla.common.exception.InvokeException;
import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;

import java.io.Closeable;

/**
 * Invoke Interface
 * A {@link Directory} locates a business node for a service, and build a {@link Invoker} for it.
 *
 */
public interface Invoker extends Closeable {

    /**
     * Remoting invoke interface
     *
     * @param invocation {@link Invocation}, paired with to-be-invoked method's arguments
     * @return {@link Result}
     * @throws InvokeException call fail, which means remoting call fail
     */
    Result invoke(Invocation invocation)
            throws InvokeException;

}
