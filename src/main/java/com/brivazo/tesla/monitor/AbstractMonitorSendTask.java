/*
 * A timer task that calls the subclass's sendMonitorData on each run. Any exception is logged and
 * swallowed, because an uncaught exception would end java.util.Timer's thread and cancel every
 * later run. monitors stays an empty list until setMonitors is called.
 */
package com.brivazo.tesla.monitor;

import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.framework.FrameworkContext;

import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

/**
 * 监控数据发送任务抽象类
 */
public abstract class AbstractMonitorSendTask extends TimerTask {

    protected final Logger logger;

    protected List<Monitor<?>> monitors = Collections.emptyList();
    
    public AbstractMonitorSendTask(final FrameworkContext context) {
        this.logger = FrameworkContext.getLogger(this.getClass());
    }

    public abstract void sendMonitorData() throws Exception;

    public void setMonitors(final List<Monitor<?>> monitors) {
        this.monitors = monitors;
    }

    @Override
    public void run() {
        try {
            this.sendMonitorData();
        } catch (final Exception e) {
            this.logger.error("send monitor data error! ignored.", e);
        }
    }
}
