/*
 * Handles an incoming message in two steps: preMessage decodes the body of a TeslaMsg using the
 * remote address, and then the subclass's doMessageReceived runs. Any Throwable from either step
 * is logged with the message and remote address and answered through respondError with
 * SERVER_INNER_ERROR.
 */
package com.brivazo.tesla.network;

import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.framework.FrameworkContext;

import java.text.MessageFormat;

public abstract class AbstractMsgHandler<I, O> implements MsgHandler<I, O> {

    protected final Logger logger = FrameworkContext.getLogger(this.getClass());

    @Override
    public void messageReceived(final I msg, final MsgHandlerContext<O> ctx) {
        try {
            this.preMessage(msg, ctx);
            this.doMessageReceived(msg, ctx);
        } catch (final Throwable t) {
            this.logger.error(MessageFormat.format("handle message error! msg:{0}, remoteAddress:{1}", msg, ctx.remoteAddress()), t);
            // respondError runs outside the try, so an exception it throws reaches the caller of
            // messageReceived.
            respondError(ErrorConstants.SERVER_INNER_ERROR, msg, ctx);
        }
    }

    protected abstract void doMessageReceived(I msg, MsgHandlerContext<O> ctx) throws Exception;

    protected abstract void respondError(byte error, I msg, MsgHandlerContext<O> ctx);

    protected void preMessage(final I msg, final MsgHandlerContext<O> ctx) throws Exception {
        if (msg instanceof TeslaMsg) {
            final TeslaMsg<Object> teslaMsg = (TeslaMsg<Object>) msg;
            TeslaSerializationHelper.decodeMsgBody(teslaMsg, ctx.remoteAddress());
        }
    }

    protected abstract O buildResp(I msg);
}
