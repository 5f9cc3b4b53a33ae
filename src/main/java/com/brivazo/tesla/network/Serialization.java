package com.brivazo.tesla.network;

/**
 * Writes a value to a Buffer and reads it back; the code names it in a message's header.
 */
public interface Serialization {

    /**
     * Besides the JDK's, only classes under this package are built from a received body.
     */
    String TRUSTED_PACKAGE = "com.brivazo.";

    byte getCode();

    <T> void serialize(T obj, Buffer out);

    /**
     * Reads all the readable bytes of the buffer.
     */
    <T> T deserialize(Buffer in);

    <T> T deserialize(byte[] in);
}
