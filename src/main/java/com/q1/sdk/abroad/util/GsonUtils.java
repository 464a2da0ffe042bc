/*
 * One shared Gson instance handles all JSON conversion, so every caller gets the same default
 * settings; the Type overload serves generic targets such as lists.
 */
package com.q1.sdk.abroad.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson sGson = new Gson();

    public static <T> T toBean(String json, Class<T> c) {
        return sGson.fromJson(json, c);
    }

    public static <T> T toBean(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

}
