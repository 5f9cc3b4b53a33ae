package com.brivazo.tesla.spi;

import com.brivazo.tesla.core.URL;
import com.brivazo.tesla.framework.FrameworkContext;

import java.util.List;

/**
 * Load Balancing Strategy SPI
 *
 */
public interface LoadBalance {

    /**
     * Set-up hook that receives the FrameworkContext, as Filter.init does.
     */
    void init(FrameworkContext frameworkContext);

    /**
     * Select one provider's IP:Port
     *
     * @param providerIpPortList - Provider's IP:Port List
     * @param rand               - a rand key
     * @return
     */
    URL select(final List<URL> providerIpPortList, final String rand);

    String getStrategyName();

}
