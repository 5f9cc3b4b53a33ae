package com.brivazo.tesla.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * JSON by fastjson. The class names travel with the values, so a value reads back as the type it
 * was written from, if the JDK or TRUSTED_PACKAGE holds it.
 */
public class JsonSerialization implements Serialization {

    static final ParserConfig PARSER_CONFIG = new ParserConfig();

    static {
        PARSER_CONFIG.addAccept(TRUSTED_PACKAGE);
    }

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
            return JSON.parseObject(in.inputStream(), StandardCharsets.UTF_8, Object.class, PARSER_CONFIG);
        } catch (final IOException e) {
            throw new SerializationException("JsonSerialization deserialize error", e);
        }
    }

    @Override
    public <T> T deserialize(final byte[] in) {
        return JSON.parseObject(in, StandardCharsets.UTF_8, Object.class, PARSER_CONFIG, null, JSON.DEFAULT_PARSER_FEATURE);
    }
}
