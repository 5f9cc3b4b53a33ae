package com.brivazo.tesla.network;

import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

/**
 * One frame: the total length (4 bytes, counting itself), version, protocol, serialization code,
 * heartbeat flag, error, a reserved byte and the request id (8 bytes), which make the
 * {@link CodecConstants#TOTAL_HEADER_SIZE} bytes of the header, then the serialized content. A
 * heartbeat carries no content.
 */
@SuppressWarnings("rawtypes")
public class TeslaMsgCodec implements Codec<TeslaMsg> {

    private final SerializationFactory serializationFactory = DefaultSerializationFactory._instance;

    @Override
    public void encode(TeslaMsg msg, Buffer out, ChannelHandlerContext ctx) throws IOException {
        int start = out.writerIndex();
        // the length is known once the content is written
        out.writeInt(0);
        out.writeByte(msg.getVersion());
        out.writeByte(msg.getProtocol());
        out.writeByte(msg.getSerialization());
        out.writeBoolean(msg.isHeartbeat());
        out.writeByte(msg.getError());
        out.writeByte(0);
        out.writeLong(msg.getRequestId());
        if (!msg.isHeartbeat() && msg.getContent() != null) {
            serializationFactory.getSerialization(msg.getSerialization()).serialize(msg.getContent(), out);
        }
        out.setInt(start, out.writerIndex() - start);
    }

    /**
     * The frame decoder hands over one whole frame; its body stays bytes.
     */
    @Override
    public TeslaMsg decode(Buffer in, ChannelHandlerContext ctx) throws IOException {
        in.skipBytes(CodecConstants.HEADER_LENGTH_SIZE);
        TeslaMsg<Object> msg = new TeslaMsg<Object>();
        msg.setVersion(in.readByte());
        msg.setProtocol(in.readByte());
        msg.setSerialization(in.readByte());
        msg.setHeartbeat(in.readBoolean());
        msg.setError(in.readByte());
        in.readByte();
        msg.setRequestId(in.readLong());
        if (msg.isHeartbeat()) {
            msg.setContent(TeslaMsg.HEARTBEAT_MSG);
        } else if (in.readableBytes() > 0) {
            byte[] body = new byte[in.readableBytes()];
            in.readFully(body);
            msg.setBody(body);
        }
        return msg;
    }
}
