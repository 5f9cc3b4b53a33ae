/*
 * Runs a TCP server on the boss and worker event loop groups it is given, binding each requested
 * port once and remembering the resulting server channel by port. bind and close hold the object
 * lock, which guards the plain HashMap of bound channels. close closes every recorded channel,
 * waits for each one and empties the map, so a later bind on the same port opens it again.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.common.annotation.ThreadSafe;
import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.network.ConnectionConstants;
import com.brivazo.tesla.network.Server;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PreDestroy;

/**
 * Netty's tcp server implementation, TCP with NIO
 *
 */
@ThreadSafe
class NettyNioServer implements Server {
    private final Logger logger;
    private int connectTimeoutMills = ConnectionConstants.DEFAULT_CONNECT_TIMEOUT_MILLS;
    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private ChannelInitializer<SocketChannel> channelInitializer;
    private final Map<Integer, Channel> openedChannels = new HashMap<Integer, Channel>();

    public NettyNioServer(EventLoopGroup bossGroup, EventLoopGroup workerGroup, ChannelInitializer<SocketChannel> channelInitializer) {
        this.logger = FrameworkContext.getLogger(this.getClass());
        this.bossGroup = bossGroup;
        this.workerGroup = workerGroup;
        this.channelInitializer = channelInitializer;
    }

    @Override
    public synchronized void bind(int port) {
        // A port already in the map is skipped, so binding the same port again does nothing.
        if(!openedChannels.containsKey(port)) {
            ServerBootstrap b = prepareBootstrap();
            b.channel(NioServerSocketChannel.class).childHandler(this.channelInitializer);

            try {
                // syncUninterruptibly blocks until the bind finishes and rethrows its failure,
                // which is logged and passed to the caller; the port is recorded only when the
                // bind succeeds.
                Channel channel = b.bind(port).syncUninterruptibly().channel();
                openedChannels.put(port, channel);
                logger.warn("NettyServer bind port:" + port + " successfully");
            } catch(Exception e) {
                logger.error("NettyServer bind port:" + port + " failed!! the port may be already in use.", e);
                throw e;
            }
        }
    }

    private ServerBootstrap prepareBootstrap() {
        ServerBootstrap b = new ServerBootstrap();

        b.group(this.bossGroup, this.workerGroup);
        // Child options apply to each accepted connection, while the connect timeout is set on the
        // listening channel itself.
        b.childOption(ChannelOption.TCP_NODELAY, true).childOption(ChannelOption.SO_KEEPALIVE, true);
        b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, this.connectTimeoutMills);

        return b;
    }

    /**
     * A container that honours PreDestroy also calls this when the server object is destroyed.
     */
    @PreDestroy
    @Override
    public synchronized void close() throws IOException {
        closeChannels();
    }

    private void closeChannels() {
        for(Channel channel : openedChannels.values()) {
            channel.close().syncUninterruptibly();
        }
        openedChannels.clear();
    }
}
