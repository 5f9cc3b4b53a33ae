/*
 * Declares a class with no members and no behaviour.
 */
package com.brivazo.tesla.monitor;

public class SentryClientFactory {
}
