/*
 * Schedules every given timer task at a fixed rate on one shared daemon Timer, with the interval
 * in milliseconds.
 */
package com.brivazo.tesla.monitor;

import java.util.Calendar;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 指定的任务监控中心
 */
public class MonitorCenter {
    private Timer timer;
    private final String threadName;
    private final int interval;
    private final Collection<? extends TimerTask> monitorTasks;

    public MonitorCenter(final String threadName, final Collection<? extends TimerTask> monitorTasks, final int interval) {
        this.threadName = threadName;
        this.monitorTasks = monitorTasks;
        this.interval = interval;
    }

    public void init() {
        // When the interval is zero or negative, or there are no tasks, nothing is scheduled and
        // timer stays null.
        if (this.interval > 0 && !this.monitorTasks.isEmpty()) {
            // A daemon thread, so the timer never keeps the JVM alive once the framework has stopped.
            this.timer = new Timer(this.threadName, true);
            final Calendar calendar = Calendar.getInstance();
            // The first run falls at second 58 of the current minute. If that moment has passed,
            // fixed-rate scheduling runs the missed executions at once. For example, a start at
            // second 59 with a 10000 ms interval gives a first time 1 s in the past, so one run
            // happens immediately.
            calendar.set(Calendar.SECOND, 58);
            for (final TimerTask monitorTask : this.monitorTasks) {
                this.timer.scheduleAtFixedRate(monitorTask, calendar.getTime(), this.interval);
            }
        }
    }
}
