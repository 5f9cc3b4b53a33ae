/*
 * Describes a reference to a remote service by class name, plus an optional version, group, direct
 * target addresses, timeout, load-balance name and per-method settings. The connection count,
 * check flag and generic flag come from the parent, where connections is capped at 5.
 */
package com.brivazo.tesla.core;

import com.brivazo.tesla.common.utils.IpUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ReferConfig<T> extends AbstractReferConfig<T> {
    private String targetClass;
    private String version;
    private String group;
    /**
     * Null until an address string or list is set; the String setter fills it by parsing
     * comma-separated entries.
     */
    private List<InetSocketAddress> targetAddress;
    private List<MethodSpecials> methodSpecialsList;
    
    /**
     * Integer so that null can mean no timeout was given; both shorter constructors pass null.
     */
    private Integer timeout;
    private String loadBalance;

    public ReferConfig(String targetClass) {
        this(targetClass, null, null);
    }

    public ReferConfig(String targetClass, String targetAddress) {
        this(targetClass, targetAddress, null);
    }

    /**
     * Only targetClass is checked for null; a null or empty address string leaves targetAddress
     * null.
     */
    public ReferConfig(String targetClass, String targetAddress, Integer timeout) {
        if (null == targetClass) {
            throw new NullPointerException("targetClass is null!");
        }
        this.targetClass = targetClass;
        // Goes through the String overload so the address text is parsed at construction.
        setTargetAddress(targetAddress);
        this.timeout = timeout;
    }

    /**
     * @return the targetClass
     */
    public String getTargetClass() {
        return targetClass;
    }

    /**
     * @param targetClass
     *            the targetClass to set
     */
    public void setTargetClass(String targetClass) {
        // Unlike the constructor, this accepts null.
        this.targetClass = targetClass;
    }

    /**
     * @return the targetAddress
     */
    public List<InetSocketAddress> getTargetAddress() {
        return targetAddress;
    }

    /**
     * @param targetAddress
     *            the targetAddress to set
     */
    public void setTargetAddress(List<InetSocketAddress> targetAddress) {
        this.targetAddress = targetAddress;
    }

    /**
     * @return the timeout
     */
    public Integer getTimeout() {
        return timeout;
    }

    /**
     * @param timeout
     *            the timeout to set
     */
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the group
     */
    public String getGroup() {
        return group;
    }

    /**
     * @param group
     *            the group to set
     */
    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * @return the loadBalance
     */
    public String getLoadBalance() {
        return loadBalance;
    }

    /**
     * @param loadBalance
     *            the loadBalance to set
     */
    public void setLoadBalance(String loadBalance) {
        this.loadBalance = loadBalance;
    }

    /**
     * @return the methodSpecialsList
     */
    public List<MethodSpecials> getMethodSpecialsList() {
        return methodSpecialsList;
    }

    /**
     * @param methodSpecialsList
     *            the methodSpecialsList to set
     */
    public void setMethodSpecialsList(List<MethodSpecials> methodSpecialsList) {
        this.methodSpecialsList = methodSpecialsList;
    }
    
    public void setTargetAddress(String targetAddresses) {
    	// A null or empty string returns early and keeps whatever list was set before, rather than
    	// clearing it.
    	if(StringUtils.isEmpty(targetAddresses)) return;
    	String[] addresses = targetAddresses.split(",");
    	this.targetAddress = new ArrayList<InetSocketAddress>(addresses.length);
    	
    	for(String address : addresses){
    		this.targetAddress.add(IpUtils.parseSocketAddress(address.trim()));
    	}
    }
}
