/*
 * Validates service version and group strings, and builds or splits "service:version" keys. Both
 * parseServiceVersionKey overloads produce the same format, so an Invocation and a ReferConfig for
 * the same service and version give equal keys. parseServiceName takes such keys apart again.
 */
package com.brivazo.tesla.common.utils;

import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.ReferConfig;

import java.util.regex.Pattern;

public class TeslaUtils {

    /**
     * The pattern is anchored with ^ and $, so find() succeeds only if the whole string matches.
     * "1.0.2" passes, and "1.0-beta" fails.
     */
    private static final Pattern teslaServiceVersionPattern = Pattern.compile("^[A-Za-z0-9.]+$");

    /**
     * Groups allow letters, digits and hyphens but not dots. "gray-1" passes, and "gray_1" fails.
     */
    private static final Pattern teslaServiceGroupPattern = Pattern.compile("^[A-Za-z0-9-]+$");

    public static boolean checkTeslaVersion(String version) {
        return teslaServiceVersionPattern.matcher(version).find();
    }

    public static boolean checkTeslaGroup(String group) {
        return teslaServiceGroupPattern.matcher(group).find();
    }

    /**
     * 从服务接口版本组合key中解析出服务名（第一个":"之前的部分）
     * 
     * @param serviceVersionGroupKey
     */
    public static String parseServiceName(String serviceVersionGroupKey) {
        if (StringUtils.isBlank(serviceVersionGroupKey)) {
            throw new IllegalArgumentException("serviceVersionGroupKey is blank! " + serviceVersionGroupKey);
        }

        String serviceName = null;
        int flagIndex = 0;
        // The test is > 0 and not >= 0, so a key starting with ":" is returned whole. "svc:1.0:g"
        // gives "svc".
        if ((flagIndex = serviceVersionGroupKey.indexOf(":")) > 0) {
            serviceName = serviceVersionGroupKey.substring(0, flagIndex);
        } else {
            serviceName = serviceVersionGroupKey;
        }
        return serviceName;
    }

    /**
     * 根据{@link com.brivazo.tesla.core.Invocation}中的service信息，解析出服务接口版本组合key
     * 
     * @param invocation
     */
    public static String parseServiceVersionKey(Invocation invocation) {
        // With a blank version the key is the bare service name, with no trailing ":".
        if (StringUtils.isBlank(invocation.getVersion())) {
            return invocation.getService();
        }
        StringBuilder keyBuilder = new StringBuilder(invocation.getService());
        keyBuilder.append(":").append(invocation.getVersion());
        return keyBuilder.toString();
    }

    /**
     * 根据{@link com.brivazo.tesla.core.ReferConfig}中的service信息，解析出服务接口版本组合key
     * 
     * @param referConfig
     */
    public static String parseServiceVersionKey(ReferConfig referConfig) {
        // "com.a.Foo" with version "1.0" gives "com.a.Foo:1.0", matching the Invocation overload.
        StringBuilder keyBuilder = new StringBuilder(referConfig.getTargetClass());
        if (StringUtils.isNotBlank(referConfig.getVersion())) {
            keyBuilder.append(":").append(referConfig.getVersion());
        }
        return keyBuilder.toString();
    }
}
