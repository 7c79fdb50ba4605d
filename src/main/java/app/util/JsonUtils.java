/*
 * Wraps one shared Gson instance, created when the class loads, for turning JSON text into
 * objects, lists and maps and back. The readers that take a Class build their target type from it.
 * The generic map and list readers instead rely on a type variable that is not known at runtime.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static Gson gson;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private JsonUtils() {
    }

    public static <T> T fromJsonOrNull(String json, Class<T> claz) {
        return gson != null ? gson.fromJson(json, claz) : null;
    }

    /**
     * getParameterized builds List<claz> at runtime, so the elements come back as real claz
     * instances.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> claz) {
        return gson != null ? gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, claz).getType()) : null;
    }

    /**
     * T is erased here, so Gson fills values with its default types (nested maps, lists, strings,
     * Double for numbers), and the cast to T is unchecked; the same holds for fromJsonMap and
     * fromJsonListStrict.
     */
    public static <T> List<Map<String, T>> fromJsonMapList(String json) {
        return gson != null ? gson.<List<Map<String, T>>>fromJson(json, new TypeToken<List<Map<String, T>>>() {
        }.getType()) : null;
    }

    public static <T> Map<String, T> fromJsonMap(String json) {
        return gson != null ? gson.<Map<String, T>>fromJson(json, new TypeToken<Map<String, T>>() {
        }.getType()) : null;
    }

    public static <T> T fromJsonStrict(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> fromJsonListStrict(String json) {
        return gson.<List<T>>fromJson(json, new TypeToken<List<T>>() {
        }.getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> JsonArray toJsonArray(List<T> array) {
        return gson.toJsonTree(array, new TypeToken<List<T>>() {
        }.getType()).getAsJsonArray();
    }
}
