/*
 * Wraps one shared Gson instance. Every fromJson variant turns malformed JSON into null, while any
 * other Gson failure still propagates to the caller.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Gson helpers of the device SDK; a text that is no JSON of the type gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static String toJsonString(Object o) {
        return toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // A null json string also gives null.
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Returns Object because a Type carries no compile-time class; callers cast the result.
     */
    public static Object fromJson(JsonElement json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
