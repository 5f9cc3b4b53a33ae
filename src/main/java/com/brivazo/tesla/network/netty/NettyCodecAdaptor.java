/*
 * Bridges a framework Codec into Netty by producing an encoder and a length-prefixed frame decoder
 * that both delegate to it. Each call returns a new instance, because the decoder buffers partial
 * frames for its own channel. All instances share the one codec and its loggers. A failure in
 * either direction is logged with the remote address and rethrown into the pipeline.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.network.Codec;
import com.brivazo.tesla.network.CodecConstants;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.MessageToByteEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NettyCodecAdaptor<T> {
    private final Logger bizLog = LoggerFactory.getLogger(NettyCodecAdaptor.class.getSimpleName());
    private final com.brivazo.tesla.common.logging.Logger logger = FrameworkContext.getLogger(this.getClass());
    private final Codec<T> codec;

    NettyCodecAdaptor(Codec<T> codec) {
        this.codec = codec;
    }

    ByteToMessageDecoder decoder() {
        return new TeslaDecoder();
    }

    MessageToByteEncoder<T> encoder() {
        return new TeslaEncoder();
    }

    private class TeslaEncoder extends MessageToByteEncoder<T> {
        @Override
        protected void encode(ChannelHandlerContext ctx, T msg, ByteBuf out) throws Exception {
            try {
                codec.encode(msg, new NettyByteBuffer(out), ctx);
            } catch(Throwable t) {
                String errorMsg = "encode msg:" + msg + " error! remoteAddress:" + ctx.channel().remoteAddress();
                logger.error(errorMsg, t);
                bizLog.error(errorMsg, t);
                throw t;
            }
        }
    }


    private class TeslaDecoder extends LengthFieldBasedFrameDecoder {

        private TeslaDecoder() {
            // The length field sits at offset 0 and its value counts the whole frame including
            // itself, hence the negative adjustment. Nothing is stripped, so the codec also sees
            // the header; a length value of 20 yields a 20-byte frame.
            super(CodecConstants.MAX_FRAME_LENGTH, 0, CodecConstants.HEADER_LENGTH_SIZE, -CodecConstants.HEADER_LENGTH_SIZE, 0);
        }

        @Override
        protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
            ByteBuf frame = (ByteBuf) super.decode(ctx, in);
            if (frame != null) {
                try {
                    return codec.decode(new NettyByteBuffer(frame), ctx);
                } catch (Throwable t) {
                    logger.error("decode msg error! remoteAddress:" + ctx.channel().remoteAddress(), t);
                    throw t;
                } finally {
                    // The frame is released whether decoding succeeds or fails, so the codec must
                    // not keep the buffer after decode returns.
                    frame.release();
                }
            }

            return null;
        }
    }
}
