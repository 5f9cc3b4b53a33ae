package com.brivazo.tesla.network;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

/**
 * Kryo writes the class with each value. A Kryo instance is not thread safe, so each thread
 * has its own.
 */
public class KryoSerialization implements Serialization {

    private static final ThreadLocal<Kryo> kryos = new ThreadLocal<Kryo>() {
        @Override
        protected Kryo initialValue() {
            Kryo kryo = new Kryo();
            kryo.setRegistrationRequired(false);
            return kryo;
        }
    };

    @Override
    public byte getCode() {
        return Serializations.KRYO.getValue();
    }

    @Override
    public <T> void serialize(final T obj, final Buffer out) {
        Output output = new Output(out.outputStream());
        kryos.get().writeClassAndObject(output, obj);
        output.flush();
    }

    @Override
    public <T> T deserialize(final Buffer in) {
        return (T) kryos.get().readClassAndObject(new Input(in.inputStream()));
    }

    @Override
    public <T> T deserialize(final byte[] in) {
        return (T) kryos.get().readClassAndObject(new Input(in));
    }
}
