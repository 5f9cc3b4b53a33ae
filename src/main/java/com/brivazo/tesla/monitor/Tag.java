package com.brivazo.tesla.monitor;

import java.util.Map;

/**
 * 标签
 */
public interface Tag {
    /**
     * 返回当前的tag
     */
    Map<String, String> getTag();
}
