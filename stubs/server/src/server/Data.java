package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in backend: the server's state, kept in memory. One JSON object `db` whose arrays are the
 * tables ("users", "cities", "job_list", ... and later "orders" and so on) and whose objects are
 * settings ("version"). It starts as /server/data.json from the class path, merged with the file
 * named by the system property "part.server.data" (a path, or "classpath:/..."): its arrays are
 * appended to the tables of the same name, its other values replace.
 */
public class Data {

    public static final String EXTRA_PROPERTY = "part.server.data";

    /** Codes live this long (ms). */
    public static long codeTtl = 10 * 60 * 1000L;

    public JsonObject db;
    /** SMS codes by phone + "|" + type: {code, time}. */
    public final Map<String, long[]> codes = new HashMap<>();
    /** Uploaded files by their path under the root ("uploads/3.jpg"). */
    public final Map<String, byte[]> files = new HashMap<>();

    public Data() {
        reset();
    }

    public void reset() {
        db = readJson(openResource("/server/data.json"));
        String extra = System.getProperty(EXTRA_PROPERTY);
        if (extra != null && !extra.trim().isEmpty()) {
            merge(readJson(extra.startsWith("classpath:")
                    ? openResource(extra.substring("classpath:".length())) : openFile(extra)));
        }
        for (JsonElement u : table("users")) {
            Account.defaults(this, u.getAsJsonObject());
        }
        codes.clear();
        files.clear();
    }

    private void merge(JsonObject extra) {
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            if (e.getValue().isJsonArray() && db.has(e.getKey()) && db.get(e.getKey()).isJsonArray()) {
                db.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
            } else {
                db.add(e.getKey(), e.getValue());
            }
        }
    }

    /** The table of that name, created empty when missing. */
    public JsonArray table(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row of the table whose key has that value (compared as text), or null. */
    public JsonObject find(String table, String key, Object value) {
        if (value == null) return null;
        String v = String.valueOf(value);
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && v.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** Adds the row to the table with the next free "id" and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, num(e.getAsJsonObject(), "id"));
        }
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    public JsonObject user(int id) {
        return find("users", "id", id);
    }

    // ---- small readers for rows ----

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) return 0;
        return (int) e.getAsDouble();
    }

    public static double money(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) return 0;
        return e.getAsDouble();
    }

    // ---- loading ----

    private static InputStream openResource(String path) {
        InputStream in = Data.class.getResourceAsStream(path);
        if (in == null) throw new IllegalStateException("no resource " + path + " on the class path");
        return in;
    }

    private static InputStream openFile(String path) {
        try {
            return Files.newInputStream(Paths.get(path));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    private static JsonObject readJson(InputStream in) {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
