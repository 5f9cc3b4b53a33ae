/*
 * Wraps each call passing through the filter: it times the invoker, turns the outcome into an
 * InvokeContext and sends it, with the subclass's tag map and notation, to the monitor data
 * sender, unless the service:method pair is ignored. init(FrameworkContext) must run before any
 * call, because it sets the logger, the sender and the ignore list, and then init() parses that
 * list into mapIgnored and reads the enable flag. A failure while reporting is only logged, so the
 * call's own result or exception reaches the caller unchanged.
 */
package com.brivazo.tesla.monitor;

import com.brivazo.tesla.common.ConcurrentHashMapV8;
import com.brivazo.tesla.common.Constants;
import com.brivazo.tesla.common.exception.InvokeException;
import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.common.utils.IpUtils;
import com.brivazo.tesla.common.utils.StringUtils;
import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;
import com.brivazo.tesla.core.TeslaConfiguration;
import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.spi.Filter;
import com.brivazo.tesla.spi.Invoker;

import java.util.Map;

public abstract class AbstractInvokeMonitorFilter implements Filter {
    protected Logger logger;
    protected MonitorDataSender<InvokeContext> monitorDataSender;
    protected final String localIP = IpUtils.getLocalIpByNetcard();
    protected String ignoreList;
    /**
     * Keys are "service:method" strings. Only initIgnoreList fills this map and nothing removes
     * entries, so running init again adds to the existing keys.
     */
    protected final Map<String, Boolean> mapIgnored = new ConcurrentHashMapV8<String, Boolean>();
    /**
     * Stays true until init() reads the configured value.
     */
    private boolean monitorEnable = true;

    protected FrameworkContext context;

    public void setIgnoreList(final String ignoreList) {
        this.ignoreList = ignoreList;
    }

    public abstract Map<String, String> getInvokeInfoTag(Invocation invocation);

    public abstract String getFlag();

    public abstract String getNotation();

    protected abstract String getSentryAppName();

    public void init() {
        initIgnoreList();
        monitorEnable = TeslaConfiguration._instance().getPropertyOrDefault(TeslaConfiguration.TESLA_MONITOR_ENABLED, true);
    }

    /**
     * Records are separated by ';' and each has the form "service:method1,method2"; a record
     * without exactly one ':' is skipped. Example: "svc:register,test" yields the keys
     * "svc:register" and "svc:test".
     */
    private void initIgnoreList() {
        if (ignoreList == null || StringUtils.isBlank(ignoreList)) {
            return;
        }

        final String[] ignores = ignoreList.trim().split(";");
        for (int i = 0; i < ignores.length; i++) {
            final String[] ignoreRecord = ignores[i].split(":");
            if (ignoreRecord.length == 2) {
                final String[] methods = ignoreRecord[1].split(",");
                for (int methodIndex = 0; methodIndex < methods.length; methodIndex++) {
                    mapIgnored.put(ignoreRecord[0] + ":" + methods[methodIndex], true);
                }
            }
        }

    }

    @Override
    public Result invoke(final Invocation invocation, final Invoker invoker) throws InvokeException {

        // ignore
        if (this.ignore(invocation)) {
            // An ignored call is neither timed nor reported.
            return invoker.invoke(invocation);
        }

        Result result = null;
        int status = 0;
        int executeTime = 0;
        final long startTime = System.currentTimeMillis();
        try {
            result = invoker.invoke(invocation);
            status = result.getStatus();
        } catch (final Exception e) {
            // 999 marks an exception from the invoker itself; getInvokeContext maps it to a client
            // failure. The exception is rethrown after the finally block has reported it.
            status = 999;
            throw e;
        } finally {
            // Elapsed wall-clock milliseconds, narrowed to int.
            executeTime = (int) (System.currentTimeMillis() - startTime);
            this.pushInvokeInfo(invocation, status, executeTime);
        }

        return result;
    }

    protected void pushInvokeInfo(final Invocation invocation, final int status, final int executeTime) {
        try {
            // The flag is checked here rather than in invoke, so calls are still timed while
            // monitoring is disabled, but nothing is sent.
            if (!this.monitorEnable) {
                return;
            }
            if (this.ignore(invocation)) {
                return;
            }

            final Map<String, String> tag = this.getInvokeInfoTag(invocation);

            final InvokeContext invokeContext = this.getInvokeContext(status, executeTime);

            this.monitorDataSender.sendMonitorData(this.getNotation(), tag, invokeContext);
        } catch (final Throwable e) {
            this.logger.error("[" + this.getClass().getSimpleName() + "-pushInvokeInfo]error,invocation=" + invocation + ",status=" + status + ",executeTime=" + executeTime, e);
        }
    }

    private boolean ignore(final Invocation invocation) {

        final String key = invocation.getService() + ":" + invocation.getMethodName();
        return Boolean.TRUE.equals(this.mapIgnored.get(key));
    }

    /**
     * Maps an invocation status to its monitor context; 999 marks a client-side exception.
     */
    private InvokeContext getInvokeContext(final int status, final int executeTime) {
        // The constructor's success value is always overwritten below. Status 0 means success, 999
        // means a client failure, and any other code means a dependency failure; for example,
        // status 10 (SERVER_INNER_ERROR) sets dependFailure.
        final InvokeContext context = new InvokeContext(true, executeTime);

        switch (status) {
            case 0: {
                context.setSuccess(true);
                break;
            }
            case 999: {
                context.setSuccess(false);
                context.setClientFailure(true);
                break;
            }
            default: {
                context.setSuccess(false);
                context.setDependFailure(true);
                break;
            }
        }
        return context;
    }

    @Override
    public void init(final FrameworkContext context) {
        this.context = context;

        this.logger = FrameworkContext.getLogger(this.getClass());

        this.monitorDataSender = new MonitorDataSentrySender();

        // Replaces any earlier setIgnoreList value, so only the registry service's register and
        // test methods are ignored. init() then parses this list.
        this.setIgnoreList(Constants.REGISTRY_SERVICE_NAME + ":register,test");
        this.init();
    }

}
