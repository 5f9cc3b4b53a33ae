package com.brivazo.tesla.core;

abstract class AbstractReferConfig<T> {
    private static final int MAX_EXCLUSIVE_CONN_COUNT=5;
    protected int connections=0;
    protected boolean check=true;
    protected boolean generic = false;
    /**
     * @return the connections
     */
    public int getConnections() {
        return connections;
    }
    /**
     * @param connections the connections to set, capped at MAX_EXCLUSIVE_CONN_COUNT
     */
    public void setConnections(int connections) {
        // Values above 5 are capped at 5, so 8 becomes 5. Zero and negative values are stored
        // unchanged.
        this.connections = connections>MAX_EXCLUSIVE_CONN_COUNT?MAX_EXCLUSIVE_CONN_COUNT:connections;
    }
    
    /**
     * @return the check
     */
    public boolean isCheck() {
        return check;
    }
    
    /**
     * @param check the check to set
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
    /**
     * @return the generic
     */
    public boolean isGeneric() {
        return generic;
    }
    /**
     * @param generic the generic to set
     */
    public void setGeneric(boolean generic) {
        this.generic = generic;
    }

}
