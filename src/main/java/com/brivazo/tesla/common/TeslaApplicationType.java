/*
 * Enumerates application roles, each pairing a description with a numeric type code, and converts
 * between the two.
 */
package com.brivazo.tesla.common;

public enum TeslaApplicationType {

    PROVIDER("provider", "1"), CONSUMER("consumer", "2"), PROVIDER_CONSUMER("provider&consumer", "3"), UNKNOW_TYPE(
            "unknown", "-1");
    private String desc;
    private String type;

    TeslaApplicationType(final String desc, final String type) {
        this.desc = desc;
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    /**
     * Only "1", "2" and "3" pass; UNKNOW_TYPE's "-1" and null both return false, since
     * equals(null) is false.
     */
    public static boolean validate(final String type) {
        return PROVIDER.getType().equals(type) || CONSUMER.getType().equals(type) || PROVIDER_CONSUMER.getType().equals(type);
    }

    /**
     * Any unmatched description maps to "-1"; a null desc throws NullPointerException, because a
     * switch on a String dereferences it.
     */
    public static String getTypeByDesc(final String desc) {
        switch (desc) {
            case "provider":
                return PROVIDER.getType();
            case "consumer":
                return CONSUMER.getType();
            case "provider&consumer":
                return PROVIDER_CONSUMER.getType();
            default:
                return UNKNOW_TYPE.getType();
        }
    }

}
