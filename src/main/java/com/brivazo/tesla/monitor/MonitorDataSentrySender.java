/*
 * Holds metric names, a time slice and an appName tag, but sendMonitorData reads none of them. It
 * returns false when the context or the notation is null and true otherwise, so nothing is
 * transmitted.
 */
package com.brivazo.tesla.monitor;

import com.brivazo.tesla.common.Constants;
import com.brivazo.tesla.core.TeslaConfiguration;

import java.util.HashMap;
import java.util.Map;

public class MonitorDataSentrySender implements MonitorDataSender<InvokeContext> {
    private final int TESLA_CLUSTER_INVOKE_TIMESLICE_SECONDS = TIME_SLICE;
    private final String CLIENT_INVOKE_SUC_METRIC = "tesla.client.invoke.success";
    private final String CLIENT_INVOKE_FAIL_METRIC = "tesla.client.invoke.failed";
    private final String SERVER_INVOKE_SUC_METRIC = "tesla.server.invoke.success";
    private final String SERVER_INVOKE_FAIL_METRIC = "tesla.server.invoke.failed";
    /**
     * The instance initializer reads the app name once for each sender and falls back to the
     * default name when it is not configured.
     */
    private final Map<String, String> clusterTagMap = new HashMap<String, String>() {
        {
            put("appName", TeslaConfiguration._instance().getPropertyOrDefault(TeslaConfiguration.APP_NAME, Constants.DEFAULT_APP_NAME));
        }
    };




    @Override
    public boolean sendMonitorData(String notation, Map<String, String> tag, InvokeContext invokeContext) {

        if (null == invokeContext || null == notation) {
            return false;
        }
        return true;
    }
}
