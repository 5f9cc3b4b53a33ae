/*
 * Keeps a map, shared by the whole process, from Netty channels to framework channels. Handlers
 * such as the client processor use it to find the wrapper from a channel context and to drop it
 * when the connection goes inactive.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.common.ConcurrentHashMapV8;

import io.netty.channel.Channel;

import java.text.MessageFormat;
import java.util.concurrent.ConcurrentMap;

/**
 * 该类持有netty的channel与Tesla Channel的映射关系
 *
 */
class NettyChannelHolder {
    private static final ConcurrentMap<Channel, com.brivazo.tesla.network.Channel> channelMap = new ConcurrentHashMapV8<Channel, com.brivazo.tesla.network.Channel>();

    /**
     * The check and the insert hold the same class lock, so registering one Netty channel twice
     * throws IllegalStateException instead of replacing the mapping.
     */
    public synchronized static void put(Channel nettyChannel, com.brivazo.tesla.network.Channel channel) {
        if(channelMap.containsKey(nettyChannel)) {
            throw new IllegalStateException(MessageFormat.format("NettyChannel:{0} already exist.", nettyChannel));
        }
        channelMap.put(nettyChannel, channel);
    }

    public static com.brivazo.tesla.network.Channel getChannel(Channel nettyChannel) {
        return channelMap.get(nettyChannel);
    }

    public synchronized static void removeChannel(Channel nettyChannel) {
        channelMap.remove(nettyChannel);
    }
}
