package com.brivazo.tesla.framework;

import java.io.Serializable;

/**
 * 框架事件
 *
 * 支持序列化
 */
public interface TeslaEvent extends Serializable {
}
