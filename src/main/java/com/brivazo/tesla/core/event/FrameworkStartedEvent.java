package com.brivazo.tesla.core.event;

import com.brivazo.tesla.framework.TeslaEvent;

/**
 * 框架启动完成后，发布此事件，用于监听框架启动完成，通知相关模块进行操作.
 *
 */
public class FrameworkStartedEvent implements TeslaEvent {
}
