package com.brivazo.tesla.spi;

import com.brivazo.tesla.core.ReferConfig;

/**
 * ServiceReferListener which will listen the refer and unrefer events
 *
 */
public interface ServiceReferListener {

    /**
     * Called on refer with the config and the Invoker built for it.
     */
    public void refered(final ReferConfig<?> referConfig, final Invoker referedInvoker);

    /**
     * Called on unrefer, and no Invoker is passed.
     */
    public void unrefered(ReferConfig<?> referConfig);

}
