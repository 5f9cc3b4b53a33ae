/*
 * Builds the Netty pipeline for each connection: optional idle detection, then the codec's encoder
 * and decoder, then the supplied business handler. Builder collects the handler, codec and three
 * timeouts and passes them to the constructor. The constructor wraps the codec in one
 * NettyCodecAdaptor and creates one idle handler that every channel shares. initChannel runs for
 * each new socket channel and asks the adaptor for a fresh encoder and decoder, while the idle
 * handler and business handler are the same objects on every pipeline.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.network.Codec;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.text.MessageFormat;

/**
 * Marked sharable so one instance can set up many channels; the supplied handler is added to every
 * pipeline too, so Netty requires it to be sharable as well.
 */
@ChannelHandler.Sharable
final class DefaultChannelInitializer extends ChannelInitializer<SocketChannel> {
    private final ChannelHandler channelHandler;
    private final NettyCodecAdaptor<?> adaptor;
    private final int readIdleTimeoutSeconds;
    private final int writeIdleTimeoutSeconds;
    private final int idleTimeoutSeconds;
    private final Logger logger = FrameworkContext.getLogger(this.getClass());
    private final IdleEventHandler idleEventHandler;

    <T> DefaultChannelInitializer(Codec<T> codec, ChannelHandler msgHandler, int readIdleTimeout, int writeIdleTimeout, int idleTimeout) {
        this.channelHandler     = msgHandler;
        this.adaptor            = new NettyCodecAdaptor<T>(codec);
        this.readIdleTimeoutSeconds    = readIdleTimeout;
        this.writeIdleTimeoutSeconds   = writeIdleTimeout;
        this.idleTimeoutSeconds = idleTimeout;
        this.idleEventHandler   = new IdleEventHandler();
    }

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        // Idle handlers are added only when at least one timeout is positive, so a Builder left at
        // its defaults passes zeros and gets no idle detection. IdleStateHandler treats a zero as
        // turning off that one check: read 30, write 0, all 0 closes a channel after 30 seconds
        // without a read.
        if(this.readIdleTimeoutSeconds > 0 || this.writeIdleTimeoutSeconds > 0 || this.idleTimeoutSeconds > 0) {
            ch.pipeline().addLast("idleStateHandler", new IdleStateHandler(this.readIdleTimeoutSeconds,
                    this.writeIdleTimeoutSeconds, this.idleTimeoutSeconds));
            ch.pipeline().addLast("idleEventHandler", this.idleEventHandler);
        }
        // Inbound data runs head to tail, through idle handling, then the decoder, then the
        // business handler; writes from the business handler run tail to head and reach the
        // encoder.
        ch.pipeline().addLast("encoder", adaptor.encoder());
        ch.pipeline().addLast("decoder", adaptor.decoder());
        ch.pipeline().addLast("channelHandler", this.channelHandler);
    }

    @ChannelHandler.Sharable
    private class IdleEventHandler extends ChannelInboundHandlerAdapter {
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                IdleStateEvent event = (IdleStateEvent)evt;
                // Only a default branch exists, so reader, writer and all-idle events are each
                // logged and then close the channel.
                switch (event.state()) {
                    default:
                        logger.warn(MessageFormat.format("{0} Event Triggered, channel:{1} has to be closed.",
                                event.state(), ctx.channel().toString()));
                        ctx.close();
                }
            } else {
                // Any other user event is passed on down the pipeline unchanged.
                ctx.fireUserEventTriggered(evt);
            }
        }
    }

    static class Builder {
        private ChannelHandler channelHandler;
        private Codec<?> codec;
        private int readIdleTimeoutSeconds;
        private int writeIdleTimeoutSeconds;
        private int idleTimeoutSeconds;

        public Builder setChannelHandler(ChannelHandler channelHandler) {
            this.channelHandler = channelHandler;
            return this;
        }

        public Builder setCodec(Codec<?> codec) {
            this.codec = codec;
            return this;
        }

        public Builder setReadIdleTimeoutSeconds(int readIdleTimeout) {
            this.readIdleTimeoutSeconds = readIdleTimeout;
            return this;
        }

        public Builder setWriteIdleTimeoutSeconds(int writeIdleTimeout) {
            this.writeIdleTimeoutSeconds = writeIdleTimeout;
            return this;
        }

        public Builder setIdleTimeoutSeconds(int idleTimeout) {
            this.idleTimeoutSeconds = idleTimeout;
            return this;
        }

        public DefaultChannelInitializer build() {
            return new DefaultChannelInitializer(this.codec, this.channelHandler, this.readIdleTimeoutSeconds,
                                                this.writeIdleTimeoutSeconds, this.idleTimeoutSeconds);
        }
    }
}
