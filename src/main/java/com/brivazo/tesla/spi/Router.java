package com.brivazo.tesla.spi;

import com.brivazo.tesla.core.URL;

import java.util.List;

/**
 * Client Route based on configuration set.
 *
 */
public interface Router {

    /**
     * get route info after read config.
     *
     * @param urls - original provider url list form registry
     * @return - selected provider url list
     */
    List<URL> route(final List<URL> urls, final String method);

    /**
     * configure route rule
     *
     * @param rule
     */
    Router config(final String rule);

}
