/*
 * Wraps one shared Gson instance so that reading JSON text or a member of a JsonObject yields null
 * rather than an exception. The private node lookup serves all four member readers: it turns a
 * null object, an absent key and an explicit JSON null into null. Each reader then checks or
 * converts the kind of element it wants.
 */
package cn.solreren.services;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Gson helpers that give null instead of throwing: for null or malformed text, a missing node or
 * a node of another kind.
 */
public class GsonTools {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    private static JsonElement node(JsonObject obj, String name) {
        if (obj == null || !obj.has(name) || obj.get(name).isJsonNull()) {
            return null;
        }
        return obj.get(name);
    }

    public static Integer parseJsonNodeAsInt(JsonObject obj, String name) {
        try {
            JsonElement e = node(obj, name);
            // getAsInt throws for text that is not a number or for an object, and the catch turns
            // that into null; a string such as "12" still gives 12.
            return e == null ? null : e.getAsInt();
        } catch (Exception e) {
            return null;
        }
    }

    public static String parseJsonNodeAsString(JsonObject obj, String name) {
        JsonElement e = node(obj, name);
        if (e == null) {
            return null;
        }
        // Primitives come back as their plain text, so the number 5 becomes "5"; objects and
        // arrays come back as their JSON text instead of throwing.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonObject parseJsonNodeAsObject(JsonObject obj, String name) {
        JsonElement e = node(obj, name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray parseJsonNodeAsArray(JsonObject obj, String name) {
        JsonElement e = node(obj, name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }
}
