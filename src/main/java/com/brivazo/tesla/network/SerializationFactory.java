package com.brivazo.tesla.network;

public interface SerializationFactory {

    Serialization getSerialization(byte code);
}
