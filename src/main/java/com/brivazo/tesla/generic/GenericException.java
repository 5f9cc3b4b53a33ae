package com.brivazo.tesla.generic;

/**
 * 泛化调用异常
 */
public class GenericException extends Exception {
    private static final long serialVersionUID = 4310924117327418932L;

    public GenericException(String message) {
        super(message);
    }
}
