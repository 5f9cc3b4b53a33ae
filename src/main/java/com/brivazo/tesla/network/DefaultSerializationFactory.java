/*
 * Maps each serialization's one-byte code to its implementation in a single instance created when
 * the class loads. The private constructor registers the JSON, Kryo, Json4j and Hessian
 * implementations, and the map is never written after that. Looking up an unknown code fails
 * through Assert.notNull.
 */
package com.brivazo.tesla.network;

import com.brivazo.tesla.common.annotation.ThreadSafe;
import com.brivazo.tesla.common.utils.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ThreadSafe
public class DefaultSerializationFactory implements SerializationFactory {

    private final Map<Byte, Serialization> serializationMapping = new HashMap<Byte, Serialization>();

    @Override
    public Serialization getSerialization(final byte code) {
        // The byte is boxed to Byte, so it matches the keys stored from getCode.
        final Serialization serialization = this.serializationMapping.get(code);
        Assert.notNull(serialization, "can't find serialization of code:" + code);
        return serialization;
    }

    private void setSerializations(final Collection<? extends Serialization> serializations) {
        for (final Serialization serialization : serializations) {
            // Two serializations with the same code throw IllegalStateException, which makes
            // initialization of this class and its _instance fail.
            if (this.serializationMapping.containsKey(serialization.getCode())) {
                throw new IllegalStateException("duplicated code:" + serialization);
            }
            this.serializationMapping.put(serialization.getCode(), serialization);
        }
    }

    private DefaultSerializationFactory() {
        final List<Serialization> serializations = new ArrayList<Serialization>();
        serializations.add(new JsonSerialization());
        serializations.add(new KryoSerialization());
        serializations.add(new Json4jSerialization());
        //hessian
        serializations.add(new HessianSerialization());
        this.setSerializations(serializations);
    }

    /**
     * Built during static initialization, so the filled map is visible to every thread that reads
     * _instance without a lock.
     */
    public static final SerializationFactory _instance = new DefaultSerializationFactory();
}
