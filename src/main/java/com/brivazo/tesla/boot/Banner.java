/*
 * Contract for printing a startup banner for a given class.
 */
package com.brivazo.tesla.boot;

/**
 * Tesla启动Banner接口
 */
public interface Banner {
	public void printBanner(Class<?> sourceClazz);
}
