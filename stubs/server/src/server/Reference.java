package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in backend, reference data from data.json: the current version, the cities (table
 * "cities": id, name, level 1 province / 2 city / 3 district, upid the parent id), the hot cities,
 * the part-time job types ("job_list": id, name) and the full-time job tree ("full_job_list": id,
 * name, pid, level 1 industry / 2 category / 3 job), and the user agreement's page ("agreement":
 * title, text).
 */
public class Reference {

    static void register(StubServer s) {
        s.on("common/version", Reference::version);
        s.on("common/hot_city", Reference::hotCity);
        s.on("common/city", Reference::city);
        s.on("common/city_find_id", Reference::cityFindId);
        s.on("common/job_list", Reference::jobList);
        s.on("common/full_job_list", Reference::fullJobList);
        s.on("agreement", Reference::agreement);
    }

    /** The user agreement as a plain HTML page: its title, then each line of its text as a paragraph. */
    static Object agreement(Req r) {
        JsonObject a = r.data.db.getAsJsonObject("agreement");
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(Data.str(a, "title")).append("</title></head><body><h3>").append(Data.str(a, "title")).append("</h3>");
        for (String line : Data.str(a, "text").split("\n")) {
            page.append("<p>").append(line).append("</p>");
        }
        r.type = "text/html;charset=utf-8";
        return page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** version, download (an absolute URL), update_type ("1" forces the update) and content. */
    static Object version(Req r) {
        JsonObject d = r.data.db.getAsJsonObject("version").deepCopy();
        String download = Data.str(d, "download");
        if (!download.isEmpty() && !download.startsWith("http")) {
            d.addProperty("download", r.root + download);
        }
        return d;
    }

    static Object hotCity(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement id : r.data.table("hot_city")) {
            JsonObject c = r.data.find("cities", "id", id.getAsInt());
            if (c != null) list.add(c.deepCopy());
        }
        return listData("list", list);
    }

    /** The children of city_id; with no city_id (or 0), every city of that level (default 1). */
    static Object city(Req r) {
        String parent = r.get("city_id");
        JsonArray list = new JsonArray();
        if (parent.isEmpty() || parent.equals("0")) {
            String level = r.get("level").isEmpty() ? "1" : r.get("level");
            for (JsonElement e : r.data.table("cities")) {
                if (Data.str(e.getAsJsonObject(), "level").equals(level)) list.add(e.deepCopy());
            }
        } else {
            for (JsonElement e : r.data.table("cities")) {
                if (Data.str(e.getAsJsonObject(), "upid").equals(parent)) list.add(e.deepCopy());
            }
        }
        return listData("city", list);
    }

    /** The server's city of a city name: {"city_id":.., "city":{id, name, level, upid}}. */
    static Object cityFindId(Req r) {
        JsonObject c = cityByName(r.data, r.need("city_name"));
        if (c == null) throw new ApiError(ApiError.NO_DATA, "暂未开通该城市");
        JsonObject d = new JsonObject();
        d.addProperty("city_id", Data.num(c, "id"));
        d.add("city", c.deepCopy());
        return d;
    }

    static Object jobList(Req r) {
        return listData("list", r.data.table("job_list").deepCopy());
    }

    /** With a keyword, the jobs (level 3) whose name holds it; else the children of `level` (a parent id, 0 the top). */
    static Object fullJobList(Req r) {
        String keyword = r.get("keyword");
        String parent = r.get("level").isEmpty() ? "0" : r.get("level");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.data.table("full_job_list")) {
            JsonObject j = e.getAsJsonObject();
            boolean hit = keyword.isEmpty()
                    ? Data.str(j, "pid").equals(parent)
                    : Data.num(j, "level") == 3 && Data.str(j, "name").contains(keyword);
            if (hit) list.add(j.deepCopy());
        }
        return listData("list", list);
    }

    // ---- helpers ----

    /**
     * The city (level 2) of a name as a location service writes it ("北京市", "深圳"): a city, or
     * the city of a district, or the one city of a municipality's province. Null when unknown.
     */
    static JsonObject cityByName(Data data, String name) {
        String n = shortName(name);
        for (int level : new int[]{2, 3, 1}) {
            for (JsonElement e : data.table("cities")) {
                JsonObject c = e.getAsJsonObject();
                if (Data.num(c, "level") != level) continue;
                String cn = Data.str(c, "name");
                if (!cn.equals(name) && !shortName(cn).equals(n)) continue;
                if (level == 2) return c;
                if (level == 3) return data.find("cities", "id", Data.num(c, "upid"));
                return data.find("cities", "upid", Data.num(c, "id"));
            }
        }
        return null;
    }

    private static String shortName(String name) {
        String n = name == null ? "" : name.trim();
        for (String suffix : new String[]{"特别行政区", "自治州", "地区", "市", "省"}) {
            if (n.endsWith(suffix) && n.length() > suffix.length() + 1) {
                return n.substring(0, n.length() - suffix.length());
            }
        }
        return n;
    }

    static JsonObject listData(String key, JsonArray list) {
        JsonObject d = new JsonObject();
        d.add(key, list);
        return d;
    }
}
