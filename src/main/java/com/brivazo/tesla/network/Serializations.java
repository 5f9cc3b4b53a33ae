package com.brivazo.tesla.network;

/**
 * The serialization codes a message header carries.
 */
public enum Serializations {
    JSON((byte) 1), KRYO((byte) 2), JSON4J((byte) 3), HESSIAN((byte) 4);

    private final byte value;

    Serializations(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
