/*
 * Static helpers shared by the stub's API classes: they build Gson objects from alternating
 * key/value arguments and read fields leniently, so a missing or null value yields null, an empty
 * string, 0 or false instead of an exception.
 */
package com.biz.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Small JSON helpers for the stub server's records (Gson JsonObjects). */
final class J {
    private J() {
    }

    /** Builds an object from key/value pairs; values may be strings, numbers, booleans, JSON or collections. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            ((Collection<?>) v).forEach(x -> a.add(el(x)));
            return a;
        }
        return Server.GSON.toJsonTree(v);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A string field, "" when absent. */
    static String t(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? "" : v;
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return "true".equals(v) || "1".equals(v);
    }

    static List<Long> ids(JsonObject o, String k) {
        List<Long> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> list.add((long) x.getAsDouble()));
        }
        return list;
    }

    static <T> List<T> where(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    /** Contains-match for optional search text: true when the text is empty. */
    static boolean like(String text, String... values) {
        if (text == null || text.isEmpty()) {
            return true;
        }
        for (String v : values) {
            if (v != null && v.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }
}
