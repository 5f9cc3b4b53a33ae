package com.brivazo.tesla.spi;

import com.brivazo.tesla.core.URL;

import java.io.IOException;
import java.util.List;

/**
 * SPI used at Client Side,
 * Provider Directory which helps to find Provider's IP:Port List according to Service{Name|Db|Group}
 *
 */
public interface Directory {

    /**
     * Find Provider's IP:Port List
     *
     * @param url
     * @return
     */
    List<URL> listProviderUrls(String url);

    /**
     * lookup a provider's invoker
     *
     * @param targetAppName
     * @param url
     * @return
     * @throws Exception
     */
    Invoker lookupInvoker(String targetAppName, URL url) throws Exception;

    /**
     * mark a provider of the target app as invalid
     *
     * @param targetApp
     * @param url
     */
    void invalidProvider(String targetApp, URL url);

    /**
     * destroy directory
     *
     * @throws IOException
     */
    void destroy() throws IOException;

}
