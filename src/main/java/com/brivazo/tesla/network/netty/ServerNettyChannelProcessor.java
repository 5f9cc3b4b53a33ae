/*
 * Answers heartbeat requests on the server side itself and hands every other message to the parent
 * ChannelProcessor's channelRead0.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.network.CodecConstants;
import com.brivazo.tesla.network.MsgHandler;
import com.brivazo.tesla.network.TeslaMsg;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;

/**
 * Netty ChannelHandler Implementation at Server Side
 *
 */
@ChannelHandler.Sharable
class ServerNettyChannelProcessor<I,O> extends ChannelProcessor<I,O> {

    public ServerNettyChannelProcessor(final MsgHandler<I,O> msgHandler) {
        super(msgHandler);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, I msg) throws Exception {
        TeslaMsg request = (TeslaMsg)msg;
        if(request.isHeartbeatRequest()) {

            TeslaMsg<TeslaMsg.TeslaHeartbeatMsg> resp;
            // The response starts from a copy of the request, changing only its protocol to
            // server-response and its content to the heartbeat payload.
            resp = (TeslaMsg<TeslaMsg.TeslaHeartbeatMsg>) request.clone();
            resp.setProtocol(CodecConstants.PROTOCOL_SERVER_RESPONSE);
            resp.setContent(TeslaMsg.HEARTBEAT_MSG);

            ctx.writeAndFlush(resp);
            // Returning here keeps heartbeats from reaching the parent's message handling.
            return;
        }
        super.channelRead0(ctx, msg);
    }

}
