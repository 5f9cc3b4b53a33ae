package com.brivazo.tesla.network;

/**
 * codec constants
 */
public final class CodecConstants {

    /**
     * header length size
     */
    public static final int HEADER_LENGTH_SIZE = 4;

    /**
     * total header size
     */
    public static final int TOTAL_HEADER_SIZE = 18;

    /**
     * largest frame read, header included : 16 MB
     */
    public static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;

    /**
     * version : 1
     */
    public static final int VERSION = 1;

    /**
     * now version is 2
     */
    public static final int VERSION_NOW = 2;

    /**
     * protocol : client request
     */
    public static final byte PROTOCOL_CLIENT_REQUEST = 0;

    public static final byte PROTOCOL_PHP_CLIENT_REQUEST = 2;

    /**
     * protocol : server response
     */
    public static final byte PROTOCOL_SERVER_RESPONSE = 3;
}
