/*
 * Returns the input as a typed array: an array passes through unchanged, a JSONArray is converted
 * element by element into a new array of the named class, and any other type throws.
 */
package com.brivazo.tesla.common.proxy.typeTransfer;

import com.alibaba.fastjson.JSONArray;

import java.lang.reflect.Array;

public class TeslaArray {

    @SuppressWarnings("unchecked")
    public static <T> T[] valueOf(Object param, String elementType) throws Exception {
        // Arrays are returned by unchecked cast without copying and elementType is not consulted,
        // so a wrong element type only shows up where the caller reads the result.
        if (param.getClass().isArray()) {
            return (T[]) param;
        } else if (param instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) param;
            // elementType must be a fully qualified, loadable class name; each element is converted to it.
            Class<?> elementClass = Class.forName(elementType);
            return jsonArray.toJavaList(elementClass).toArray((T[]) Array.newInstance(elementClass, jsonArray.size()));
        } else {
            throw new UnsupportedOperationException(
                    "Unrecognized paramType for TeslaArray! param:" + param + ",elementType:" + elementType);
        }
    }
}
