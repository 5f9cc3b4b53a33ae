package com.brivazo.tesla.network;

import java.io.Closeable;

public interface Server extends Closeable {

    void bind(int port);
}
