/*
 * Opens outbound TCP connections over NIO through one Bootstrap configured once in the
 * constructor, and keeps each connection under an integer id local to this client. connect blocks
 * until netty finishes or fails, wraps the netty channel in a NettyChannel, registers it with
 * NettyChannelHolder and records it in the channels map. getChannel looks a channel up by that id,
 * and close closes every recorded channel and empties the map.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.common.ConcurrentHashMapV8;
import com.brivazo.tesla.network.Channel;
import com.brivazo.tesla.network.Client;
import com.brivazo.tesla.network.ConnectionConstants;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Netty's tcp client implementation, TCP with NIO
 *
 */
class NettyNioClient implements Client {
    private final Bootstrap bootstrap;
    /**
     * incrementAndGet makes the first id 1; ids are unique within one client, not across clients.
     */
    private final AtomicInteger channelIds = new AtomicInteger();
    private final Map<Integer, Channel> channels = new ConcurrentHashMapV8<Integer, Channel>();

    public NettyNioClient(ChannelInitializer<SocketChannel> channelInitializer, EventLoopGroup workerGroup) {
        this.bootstrap = new Bootstrap().group(workerGroup).channel(NioSocketChannel.class).handler(channelInitializer);
        this.bootstrap.option(ChannelOption.TCP_NODELAY, true).option(ChannelOption.SO_KEEPALIVE, true);
        // This timeout bounds how long the blocking connect below can wait on an unreachable
        // address.
        this.bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, ConnectionConstants.DEFAULT_CONNECT_TIMEOUT_MILLS);
    }

    /**
     * The new channel is registered in NettyChannelHolder, where the client's processor finds it
     * on every reply.
     */
    @Override
    public Channel connect(SocketAddress remoteAddress) throws ConnectException {
        // Blocks the calling thread and ignores interrupts until the connect attempt succeeds,
        // fails or times out.
        ChannelFuture future = bootstrap.connect(remoteAddress).awaitUninterruptibly();
        if (!future.isSuccess()) {
            ConnectException e = new ConnectException("connect to " + remoteAddress + " failed");
            // Chains netty's failure reason, such as a refused connection or timeout, under the
            // ConnectException the caller sees.
            e.initCause(future.cause());
            throw e;
        }
        NettyChannel channel = new NettyChannel(future.channel(), channelIds.incrementAndGet());
        NettyChannelHolder.put(future.channel(), channel);
        channels.put(channel.getId(), channel);
        return channel;
    }

    @Override
    public Channel getChannel(Integer clusterChannelId) {
        return channels.get(clusterChannelId);
    }

    @Override
    public void close() throws IOException {
        for (Channel channel : channels.values()) {
            channel.close();
        }
        // Cleared after the loop, so getChannel returns null for the old ids from then on.
        channels.clear();
    }
}
