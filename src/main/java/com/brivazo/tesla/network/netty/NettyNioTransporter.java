/*
 * Creates Netty NIO servers and clients that share two lazily created event loop groups: a boss
 * group used only by servers and a worker group used by both. The constructor reads idle timeouts
 * and thread counts from TeslaConfiguration and seeds one channel-initializer builder with the
 * codec and timeouts. getServer and getClient each put a new channel processor on that shared
 * builder just before building, so the builder's state changes on every call. close shuts down
 * whichever groups were created.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.common.Constants;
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

    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    /**
     * Defaults stay in force when the configured thread count is zero or negative.
     */
    private int workerThreads = ConnectionConstants.DEFAULT_WORKER_THREADS;
    private int bossThreads = ConnectionConstants.DEFAULT_BOSS_THREADS;

    private int readIdleTimeout = ConnectionConstants.DEFAULT_READ_IDLE_TIME_OUT_SECONDS;
    private int writeIdleTimeout = ConnectionConstants.DEFAULT_WRITE_IDLE_TIME_OUT_SECONDS;
    private int idleTimeout = ConnectionConstants.IDLE_TIME_OUT_SECONDS;

    private DefaultChannelInitializer.Builder channelInitializerBuilder;

    private Codec<?> codec;

    public NettyNioTransporter(TeslaMsgCodec codec) {

        TeslaConfiguration configuration = TeslaConfiguration._instance();
        readIdleTimeout = configuration.getPropertyOrDefault(TeslaConfiguration.CORE_NETWORK_READ_IDLE_TIMEOUT_SECONDS, ConnectionConstants.DEFAULT_READ_IDLE_TIME_OUT_SECONDS);
        writeIdleTimeout = configuration.getPropertyOrDefault(TeslaConfiguration.CORE_NETWORK_WRITE_IDLE_TIMEOUT_SECONDS, ConnectionConstants.DEFAULT_WRITE_IDLE_TIME_OUT_SECONDS);
        idleTimeout = configuration.getPropertyOrDefault(TeslaConfiguration.CORE_NETWORK_IDLE_TIMEOUT_SECONDS, ConnectionConstants.IDLE_TIME_OUT_SECONDS);

        this.codec = codec;

        int bossThreads = configuration.getPropertyOrDefault(TeslaConfiguration.CORE_BOSS_THREADS, ConnectionConstants.DEFAULT_BOSS_THREADS);
        // Only a positive value replaces the default, so a configured 0 or -2 keeps
        // DEFAULT_BOSS_THREADS.
        if (bossThreads > 0) {
            this.bossThreads = bossThreads;
        }

        int workerThreads = configuration.getPropertyOrDefault(TeslaConfiguration.CORE_WORKER_THREADS, ConnectionConstants.DEFAULT_WORKER_THREADS);
        if (workerThreads > 0) {
            this.workerThreads = workerThreads;
        }

        // The builder carries settings common to every server and client; the channel handler is
        // added later, once per getServer or getClient call.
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
        // The shared builder gets this server's processor right before build, and the method's
        // lock keeps another call from swapping the handler between the set and the build.
        channelInitializerBuilder.setChannelHandler(channelProcessor);

        return new NettyNioServer(bossGroup, workerGroup, channelInitializerBuilder.build());
    }

    private void ensureBossGroup() {
        if (null == bossGroup) {
            // Created at most once, so later servers reuse the same boss threads.
            bossGroup = new NioEventLoopGroup(bossThreads, new CustomizableThreadFactory(Constants.BOSS_THREAD_NAME_PREFIX, true));
        }
    }

    private void ensureWorkerGroup() {
        if (null == workerGroup) {
            workerGroup = new NioEventLoopGroup(workerThreads, new CustomizableThreadFactory(Constants.WORKER_THREAD_NAME_PREFIX, true));
        }
    }

    @Override
    public synchronized Client getClient(MsgHandler<?, ?> msgHandler) {
        // Clients need only the worker group, so calling getClient alone never creates a boss
        // group.
        ensureWorkerGroup();

        ChannelProcessor<?, ?> channelProcessor = new ClientNettyChannelProcessor<>(msgHandler);
        channelInitializerBuilder.setChannelHandler(channelProcessor);

        return new NettyNioClient(channelInitializerBuilder.build(), workerGroup);
    }

    @Override
    public void close() throws IOException {
        // Either group may still be null if no server or client was requested; shutdownGracefully
        // returns without waiting for termination.
        if(bossGroup != null) {
            bossGroup.shutdownGracefully();
        }
        if(workerGroup != null) {
            workerGroup.shutdownGracefully();
        }
    }
}
