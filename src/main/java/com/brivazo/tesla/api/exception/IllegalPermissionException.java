/*
 * Checked exception-style subclass of BusinessException for permission failures; each constructor
 * only forwards its arguments to the matching BusinessException constructor, so message, cause,
 * suppression and stack-trace handling all come from there.
 */
package com.brivazo.tesla.api.exception;

public class IllegalPermissionException extends BusinessException {
	private static final long serialVersionUID = 1411814159447624402L;

	public IllegalPermissionException() {
		super();
	}

	public IllegalPermissionException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public IllegalPermissionException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalPermissionException(String message) {
		super(message);
	}

	public IllegalPermissionException(Throwable cause) {
		super(cause);
	}

}
