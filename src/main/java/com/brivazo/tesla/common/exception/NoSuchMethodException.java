package com.brivazo.tesla.common.exception;

/**
 * Thrown by DefaultDelegateCaller when no caller matches the method name and argument types.
 */
public class NoSuchMethodException extends InvokeException {

    static final long serialVersionUID = -7034897190745766939L;

    public NoSuchMethodException() {

    }

    public NoSuchMethodException(String msg) {
        super(msg);
    }

}
