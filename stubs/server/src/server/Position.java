package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in backend, positions: the app posts where the user is (common/update_position) and gets
 * back the server's city; the map of Home shows the users of that city at their last positions:
 * a job seeker (employ/) sees the employers, an employer (recruit/) the job seekers.
 */
public class Position {

    static void register(StubServer s) {
        s.on("common/update_position", Position::updatePosition);
        s.on("employ/map_user_list", r -> mapUsers(r, 1));
        s.on("recruit/map_user_list", r -> mapUsers(r, 2));
    }

    /** Keeps the user's position; answers {"city":{id, name, level, upid}}. */
    static Object updatePosition(Req r) {
        JsonObject u = r.user();
        String cityName = r.need("city_name");
        JsonObject city = Reference.cityByName(r.data, cityName);
        if (city == null) throw new ApiError(ApiError.NO_DATA, "暂未开通该城市：" + cityName);
        u.addProperty("city_id", Data.num(city, "id"));
        u.addProperty("longitude", r.get("longitude"));
        u.addProperty("latitude", r.get("latitude"));
        u.addProperty("address", r.get("address"));
        u.addProperty("position_time", System.currentTimeMillis() / 1000);
        JsonObject d = new JsonObject();
        d.add("city", city.deepCopy());
        return d;
    }

    /** The other users of that role located in the posted city: {"list":[...]}. */
    static Object mapUsers(Req r, int role) {
        JsonObject me = r.user();
        JsonObject city = Reference.cityByName(r.data, r.need("city_name"));
        JsonArray list = new JsonArray();
        if (city != null) {
            for (JsonElement e : r.data.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u == me || Data.num(u, "role_type") != role || Data.num(u, "city_id") != Data.num(city, "id")
                        || Data.str(u, "latitude").isEmpty() || Data.str(u, "longitude").isEmpty()) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("user_id", Data.num(u, "id"));
                o.addProperty("name", Data.str(u, "real_name").isEmpty() ? Data.str(u, "nick_name") : Data.str(u, "real_name"));
                o.addProperty("headimg", Data.str(u, "headimg"));
                o.addProperty("role_type", role);
                o.addProperty("longitude", Data.str(u, "longitude"));
                o.addProperty("latitude", Data.str(u, "latitude"));
                o.addProperty("address", Data.str(u, "address"));
                o.addProperty("city_id", Data.num(u, "city_id"));
                list.add(o);
            }
        }
        return Reference.listData("list", list);
    }
}
