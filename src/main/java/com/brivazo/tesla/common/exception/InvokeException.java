package com.brivazo.tesla.common.exception;

/**
 * Thrown when a call fails: by an Invoker, a Filter or a DelegateCaller.
 */
public class InvokeException extends Exception {

    static final long serialVersionUID = 2843609163217445513L;

    public InvokeException() {

    }

    public InvokeException(String msg) {
        super(msg);
    }

}
