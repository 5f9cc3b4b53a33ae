package com.brivazo.tesla.network;

/**
 * Handles the messages that arrive on a channel; replies go through the context.
 *
 * @param <I> message received
 * @param <O> message responded
 */
public interface MsgHandler<I, O> {

    void messageReceived(I msg, MsgHandlerContext<O> ctx);
}
