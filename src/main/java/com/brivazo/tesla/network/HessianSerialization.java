/*
 * Converts objects to and from Hessian binary form through in-memory byte arrays. Every instance
 * uses one shared SerializerFactory, whose class whitelist is set once in the static block. Read
 * and write IOExceptions are rethrown as SerializationException, while errors from closing streams
 * are ignored.
 */
package com.brivazo.tesla.network;

import com.caucho.hessian.io.HessianSerializerInput;
import com.caucho.hessian.io.HessianSerializerOutput;
import com.caucho.hessian.io.SerializerFactory;
import com.brivazo.tesla.common.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HessianSerialization implements Serialization {

    private static final Logger log = LoggerFactory.getLogger(HessianSerialization.class);

    /**
     * Static and shared across all instances and threads, and configured before any instance
     * exists.
     */
    private static final SerializerFactory hessianSerializerFactory = new SerializerFactory();

    static {
        // Besides the JDK classes that Hessian allows itself, a received body builds only those under TRUSTED_PACKAGE.
        hessianSerializerFactory.getClassFactory().setWhitelist(true);
        hessianSerializerFactory.getClassFactory().allow(Serialization.TRUSTED_PACKAGE + "*");
    }

    @Override
    public byte getCode() {
        return Serializations.HESSIAN.getValue();
    }


    @Override
    public <T> void serialize(final T obj, final Buffer out) {
        // The object is fully encoded in memory first, so a writeObject failure leaves out
        // untouched.
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final HessianSerializerOutput outputStream = new HessianSerializerOutput(bos);
        outputStream.setSerializerFactory(hessianSerializerFactory);

        try {
            outputStream.writeObject(obj);
        } catch (final IOException e) {
            throw new SerializationException("HessianSerialization serialize error, obj:" + obj, e);
        } finally {
            try {
                outputStream.close();
            } catch (final IOException e) {
            }
        }
        byte[] bytes = null;
        try {
            bytes= bos.toByteArray();
            out.write(bytes);
        } catch (final IOException e) {
            throw new SerializationException("HessianSerialization write bytes to Buffer error", e);
        }finally {
            try {
                bos.close();
            } catch (IOException e) {
            }
        }
        // This line is reached only when the write succeeded, so bytes is not null here.
        if (log.isTraceEnabled()) {
            log.trace("[HessianSerialization-serialize]byteLen:" + bytes.length);
        }
    }

    @Override
    public <T> T deserialize(final Buffer in) {
        // Takes every readable byte. For example, with 120 bytes readable a 120-byte array is
        // filled, and readFully advances the reader index past them.
        final int contentLen = in.readableBytes();
        final byte[] data = new byte[contentLen];
        try {
            in.readFully(data);
        } catch (final IOException e) {
            throw new SerializationException("HessianSerialization deserialize error", e);
        }
        if (log.isTraceEnabled()) {
            log.trace("[HessianSerialization deserialize]dataLen:" + contentLen);
        }
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        final HessianSerializerInput inputStream = new HessianSerializerInput(byteArrayInputStream);
        inputStream.setSerializerFactory(hessianSerializerFactory);

        try {
            // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller.
            return (T) inputStream.readObject();
        } catch (final IOException e) {
            // The error is both logged here and rethrown to the caller.
            log.error("HessianSerialization deserialize error," + StringUtils.toString(e));
            throw new SerializationException("HessianSerialization deserialize error", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }

    }

    @Override
    public <T> T deserialize(final byte[] in) {
        // A null array throws NullPointerException, here when trace is on and otherwise from
        // ByteArrayInputStream.
        if (log.isTraceEnabled()) {
            log.trace("[HessianSerialization deserialize]dataLen:" + in.length);
        }

        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(in);
        final HessianSerializerInput inputStream = new HessianSerializerInput(byteArrayInputStream);
        inputStream.setSerializerFactory(hessianSerializerFactory);

        try {
            return (T) inputStream.readObject();
        } catch (final IOException e) {
            log.error("HessianSerialization deserialize error, " + StringUtils.toString(e));
            throw new SerializationException("HessianSerialization deserialize error", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }
}
