package com.brivazo.tesla.network;

public class SerializationException extends RuntimeException {
    private static final long serialVersionUID = -6240618537207744417L;

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
