/*
 * Builds error replies for request messages whose content is an Invocation. Each reply is a clone
 * of the request, switched to the server-response protocol, with the error byte set both on the
 * message and as the status of a new Result.
 */
package com.brivazo.tesla.network;

import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;

public abstract class AbstractTeslaMsgHandler extends AbstractMsgHandler<TeslaMsg<Invocation>, TeslaMsg<Result>> {

    @Override
    protected void respondError(final byte error, final TeslaMsg<Invocation> msg, final MsgHandlerContext<TeslaMsg<Result>> ctx) {

        final Invocation invocation = msg.getContent();
        // No reply is sent for a one-way invocation or for a message without content.
        if (null != invocation && !invocation.isOneway()) {
            final TeslaMsg<Result> resp = this.buildResp(msg);
            resp.setError(error);
            final Result result = new Result();
            result.setStatus(error);
            resp.setContent(result);

            ctx.respond(resp);
        }
    }

    @Override
    protected TeslaMsg<Result> buildResp(final TeslaMsg<Invocation> msg) {

        // The clone keeps the request's header fields, which the reply reuses. Its content is set
        // to null so that the caller supplies the Result.
        final TeslaMsg<Result> resp = (TeslaMsg<Result>) msg.clone();
        resp.setProtocol(CodecConstants.PROTOCOL_SERVER_RESPONSE);
        resp.setContent(null);
        return resp;
    }
}
