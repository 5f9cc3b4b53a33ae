package com.brivazo.tesla.common;

/**
 * Versions as the jars' manifests give them (Implementation-Version); null when unknown, such as
 * for classes that are not loaded from a jar.
 */
public final class Version {

    private Version() {
    }

    /**
     * The version of this framework.
     */
    public static String getVersion() {
        return getVersion(Version.class);
    }

    /**
     * The version of the jar that holds the given class.
     */
    public static String getVersion(Class<?> clazz) {
        Package pkg = clazz.getPackage();
        return pkg == null ? null : pkg.getImplementationVersion();
    }
}
