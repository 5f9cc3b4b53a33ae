package com.brivazo.tesla.common.proxy;

/**
 * A proxy could not be built.
 */
public class ProxyException extends RuntimeException {
    private static final long serialVersionUID = -2478823004934376530L;

    public ProxyException(Throwable cause) {
        super(cause);
    }
}
