package com.brivazo.tesla.network;

import java.net.SocketAddress;

public final class TeslaSerializationHelper {

    private TeslaSerializationHelper() {
    }

    /**
     * Turns a received body into the message's content, with the serialization its header names.
     * A message with no body is left as it is.
     */
    public static <T> void decodeMsgBody(TeslaMsg<T> msg, SocketAddress remoteAddress) {
        byte[] body = msg.getBody();
        if (body == null) {
            return;
        }
        try {
            Serialization serialization = DefaultSerializationFactory._instance.getSerialization(msg.getSerialization());
            msg.setContent(serialization.<T>deserialize(body));
        } catch (RuntimeException e) {
            throw new SerializationException("decode body of " + msg + " from " + remoteAddress + " error", e);
        }
        msg.setBody(null);
    }
}
