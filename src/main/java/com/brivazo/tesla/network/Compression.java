/*
 * Compresses one buffer into another, and decompresses a buffer or a byte array into bytes.
 */
package com.brivazo.tesla.network;

import java.io.IOException;

public interface Compression {

    void compress(Buffer in, Buffer out) throws IOException;

    byte[] decompress(Buffer in) throws IOException;

    byte[] decompress(byte[] in) throws IOException;
}
