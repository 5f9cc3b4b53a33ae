package com.brivazo.tesla.core;

import java.io.Serializable;

/**
 * Outcome of one call: status 0 is success, any other status is an ErrorConstants code.
 */
public class Result implements Serializable {
	private static final long serialVersionUID = 6003186617398315536L;

	private int status;
	private Object value;

	public Result() {
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
