/*
 * Byte error codes that are put on replies and into Result status. AbstractTeslaMsgHandler sends
 * SERVER_INNER_ERROR when handling a message throws.
 */
package com.brivazo.tesla.network;

public final class ErrorConstants {

    public static final byte SERVER_INNER_ERROR = 10;

    public static final byte OVERDUE_REQUEST_ERROR = 11;

    public static final byte INVOKER_NOT_FOUND = 40;

    public static final byte OVER_LOAD = 100;

    public static final byte SYSTEM_BUSY = 101;

    public static final byte BUSINUESS_INNER_ERROR = 120;

    public static final byte DE_SERIALIZE_ERROR = 125;

    public static final byte SERIALIZE_ERROR = 126;

    public static final byte BUSINESS_ERROR = 127;

}
