package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * Stand-in backend, profile: editing the employer's and the job seeker's profile, the avatar, the
 * business licence and ID verification uploads (kept by the server under uploads/, the user row
 * keeps their paths: headimg, real_headimg, company_pic, id_card_front, id_card_behind), reminder
 * switches (the user's "message_set"), help (table "help"), feedback (table "feedbacks") and the
 * growth record, computed from Orders' tables "orders" and "joins" (see {@link #growUp}).
 * Reading an ID card's text is a service no served package gives: common/auth keeps the images,
 * marks the user verified and answers the identity the data holds (real_name, id_num, sex, age).
 */
public class Profile {

    private static final String[] SWITCHES = {"voice", "shake", "sms", "nomessage"};

    static void register(StubServer s) {
        s.on("recruit/update_personal", Profile::updateRecruit);
        s.on("employ/update_personal", Profile::updateEmploy);
        s.on("common/avatar", r -> upload(r, "avatar", "headimg"));
        s.on("common/real_avatar", r -> upload(r, "avatar", "real_headimg"));
        s.on("recruit/business_license", r -> upload(r, "company_pic", "company_pic"));
        s.on("common/auth", Profile::auth);
        s.on("common/message_set", Profile::messageSet);
        s.on("common/message_set_update", Profile::messageSetUpdate);
        s.on("common/help", r -> Reference.listData("list", r.data.table("help").deepCopy()));
        s.on("common/feedback", Profile::feedback);
        s.on("recruit/grow_up", r -> growUp(r, 1));
        s.on("employ/grow_up", r -> growUp(r, 2));
    }

    // ---- profile ----

    /** The employer's company_name and job_name (the title); answers the profile. */
    static Object updateRecruit(Req r) {
        JsonObject u = r.user();
        String company = r.need("company_name");
        String job = r.need("job_name");
        u.addProperty("company", company);
        u.addProperty("job_name", job);
        r.msg = "修改成功";
        return Wallet.profile(r.data, u);
    }

    /** The job seeker's wanted job: job_id from common/job_list (0 keeps it); answers the profile. */
    static Object updateEmploy(Req r) {
        JsonObject u = r.user();
        int jobId = r.get("job_id").isEmpty() ? 0 : r.needInt("job_id");
        if (jobId != 0) {
            if (r.data.find("job_list", "id", jobId) == null) throw ApiError.missing("job_id");
            u.addProperty("job_id", jobId);
        }
        r.msg = "修改成功";
        return Wallet.profile(r.data, u);
    }

    /** Keeps the uploaded file (multipart part `part`) as the user's `field`: {"path":..,"url":..}. */
    static Object upload(Req r, String part, String field) {
        JsonObject u = r.user();
        String path = r.files.get(part);
        if (path == null) throw ApiError.missing(part);
        u.addProperty(field, path);
        if (field.equals("real_headimg") && Data.str(u, "headimg").isEmpty()) u.addProperty("headimg", path);
        r.msg = "上传成功";
        JsonObject d = new JsonObject();
        d.addProperty("path", path);
        d.addProperty("url", r.root + path);
        return d;
    }

    /**
     * Both sides of the ID card (parts id_card_front, id_card_behind): kept, the user verified.
     * Answers {username, age (text), id_card, sex (0 unknown, 1 男, 2 女)}, empty where the data
     * holds nothing.
     */
    static Object auth(Req r) {
        JsonObject u = r.user();
        String front = r.files.get("id_card_front");
        String behind = r.files.get("id_card_behind");
        if (front == null) throw ApiError.missing("id_card_front");
        if (behind == null) throw ApiError.missing("id_card_behind");
        u.addProperty("id_card_front", front);
        u.addProperty("id_card_behind", behind);
        u.addProperty("verify_status", 1);
        r.msg = "认证成功";
        JsonObject d = new JsonObject();
        d.addProperty("username", Data.str(u, "real_name"));
        d.addProperty("age", age(u) == 0 ? "" : String.valueOf(age(u)));
        d.addProperty("id_card", Data.str(u, "id_num"));
        d.addProperty("sex", sex(u));
        return d;
    }

    /** The row's sex (1 男, 2 女), else the one of an 18-digit ID number, else 0. */
    static int sex(JsonObject u) {
        int sex = Data.num(u, "sex");
        if (sex == 1 || sex == 2) return sex;
        String id = Data.str(u, "id_num");
        return id.matches("\\d{17}[\\dXx]") ? (id.charAt(16) - '0') % 2 == 1 ? 1 : 2 : 0;
    }

    /** The row's age, else the one of an 18-digit ID number's birth date, else 0. */
    static int age(JsonObject u) {
        int age = Data.num(u, "age");
        String id = Data.str(u, "id_num");
        if (age > 0 || !id.matches("\\d{17}[\\dXx]")) return age;
        Calendar now = Calendar.getInstance();
        int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        int years = now.get(Calendar.YEAR) - Integer.parseInt(id.substring(6, 10));
        return md < Integer.parseInt(id.substring(10, 14)) ? years - 1 : years;
    }

    // ---- reminders ----

    /** {"messageSet":{voice, shake, sms, nomessage}}: 1 on, 0 off; new users have all on but 免打扰. */
    static Object messageSet(Req r) {
        JsonObject d = new JsonObject();
        d.add("messageSet", switches(r.user()).deepCopy());
        return d;
    }

    /** One switch: type voice / shake / sms / nomessage, status 0 or 1; answers every switch. */
    static Object messageSetUpdate(Req r) {
        JsonObject set = switches(r.user());
        String type = r.need("type");
        String status = r.need("status");
        if (!set.has(type)) throw ApiError.missing("type");
        if (!status.equals("0") && !status.equals("1")) throw ApiError.missing("status");
        set.addProperty(type, Integer.parseInt(status));
        r.msg = "设置成功";
        return messageSet(r);
    }

    private static JsonObject switches(JsonObject u) {
        if (!u.has("message_set") || !u.get("message_set").isJsonObject()) {
            JsonObject set = new JsonObject();
            for (String k : SWITCHES) set.addProperty(k, k.equals("nomessage") ? 0 : 1);
            u.add("message_set", set);
        }
        return u.getAsJsonObject("message_set");
    }

    // ---- feedback ----

    /** content, and one optional picture (part image). */
    static Object feedback(Req r) {
        JsonObject u = r.user();
        JsonObject f = new JsonObject();
        f.addProperty("user_id", Data.num(u, "id"));
        f.addProperty("phone", Data.str(u, "phone"));
        f.addProperty("content", r.need("content"));
        f.addProperty("image", r.files.containsKey("image") ? r.files.get("image") : "");
        f.addProperty("created_at", Wallet.now());
        r.data.insert("feedbacks", f);
        r.msg = "提交成功";
        JsonObject d = new JsonObject();
        d.addProperty("feedback_id", Data.num(f, "id"));
        return d;
    }

    // ---- growth ----

    /**
     * {"growup":{experience, create_count, deny_count, weiyue_count, star}} of the token's user,
     * for the role the user has now (the path's role, 1 recruit / 2 employ, when none: the app's
     * GrowupActivity calls the paths the other way round), from Orders' tables. An employer: orders
     * published (paid), orders taken down (status 4), hired workers the employer revoked (joins at 4,
     * revoked_by 1), the mean of the job seekers' employ_star. A job seeker: sign-ups, sign-ups
     * cancelled (-1), revoked after being hired (4, revoked_by 2), the mean of the employers'
     * recruit_star. star 0 when none; experience: 10 a completed sign-up (1), 2 a published order or
     * a sign-up, less 5 a breach.
     */
    static Object growUp(Req r, int pathRole) {
        JsonObject u = r.user();
        int uid = Data.num(u, "id");
        int role = Data.num(u, "role_type") == 0 ? pathRole : Data.num(u, "role_type");
        int created = 0, denied = 0, breached = 0, done = 0, stars = 0;
        double starSum = 0;
        for (JsonElement e : r.data.table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (role != 1 || Data.num(o, "user_id") != uid || Data.num(o, "status") == 0) continue;
            created++;
            if (Data.num(o, "status") == 4) denied++;
        }
        for (JsonElement e : r.data.table("joins")) {
            JsonObject j = e.getAsJsonObject();
            JsonObject order = Orders.orderOf(r.data, j);
            boolean mine = role == 2 ? Data.num(j, "user_id") == uid : order != null && Data.num(order, "user_id") == uid;
            if (!mine) continue;
            int status = Data.num(j, "status");
            if (role == 2) created++;
            if (role == 2 && status == -1) denied++;
            if (status == 4 && Data.num(j, "revoked_by") == role) breached++;
            if (status == 1) done++;
            double star = Data.money(j, role == 2 ? "recruit_star" : "employ_star");
            if (star > 0) {
                starSum += star;
                stars++;
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("experience", Math.max(0, 10 * done + 2 * created - 5 * breached));
        g.addProperty("create_count", created);
        g.addProperty("deny_count", denied);
        g.addProperty("weiyue_count", breached);
        g.addProperty("star", stars == 0 ? 0 : Math.round(starSum / stars * 10) / 10.0);
        JsonObject d = new JsonObject();
        d.add("growup", g);
        return d;
    }
}
