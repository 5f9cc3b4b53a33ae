/*
 * Invokes a named method given its parameter type names and arguments.
 */
package com.brivazo.tesla.generic;

/**
 * 泛化调用接口
 */
public interface GenericService {
    Object $invoke(String method, String[] parameterTypes, Object[] args) throws GenericException;
}
