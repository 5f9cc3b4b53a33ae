/*
 * Adapts a Netty channel to the framework's Channel type, pairing it with an integer id and a
 * concurrent attribute map. Write calls forward to Netty and then store the current time under the
 * write key. Inbound handling calls refreshReadTimestamp to store the time of each read. The
 * getters return whatever is stored, which is null before the first stamp, after clearTimestamp
 * and after close.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.common.ConcurrentHashMapV8;
import com.brivazo.tesla.network.Channel;

import io.netty.channel.ChannelFuture;
import io.netty.util.concurrent.EventExecutor;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.Map;

class NettyChannel implements Channel {

    private final static String KEY_READ_TIMESTAMP = "READ_TIMESTAMP";
    private final static String KEY_WRITE_TIMESTAMP = "WRITE_TIMESTAMP";

    private final io.netty.channel.Channel channel;
    private final Integer id;
    private final Map<String, Object> attributes = new ConcurrentHashMapV8<String, Object>();

    public NettyChannel(io.netty.channel.Channel channel,
                        Integer id) {
        this.channel = channel;
        this.id      = id;
    }

    @Override
    public Integer getId() {
        return this.id;
    }

    @Override
    public void write(Object obj) {
        // Netty writes are asynchronous, so the stamp records when the message was queued, not
        // when it reached the socket.
        this.channel.write(obj);
        refreshWriteTimestamp();
    }

    @Override
    public void flush() {
        this.channel.flush();
    }

    @Override
    public void writeAndFlush(Object obj) {
        this.channel.writeAndFlush(obj);
        refreshWriteTimestamp();
    }
    
    @Override
	public ChannelFuture writeAndFlushWithFuture(Object obj) {
    	ChannelFuture f = this.channel.writeAndFlush(obj);
    	refreshWriteTimestamp();
    	return f;
	}

    @Override
    public void close() throws IOException {
        // Blocks until the Netty close completes and then clears the attributes, so after it
        // returns both timestamps read as null.
        this.channel.close().syncUninterruptibly();
        this.attributes.clear();
    }

    @Override
    public boolean isAvailable() {
        // Requires the channel to be both active and open; a channel that is open but not yet
        // connected counts as unavailable.
        return this.channel.isActive() && this.channel.isOpen();
    }
    
    @Override
	public Long getReadTimestamp() {
		return (Long) this.attributes.get(KEY_READ_TIMESTAMP);
	}
    
    @Override
	public Long getWriteTimestamp() {
		return (Long) this.attributes.get(KEY_WRITE_TIMESTAMP);
	}

    @Override
    public void clearTimestamp() {
        this.attributes.remove(KEY_READ_TIMESTAMP);
        this.attributes.remove(KEY_WRITE_TIMESTAMP);
    }
    
    public void refreshReadTimestamp() {
		this.attributes.put(KEY_READ_TIMESTAMP, System.currentTimeMillis());
	}
 
	public void refreshWriteTimestamp() {
		this.attributes.put(KEY_WRITE_TIMESTAMP, System.currentTimeMillis());
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NettyChannel [");
		if (channel != null)
			builder.append("channel=").append(channel).append(", ");
		if (id != null)
			builder.append("id=").append(id);
		builder.append("]");
		return builder.toString();
	}

    @Override
    public EventExecutor executor() {
        return this.channel.eventLoop();
    }

    @Override
    public SocketAddress remoteAddress() {
        return this.channel.remoteAddress();
    }
}
