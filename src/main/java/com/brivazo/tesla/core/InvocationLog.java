/*
 * Holds one call's record for logging (caller, service, method, arguments, elapsed time, result
 * and both addresses). It is filled through the nested builder and rendered by toString as a
 * single brace-delimited line.
 */
package com.brivazo.tesla.core;

import java.util.Arrays;

public class InvocationLog {
    private String remoteApp;
    private String service;
    private String method;
    private Object[] arguments;
    private long rt;// 耗时ms

    private int resultStatus;
    private Object resultValue;

    private String localAddress;
    private String remoteAddress;

    /**
     * Owns a single log object, and build hands out that same object. Setters called after build
     * still change it, so one builder should not be reused for a second log.
     */
    public static class Builder {
        private final InvocationLog invocationLog = new InvocationLog();

        public Builder() {

        }

        public Builder setRemoteApp(String appName) {
            this.invocationLog.remoteApp = appName;
            return this;
        }

        public Builder setService(String serviceName) {
            this.invocationLog.service = serviceName;
            return this;
        }

        public Builder setMethod(String method) {
            this.invocationLog.method = method;
            return this;
        }

        /**
         * Copies the array so the caller's arguments are left untouched. Any argument whose text
         * is longer than 500 characters becomes a String of its first 500 characters plus eight
         * dots, so a 600-character string turns into 508 characters. Shorter arguments keep their
         * original object, and null or empty arrays are stored as given.
         */
        public Builder setArguments(Object[] args) {
            if (null != args && args.length > 0) {
                Object[] tmp = new Object[args.length];
                for(int i = 0; i < args.length; i++){
                	Object arg = args[i];
                	if(null != arg && arg.toString().length() > 500){
                		tmp[i] = arg.toString().substring(0, 500) + "........";
                	}else{
                		tmp[i] = arg;
                	}
                }
                invocationLog.arguments = tmp;
            } else {
                invocationLog.arguments = args;
            }
            return this;
        }

        public Builder setRt(Long rt) {
            // A null time is recorded as 0.
            this.invocationLog.rt = rt == null ? 0L : rt;
            return this;
        }

        public Builder setResultStatus(int status) {
            this.invocationLog.resultStatus = status;
            return this;
        }

        public Builder setResultValue(Object value) {
            this.invocationLog.resultValue = value;
            return this;
        }

        public Builder setLocalAddress(String localAddress) {
            this.invocationLog.localAddress = localAddress;
            return this;
        }

        public Builder setRemoteAddress(String remoteAddress) {
            this.invocationLog.remoteAddress = remoteAddress;
            return this;
        }

        public InvocationLog build() {
            return this.invocationLog;
        }
    }

    @Override
    public String toString() {
        // Arrays.toString prints null arguments, and a null array, as "null".
        return "{" +
                "localAddress=" + this.localAddress +
                ",remoteAddress=" + this.remoteAddress +
                ",remoteApp=" + this.remoteApp +
                ",service=" + this.service +
                ",method=" + this.method +
                ",arguments=" + Arrays.toString(arguments) +
                ",rt=" + this.rt + "ms" +
                ",resultStatus=" + this.resultStatus +
                ",resultValue=" + this.resultValue +
                '}';
    }
}
