/*
 * Implements BufferAllocator by asking a Netty ByteBufAllocator for IO buffers and wrapping each
 * one in a NettyByteBuffer; the sized variant passes the initial and maximum capacities straight
 * through.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.network.Buffer;
import com.brivazo.tesla.network.BufferAllocator;

import io.netty.buffer.ByteBufAllocator;

class NettyByteBufferAllocator implements BufferAllocator {

    private final ByteBufAllocator allocator;

    public NettyByteBufferAllocator(ByteBufAllocator allocator) {
        this.allocator = allocator;
    }

    @Override
    public Buffer buffer() {
        return new NettyByteBuffer(allocator.ioBuffer());
    }

    @Override
    public Buffer buffer(int initialSize, int maxSize) {
        return new NettyByteBuffer(allocator.ioBuffer(initialSize, maxSize));
    }

}
