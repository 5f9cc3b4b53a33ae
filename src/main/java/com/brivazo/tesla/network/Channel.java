/*
 * A connection for writing and flushing messages, optionally with a Netty ChannelFuture. It also
 * exposes an id, availability, read and write timestamps, its executor and the remote address.
 */
package com.brivazo.tesla.network;

import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.EventExecutor;

import java.io.Closeable;
import java.net.SocketAddress;

public interface Channel extends Closeable {

    Integer getId();

    void write(Object msg);

    void flush();

    void writeAndFlush(Object msg);

    ChannelFuture writeAndFlushWithFuture(Object msg);

    boolean isAvailable();

    Long getReadTimestamp();

    Long getWriteTimestamp();

    void clearTimestamp();

    EventExecutor executor();

    SocketAddress remoteAddress();

}
