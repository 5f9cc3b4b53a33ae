/*
 * Opens channels to remote addresses and looks up existing channels by cluster channel id.
 */
package com.brivazo.tesla.network;

import java.io.Closeable;
import java.net.ConnectException;
import java.net.SocketAddress;

public interface Client extends Closeable {

    Channel connect(SocketAddress remoteAddress) throws ConnectException;

    Channel getChannel(Integer clusterChannelId);
}
