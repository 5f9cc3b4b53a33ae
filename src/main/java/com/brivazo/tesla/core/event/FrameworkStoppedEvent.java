package com.brivazo.tesla.core.event;

import com.brivazo.tesla.framework.TeslaEvent;

/**
 * 框架各模块停止后，发布此事件，用于监听框架关闭，通知相关模块进行操作.
 *
 */
public class FrameworkStoppedEvent implements TeslaEvent {
}
