package com.brivazo.tesla.network;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.Registration;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultClassResolver;

/**
 * Kryo writes the class with each value; a received name of a class outside the JDK and
 * TRUSTED_PACKAGE is refused. A Kryo instance is not thread safe, so each thread has its own.
 */
public class KryoSerialization implements Serialization {

    private static final ThreadLocal<Kryo> kryos = new ThreadLocal<Kryo>() {
        @Override
        protected Kryo initialValue() {
            Kryo kryo = new Kryo(new DefaultClassResolver() {
                @Override
                protected Registration readName(final Input input) {
                    final Registration registration = super.readName(input);
                    Class<?> type = registration.getType();
                    while (type.isArray()) {
                        type = type.getComponentType();
                    }
                    if (!type.isPrimitive() && !type.getName().startsWith("java.") && !type.getName().startsWith(TRUSTED_PACKAGE)) {
                        throw new KryoException("Class is not trusted: " + type.getName());
                    }
                    return registration;
                }
            }, null);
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
