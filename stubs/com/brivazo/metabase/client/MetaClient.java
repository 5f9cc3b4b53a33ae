/*
 * Stand-in for the metabase configuration server's client: not the real client. See README.md.
 */
package com.brivazo.metabase.client;

import com.brivazo.metabase.client.listener.SingleChangedListener;
import com.brivazo.metabase.datastructure.MetaEvent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the keys of the local properties file that the system property
 * {@value #CONFIG_FILE_PROPERTY} names, in place of the metabase server; without it there are no
 * keys. The file is read again every {@value #RELOAD_MILLIS} ms, and each listener is told when
 * the value of its key changes.
 */
public class MetaClient {
    public static final String CONFIG_FILE_PROPERTY = "metabase.config.file";
    static final long RELOAD_MILLIS = 200;

    private final String configFile = System.getProperty(CONFIG_FILE_PROPERTY);
    private final List<SingleChangedListener> listeners = new CopyOnWriteArrayList<SingleChangedListener>();
    private final Timer reloader;
    private volatile Map<String, Object> configurations;

    private MetaClient(String globalKey) {
        configurations = load();
        reloader = new Timer("metabase-" + globalKey, true);
        reloader.schedule(new TimerTask() {
            @Override
            public void run() {
                reload();
            }
        }, RELOAD_MILLIS, RELOAD_MILLIS);
    }

    public static MetaClient client(String globalKey) {
        return new MetaClient(globalKey);
    }

    public void addSingleListener(SingleChangedListener listener) {
        listeners.add(listener);
    }

    public void removeSingleListener(String metaKey) {
        for (SingleChangedListener listener : listeners) {
            if (metaKey.equals(listener.getMetaKey())) {
                listeners.remove(listener);
            }
        }
    }

    public Map<String, Object> getConfigurations() {
        return configurations;
    }

    public void destory() {
        reloader.cancel();
        listeners.clear();
    }

    private Map<String, Object> load() {
        Map<String, Object> values = new HashMap<String, Object>();
        if (configFile == null) {
            return values;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(configFile)) {
            properties.load(in);
        } catch (IOException e) {
            // an unreadable file keeps the values served so far
            return configurations == null ? values : configurations;
        }
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        return values;
    }

    private void reload() {
        Map<String, Object> previous = configurations;
        configurations = load();
        for (SingleChangedListener listener : listeners) {
            Object value = configurations.get(listener.getMetaKey());
            if (!Objects.equals(value, previous.get(listener.getMetaKey()))) {
                listener.configChanged(new MetaEvent((String) value));
            }
        }
    }
}
