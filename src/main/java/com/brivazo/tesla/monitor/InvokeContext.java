package com.brivazo.tesla.monitor;

public class InvokeContext {

    public InvokeContext(final boolean success, final long executeTime) {
        super();
        this.success = success;
        this.executeTime = executeTime;
    }

    private volatile boolean success = false;
    private boolean clientFailure = false;
    private boolean dependFailure = false;
    private long executeTime = 0;

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return this.success;
    }

    /**
     * @param success the success to set
     */
    public void setSuccess(final boolean success) {
        this.success = success;
    }

    /**
     * @return the clientFailure
     */
    public boolean isClientFailure() {
        return this.clientFailure;
    }

    /**
     * @param clientFailure the clientFailure to set
     */
    public void setClientFailure(final boolean clientFailure) {
        this.clientFailure = clientFailure;
    }

    /**
     * @return the dependFailure
     */
    public boolean isDependFailure() {
        return this.dependFailure;
    }

    /**
     * @param dependFailure the dependFailure to set
     */
    public void setDependFailure(final boolean dependFailure) {
        this.dependFailure = dependFailure;
    }

    /**
     * @return the executeTime
     */
    public long getExecuteTime() {
        return this.executeTime;
    }

    /**
     * @param executeTime the executeTime to set
     */
    public void setExecuteTime(final long executeTime) {
        this.executeTime = executeTime;
    }

}
