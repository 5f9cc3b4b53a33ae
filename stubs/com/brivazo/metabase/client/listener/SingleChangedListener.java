/*
 * Stand-in for the metabase configuration server's client: not the real client. See README.md.
 */
package com.brivazo.metabase.client.listener;

import com.brivazo.metabase.datastructure.MetaEvent;

/**
 * Told when the value of its key changes.
 */
public interface SingleChangedListener {

    String getMetaKey();

    void configChanged(MetaEvent metaEvent);
}
