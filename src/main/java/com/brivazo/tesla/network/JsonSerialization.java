package com.brivazo.tesla.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;

/**
 * JSON by fastjson. The class names travel with the values, so a value reads back as the type it
 * was written from.
 */
public class JsonSerialization implements Serialization {

    @Override
    public byte getCode() {
        return Serializations.JSON.getValue();
    }

    @Override
    public <T> void serialize(final T obj, final Buffer out) {
        try {
            out.write(JSON.toJSONBytes(obj, SerializerFeature.WriteClassName));
        } catch (final IOException e) {
            throw new SerializationException("JsonSerialization serialize error, obj:" + obj, e);
        }
    }

    @Override
    public <T> T deserialize(final Buffer in) {
        try {
            return JSON.parseObject(in.inputStream(), Object.class, Feature.SupportAutoType);
        } catch (final IOException e) {
            throw new SerializationException("JsonSerialization deserialize error", e);
        }
    }

    @Override
    public <T> T deserialize(final byte[] in) {
        return JSON.parseObject(in, Object.class, Feature.SupportAutoType);
    }
}
