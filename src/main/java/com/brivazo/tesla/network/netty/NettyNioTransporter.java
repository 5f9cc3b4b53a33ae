package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.common.CustomizableThreadFactory;
import com.brivazo.tesla.common.annotation.NotThreadSafe;
import com.brivazo.tesla.core.TeslaConfiguration;
import com.brivazo.tesla.network.Client;
import com.brivazo.tesla.network.Codec;
import com.brivazo.tesla.network.ConnectionConstants;
import com.brivazo.tesla.network.MsgHandler;
import com.brivazo.tesla.network.Server;
import com.brivazo.tesla.network.TeslaMsgCodec;
import com.brivazo.tesla.network.Transporter;

import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;

import java.io.Closeable;
import java.io.IOException;

/**
 * Transporter with Netty&NIO
 *
 */
@NotThreadSafe
public class NettyNioTransporter implements Transporter, Closeable {

    /**
     * Both groups are created on first use and then shared by every server and client this
     * transporter hands out.
     */
    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private int workerThreads = ConnectionConstants.DEFAULT_WORKER_THREADS;
    private int bossThreads = 1;

    private int readIdleTimeout = 0;
    private int writeIdleTimeout = 0;
    private int idleTimeout = 0;

    private DefaultChannelInitializer.Builder channelInitializerBuilder;

    private Codec<?> codec;

    public NettyNioTransporter(TeslaMsgCodec codec) {

        TeslaConfiguration configuration = TeslaConfiguration._instance();
        readIdleTimeout = configuration.getPropertyOrDefault("tesla.core.network.readIdleTimeout.seconds", 0);
        writeIdleTimeout = configuration.getPropertyOrDefault("tesla.core.network.writeIdleTimeout.seconds", 0);
        idleTimeout = configuration.getPropertyOrDefault("tesla.core.network.idleTimeout.seconds", 0);

        this.codec = codec;

        // A zero or negative configured thread count is ignored, and the default stays in place (1
        // boss thread, DEFAULT_WORKER_THREADS workers).
        int bossThreads = configuration.getPropertyOrDefault("tesla.core.boss.threads", 1);
        if (bossThreads > 0) {
            this.bossThreads = bossThreads;
        }

        int workerThreads = configuration.getPropertyOrDefault("tesla.core.worker.threads", ConnectionConstants.DEFAULT_WORKER_THREADS);
        if (workerThreads > 0) {
            this.workerThreads = workerThreads;
        }

        // This one builder is reused. getServer and getClient each replace its channel handler
        // before build(), which is why both are synchronized.
        channelInitializerBuilder = new DefaultChannelInitializer.Builder()
                .setCodec(this.codec)
                .setReadIdleTimeoutSeconds(this.readIdleTimeout)
                .setWriteIdleTimeoutSeconds(this.writeIdleTimeout)
                .setIdleTimeoutSeconds(this.idleTimeout);

    }

    @Override
    public synchronized Server getServer(MsgHandler<?, ?> serverMsgHandler) {
        ensureBossGroup();
        ensureWorkerGroup();

        ChannelProcessor<?, ?> channelProcessor = new ServerNettyChannelProcessor<>(serverMsgHandler);
        channelInitializerBuilder.setChannelHandler(channelProcessor);

        return new NettyNioServer(bossGroup, workerGroup, channelInitializerBuilder.build());
    }

    private void ensureBossGroup() {
        if (null == bossGroup) {
            bossGroup = new NioEventLoopGroup(bossThreads, new CustomizableThreadFactory("tesla-netty-io-boss", true));
        }
    }

    private void ensureWorkerGroup() {
        if (null == workerGroup) {
            workerGroup = new NioEventLoopGroup(workerThreads, new CustomizableThreadFactory("tesla-netty-io-worker", true));
        }
    }

    @Override
    public synchronized Client getClient(MsgHandler<?, ?> msgHandler) {
        // Clients only need the worker group, so a transporter used only for clients never creates
        // a boss group.
        ensureWorkerGroup();

        ChannelProcessor<?, ?> channelProcessor = new ClientNettyChannelProcessor<>(msgHandler);
        channelInitializerBuilder.setChannelHandler(channelProcessor);

        return new NettyNioClient(channelInitializerBuilder.build(), workerGroup);
    }

    /**
     * shutdownGracefully only starts the shutdown, and this method returns without waiting for the
     * threads to stop.
     */
    @Override
    public void close() throws IOException {
        if(bossGroup != null) {
            bossGroup.shutdownGracefully();
        }
        if(workerGroup != null) {
            workerGroup.shutdownGracefully();
        }
    }
}
