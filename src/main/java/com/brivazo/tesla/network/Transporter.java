package com.brivazo.tesla.network;

/**
 * Hands out servers and clients whose messages go to the given handler.
 */
public interface Transporter {

    Server getServer(MsgHandler<?, ?> serverMsgHandler);

    Client getClient(MsgHandler<?, ?> msgHandler);
}
