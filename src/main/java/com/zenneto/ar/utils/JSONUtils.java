/*
 * Converts objects to and from JSON with Gson, building a new default Gson on each call; reading
 * needs the target Type from the caller.
 */
package com.zenneto.ar.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JSONUtils {
    public static <T> T fromJSONString(String json, Type type)
    {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, type);
    }

    public static String toJsonString(Object value)
    {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(value);
    }
}
