package com.brivazo.tesla.network;

import java.net.SocketAddress;

/**
 * The channel a message came on, as its handler sees it.
 */
public interface MsgHandlerContext<O> {

    SocketAddress remoteAddress();

    /**
     * Writes the reply to the channel the message came on.
     */
    void respond(O msg);
}
