/*
 * Singleton that adapts a MetaClient to the Subscriber contract. The constructor resolves an
 * application name and builds a client keyed by it. subscribe wraps the listener so that each
 * change event forwards its meta value. get reads the client's configuration map, and close
 * destroys the client.
 */
package com.brivazo.tesla.common.subscriber;

import com.brivazo.metabase.client.MetaClient;
import com.brivazo.metabase.client.listener.SingleChangedListener;
import com.brivazo.metabase.datastructure.MetaEvent;
import com.brivazo.tesla.common.Constants;
import com.brivazo.tesla.common.utils.StringUtils;
import com.brivazo.tesla.core.TeslaConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Metabase订阅者代理
 */
public class TeslaMetabaseSubscriber implements Subscriber<String>, AutoCloseable {
    private static final Logger LOG = LoggerFactory.getLogger(TeslaMetabaseSubscriber.class);

    /**
     * This field must stay below LOG, because static fields initialize in textual order and the
     * constructor logs through LOG.
     */
    public static final TeslaMetabaseSubscriber _instance = new TeslaMetabaseSubscriber();

    public static final String APP_LOCAL_PREFERRED_SWITCH_KEY = "app.local.preferred.switch";
    public static final String APP_LOCAL_PREFERRED_THRESHOLD_KEY = "app.local.preferred.threshold";

    private String appName = System.getProperty("project.name", "");

    private final MetaClient metaClient;

    private TeslaMetabaseSubscriber() {
        if (StringUtils.isBlank(appName)) {
            // The fallback applies only when project.name is absent or blank.
            appName = TeslaConfiguration._instance().getPropertyOrDefault(TeslaConfiguration.APP_NAME, Constants.DEFAULT_APP_NAME);
        }
        // For example, app "order" gives the client key "teslaMetaSubscriber4order".
        String metaGlobalKey = "teslaMetaSubscriber4" + appName;
        metaClient = MetaClient.client(metaGlobalKey);
        LOG.info("TeslaMetabaseSubscriber build metaClient with metaGlobalKey:{} success.", metaGlobalKey);
    }

    @Override
    public void subscribe(final String key, final SubscribeListener listener) {
        metaClient.addSingleListener(new SingleChangedListener() {
            @Override
            public String getMetaKey() {
                return key;
            }

            @Override
            public void configChanged(MetaEvent metaEvent) {
                // Only the event's value reaches the listener; the key is fixed by getMetaKey.
                listener.valueReceived(metaEvent.getMetaValue());
            }
        });
    }

    @Override
    public void unsubscribe(String key) {
        // Removal is done by meta key alone, not by listener instance.
        metaClient.removeSingleListener(key);
    }

    @Override
    public String get(String key) {
        // The cast assumes stored values are Strings; any other value type throws
        // ClassCastException here.
        return (String) metaClient.getConfigurations().get(key);
    }

    @Override
    public void close() throws Exception {
        metaClient.destory();
    }

}
