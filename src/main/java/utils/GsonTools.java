/*
 * Wraps one shared Gson instance to turn JSON text into a bean, or into a list of beans of a given
 * class.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's JSON answers into the beans.
 */
public class GsonTools {
    private static final Gson gson = new Gson();

    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    public static <T> List<T> changeGsonToList(String gsonString, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Each array element is converted with cls because a Class cannot describe List<T>, and
        // text that is not an array throws here.
        JsonArray array = new JsonParser().parse(gsonString).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
