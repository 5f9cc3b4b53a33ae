package com.brivazo.tesla.network;

import java.io.Serializable;

/**
 * A message of the Tesla protocol: the header fields and the content. A received message keeps
 * its body as bytes until {@link TeslaSerializationHelper#decodeMsgBody} turns it into content.
 */
public class TeslaMsg<T> implements Cloneable {

    public static final TeslaHeartbeatMsg HEARTBEAT_MSG = new TeslaHeartbeatMsg();

    private byte version = CodecConstants.VERSION_NOW;
    private byte protocol = CodecConstants.PROTOCOL_CLIENT_REQUEST;
    private byte serialization = Serializations.HESSIAN.getValue();
    private boolean heartbeat;
    private byte error;
    private long requestId;
    private T content;
    private byte[] body;

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public byte getProtocol() {
        return protocol;
    }

    public void setProtocol(byte protocol) {
        this.protocol = protocol;
    }

    /**
     * The code of the {@link Serialization} that writes and reads the content.
     */
    public byte getSerialization() {
        return serialization;
    }

    public void setSerialization(byte serialization) {
        this.serialization = serialization;
    }

    public boolean isHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(boolean heartbeat) {
        this.heartbeat = heartbeat;
    }

    /**
     * 0, or the ErrorConstants code of a failed request.
     */
    public byte getError() {
        return error;
    }

    public void setError(byte error) {
        this.error = error;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    byte[] getBody() {
        return body;
    }

    void setBody(byte[] body) {
        this.body = body;
    }

    public boolean isHeartbeatRequest() {
        return heartbeat && protocol != CodecConstants.PROTOCOL_SERVER_RESPONSE;
    }

    public boolean isHeartbeatResponse() {
        return heartbeat && protocol == CodecConstants.PROTOCOL_SERVER_RESPONSE;
    }

    /**
     * A copy with the same header and content, from which a response is built.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "TeslaMsg{version=" + version + ",protocol=" + protocol + ",serialization=" + serialization
               + ",heartbeat=" + heartbeat + ",error=" + error + ",requestId=" + requestId + ",content=" + content + '}';
    }

    /**
     * Content of heartbeat messages; the header alone tells a heartbeat, so it is never written.
     */
    public static class TeslaHeartbeatMsg implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
