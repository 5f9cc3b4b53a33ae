package com.brivazo.tesla.core;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One call: the service and its version, the method, its parameter types and arguments, and
 * whether the caller waits for a result.
 */
public class Invocation implements Serializable {
	private static final long serialVersionUID = -4355285085441097045L;

	private String service;
	private String version;
	private String methodName;
	private Class<?>[] parameterTypes;
	private Object[] arguments;
	private boolean oneway;

	public Invocation() {
	}

	public Invocation(String service, String version, String methodName, Class<?>[] parameterTypes, Object[] arguments) {
		this.service = service;
		this.version = version;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
		this.arguments = arguments;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}

	public void setParameterTypes(Class<?>[] parameterTypes) {
		this.parameterTypes = parameterTypes;
	}

	public Object[] getArguments() {
		return arguments;
	}

	public void setArguments(Object[] arguments) {
		this.arguments = arguments;
	}

	/**
	 * A oneway call gets no response, not even an error.
	 */
	public boolean isOneway() {
		return oneway;
	}

	public void setOneway(boolean oneway) {
		this.oneway = oneway;
	}

	@Override
	public String toString() {
		return "Invocation{service=" + service + ",version=" + version + ",methodName=" + methodName
				+ ",parameterTypes=" + Arrays.toString(parameterTypes) + ",arguments=" + Arrays.toString(arguments)
				+ ",oneway=" + oneway + '}';
	}
}
