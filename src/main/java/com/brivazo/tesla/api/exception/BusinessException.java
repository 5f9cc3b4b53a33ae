package com.brivazo.tesla.api.exception;

/**
 * Exception of a business rule that a service refuses; it travels unchecked.
 */
public class BusinessException extends RuntimeException {
	private static final long serialVersionUID = -3391460421418523286L;

	public BusinessException() {
		super();
	}

	public BusinessException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(Throwable cause) {
		super(cause);
	}

}
