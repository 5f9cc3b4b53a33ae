/*
 * Composite ServiceReferListener that forwards each refered and unrefered call, in turn, to its
 * listeners in the order they were added. An exception from one listener stops delivery to the
 * listeners after it.
 */
package com.brivazo.tesla.framework;

import com.brivazo.tesla.core.ReferConfig;
import com.brivazo.tesla.spi.Invoker;
import com.brivazo.tesla.spi.ServiceReferListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个service监听器. <br>
 *
 * 按顺序，依次回调监听器
 */
public class MultiServiceReferListener implements ServiceReferListener {

    private List<ServiceReferListener> listeners = new ArrayList<ServiceReferListener>();

    @Override
    public void refered(ReferConfig referConfig, Invoker invoker) {
        for (ServiceReferListener l : listeners) {
            l.refered(referConfig, invoker);
        }
    }

    @Override
    public void unrefered(ReferConfig referConfig) {
        for (ServiceReferListener l : listeners) {
            l.unrefered(referConfig);
        }
    }

    /**
     * Duplicates are kept, and a null entry would throw NullPointerException on the next dispatch.
     */
    public void addServiceReferListener(ServiceReferListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns the backing list itself, so changes made through it affect dispatch.
     */
    public List<ServiceReferListener> getListeners() {
        return listeners;
    }
}
