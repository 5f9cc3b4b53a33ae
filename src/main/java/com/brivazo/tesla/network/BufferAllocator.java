/*
 * Creates buffers, either with defaults or with a given initial and maximum capacity.
 */
package com.brivazo.tesla.network;

public interface BufferAllocator {

    Buffer buffer();

    Buffer buffer(int initialCapacity, int maxCapacity);
}
