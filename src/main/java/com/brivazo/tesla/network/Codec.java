/*
 * Converts a message of type T to and from a Buffer within a Netty handler context.
 */
package com.brivazo.tesla.network;

import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

public interface Codec<T> {

    void encode(T msg, Buffer out, ChannelHandlerContext ctx) throws IOException;

    T decode(Buffer in, ChannelHandlerContext ctx) throws IOException;
}
