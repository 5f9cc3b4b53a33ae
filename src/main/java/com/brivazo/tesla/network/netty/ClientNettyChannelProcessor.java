package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.network.MsgHandler;
import com.brivazo.tesla.network.TeslaMsg;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Netty Channel Processor for Client.
 *
 */
@ChannelHandler.Sharable
class ClientNettyChannelProcessor<I, O> extends ChannelProcessor<I, O> {
    
    private static final Logger LOG = LoggerFactory.getLogger(ClientNettyChannelProcessor.class);

    /**
     * Constructor
     *
     * @param msgHandler msgProcessor to deal with business logic
     */
    public ClientNettyChannelProcessor(MsgHandler<I, O> msgHandler) {
        super(msgHandler);
    }

    /**
     * Invoked when message was received from NettyChannel in Netty thread.
     *
     * @param ctx Context for Netty
     * @param msg message from Netty
     */
    protected void channelRead0(ChannelHandlerContext ctx, I msg) throws Exception {
        io.netty.channel.Channel nettyChannel = ctx.channel();
        com.brivazo.tesla.network.Channel channel = NettyChannelHolder.getChannel(nettyChannel);
        ((NettyChannel)channel).refreshReadTimestamp();
        
        TeslaMsg response = (TeslaMsg)msg;
        if(response.isHeartbeatResponse()) {
            if(LOG.isDebugEnabled()) {
                LOG.debug("Heartbeat Response received from channel:{}", ctx.channel());
            }
        } else {
            super.channelRead0(ctx, msg);
        }
    }
    
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        NettyChannelHolder.removeChannel(ctx.channel());
    }
}
