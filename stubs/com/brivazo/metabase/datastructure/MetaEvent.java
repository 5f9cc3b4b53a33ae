/*
 * Stand-in for the metabase configuration server's client: not the real client. See README.md.
 */
package com.brivazo.metabase.datastructure;

/**
 * A changed value of one key.
 */
public class MetaEvent {
    private final String metaValue;

    public MetaEvent(String metaValue) {
        this.metaValue = metaValue;
    }

    /**
     * The new value, null when the key was removed.
     */
    public String getMetaValue() {
        return metaValue;
    }
}
