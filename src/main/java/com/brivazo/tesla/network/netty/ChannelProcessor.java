package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.network.MsgHandler;
import com.brivazo.tesla.network.MsgHandlerContext;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.net.SocketAddress;

/**
 * Hands each message of its channels to the MsgHandler; one instance serves every channel.
 */
@ChannelHandler.Sharable
class ChannelProcessor<I, O> extends SimpleChannelInboundHandler<I> {

    private final MsgHandler<I, O> msgHandler;

    /**
     * The message type is given, because the subclasses leave I unresolved and netty can not
     * find it from the class.
     */
    @SuppressWarnings("unchecked")
    ChannelProcessor(MsgHandler<I, O> msgHandler) {
        super((Class<? extends I>) Object.class);
        this.msgHandler = msgHandler;
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext ctx, I msg) throws Exception {
        msgHandler.messageReceived(msg, new MsgHandlerContext<O>() {
            @Override
            public SocketAddress remoteAddress() {
                return ctx.channel().remoteAddress();
            }

            @Override
            public void respond(O resp) {
                ctx.writeAndFlush(resp);
            }
        });
    }
}
