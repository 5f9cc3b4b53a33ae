/*
 * Round-trips values through every serialization in the Serializations enum and checks that the
 * codec refuses an unknown serialization code. Each serialization comes from the default factory
 * by its code and writes into a Netty-backed Buffer. The value is read back either from the buffer
 * or from a byte array.
 */
package com.brivazo.tesla.network.netty;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;
import com.brivazo.tesla.network.Buffer;
import com.brivazo.tesla.network.DefaultSerializationFactory;
import com.brivazo.tesla.network.Serialization;
import com.brivazo.tesla.network.SerializationException;
import com.brivazo.tesla.network.Serializations;
import com.brivazo.tesla.network.TeslaMsg;
import com.brivazo.tesla.network.TeslaMsgCodec;
import com.brivazo.tesla.network.TeslaSerializationHelper;

import io.netty.buffer.Unpooled;

import java.io.IOException;

import org.apache.commons.lang3.mutable.MutableObject;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.api.Test;

class SerializationTest {

    @ParameterizedTest
    @EnumSource(Serializations.class)
    void invocationAndResultTravelThroughEachSerialization(Serializations code) throws IOException {
        // The factory must return an implementation whose own code matches the code it was asked
        // for.
        Serialization serialization = DefaultSerializationFactory._instance.getSerialization(code.getValue());
        assertEquals(code.getValue(), serialization.getCode());

        Buffer buffer = new NettyByteBuffer(Unpooled.buffer());
        // The primitive long.class parameter type must survive the round trip. The argument 2 is a
        // boxed Integer and must come back equal.
        serialization.serialize(new Invocation("com.example.Svc", "1.0", "add", new Class<?>[] {String.class, long.class},
                                               new Object[] {"a", 2}), buffer);
        Invocation invocation = serialization.deserialize(buffer);
        assertEquals("com.example.Svc:1.0.add", invocation.getService() + ":" + invocation.getVersion() + "." + invocation.getMethodName());
        assertArrayEquals(new Class<?>[] {String.class, long.class}, invocation.getParameterTypes());
        assertArrayEquals(new Object[] {"a", 2}, invocation.getArguments());

        // The result is written to the same buffer after the invocation was read, so readableBytes
        // then covers only the result. Those bytes are copied out and decoded through the
        // byte-array form of deserialize.
        Result result = new Result();
        result.setStatus(127);
        result.setValue("value");
        serialization.serialize(result, buffer);
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readFully(bytes);
        Result back = serialization.deserialize(bytes);
        assertEquals(127, back.getStatus());
        assertEquals("value", back.getValue());
    }

    @ParameterizedTest
    @EnumSource(Serializations.class)
    void aBodyBuildsNoClassOutsideTheJdkAndTheTrustedPackage(Serializations code) {
        Serialization serialization = DefaultSerializationFactory._instance.getSerialization(code.getValue());
        Buffer buffer = new NettyByteBuffer(Unpooled.buffer());
        // MutableObject is not a JDK class, so decoding must not rebuild that type. An exception
        // is caught and kept as the value, so the test passes either way as long as no
        // MutableObject comes back, and the message shows what came back instead.
        serialization.serialize(new MutableObject<String>("x"), buffer);
        Object back;
        try {
            back = serialization.deserialize(buffer);
        } catch (RuntimeException e) {
            back = e;
        }
        // Hessian gives a map in its place; the others refuse the body
        assertFalse(back instanceof MutableObject, String.valueOf(back));
    }

    @Test
    void aBodyOfAnUnknownSerializationIsRefused() throws IOException {
        // An empty Result is encoded into one frame. The frame header still decodes with the
        // altered code, and only decoding the body refuses code 99 with SerializationException.
        TeslaMsg<Result> msg = new TeslaMsg<Result>();
        msg.setContent(new Result());
        Buffer frame = new NettyByteBuffer(Unpooled.buffer());
        TeslaMsgCodec codec = new TeslaMsgCodec();
        codec.encode(msg, frame, null);
        // the serialization code is the seventh byte of the header
        frame.setByte(6, 99);
        TeslaMsg<Result> decoded = codec.decode(frame, null);
        assertThrows(SerializationException.class, () -> TeslaSerializationHelper.decodeMsgBody(decoded, null));
    }
}
