package com.brivazo.tesla.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.wink.json4j.JSONException;
import org.apache.wink.json4j.JSONObject;

/**
 * JSON text written and parsed by JSON4J: {"class": the value's class, "value": the value}.
 * JSON4J has no working binding of beans, so fastjson maps a bean to and from the JSON tree, and
 * refuses a class as JsonSerialization does.
 */
public class Json4jSerialization implements Serialization {

    private static final String CLASS_KEY = "class";
    private static final String VALUE_KEY = "value";

    @Override
    public byte getCode() {
        return Serializations.JSON4J.getValue();
    }

    @Override
    public <T> void serialize(final T obj, final Buffer out) {
        try {
            final JSONObject json = new JSONObject();
            json.put(CLASS_KEY, obj.getClass().getName());
            json.put(VALUE_KEY, JSON.toJSON(obj));
            json.write(out.outputStream());
        } catch (final JSONException e) {
            throw new SerializationException("Json4jSerialization serialize error, obj:" + obj, e);
        }
    }

    @Override
    public <T> T deserialize(final Buffer in) {
        return read(in.inputStream());
    }

    @Override
    public <T> T deserialize(final byte[] in) {
        return read(new ByteArrayInputStream(in));
    }

    private <T> T read(final InputStream in) {
        try {
            final JSONObject json = new JSONObject(in);
            final Class<?> type = JsonSerialization.PARSER_CONFIG.checkAutoType(json.getString(CLASS_KEY), null);
            return (T) TypeUtils.cast(json.get(VALUE_KEY), type, JsonSerialization.PARSER_CONFIG);
        } catch (final JSONException e) {
            throw new SerializationException("Json4jSerialization deserialize error", e);
        }
    }
}
