package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in backend, accounts: SMS codes, register, login (password and quick), reset password,
 * bind phone, role, verification status and the activities. An account is a row of the "users"
 * table: id, phone, password, role_type (0 none, 1 employer, 2 job seeker), token, openid,
 * quick_type, nick_name, real_name, headimg, invite_code, inviter_id, is_new_user, verify_status
 * (0 not verified, 1 verified), balance (yuan), credit (work coins), activities (joined ids) and,
 * once located, city_id, longitude, latitude, address.
 */
public class Account {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.on("common/sendCode", Account::sendCode);
        s.on("common/register", Account::register);
        s.on("common/login", Account::login);
        s.on("common/quick_login", Account::quickLogin);
        s.on("common/reset", Account::reset);
        s.on("common/bind_phone", Account::bindPhone);
        s.on("common/set_role", Account::setRole);
        s.on("common/find_verify_status", Account::findVerifyStatus);
        s.on("common/activity", Account::activity);
        s.on("common/get_activity", Account::getActivity);
    }

    /** Fills the fields that a row from a data file may leave out. */
    static void defaults(Data data, JsonObject u) {
        String[] texts = {"phone", "password", "token", "openid", "quick_type", "nick_name", "real_name", "headimg", "invite_code"};
        for (String k : texts) {
            if (!u.has(k)) u.addProperty(k, "");
        }
        String[] nums = {"role_type", "inviter_id", "is_new_user", "verify_status", "balance", "credit"};
        for (String k : nums) {
            if (!u.has(k)) u.addProperty(k, 0);
        }
        if (!u.has("activities")) u.add("activities", new JsonArray());
        if (Data.str(u, "invite_code").isEmpty()) u.addProperty("invite_code", newInviteCode(data));
    }

    // ---- SMS codes ----

    static Object sendCode(Req r) {
        String phone = phone(r);
        long code = RANDOM.nextInt(1000000);
        r.data.codes.put(phone + "|" + r.get("type"), new long[]{code, System.currentTimeMillis()});
        // No text message goes out here: the code is only printed on the server console, padded to
        // six digits (4217 prints as 004217), which is the same form checkCode compares against.
        System.out.println("[sms] " + phone + " code " + String.format("%06d", code));
        r.msg = "验证码已发送";
        JsonObject d = new JsonObject();
        d.addProperty("phone", phone);
        d.addProperty("expire", Data.codeTtl / 1000);
        return d;
    }

    /** Checks the posted phone_code against the code sent to the phone, and uses it up. */
    static void checkCode(Req r, String phone) {
        String given = r.need("phone_code");
        String key = phone + "|" + r.get("type");
        long[] sent = r.data.codes.get(key);
        if (sent == null || !String.format("%06d", sent[0]).equals(given)) {
            throw ApiError.of(ApiError.WRONG_CODE);
        }
        if (System.currentTimeMillis() - sent[1] > Data.codeTtl) {
            r.data.codes.remove(key);
            throw ApiError.of(ApiError.CODE_EXPIRED);
        }
        r.data.codes.remove(key);
    }

    private static String phone(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw ApiError.missing("phone");
        return phone;
    }

    // ---- register and login ----

    static Object register(Req r) {
        String phone = phone(r);
        String password = r.need("password");
        r.need("phone_code");
        if (r.data.find("users", "phone", phone) != null) throw ApiError.of(ApiError.ALREADY_REGISTERED);
        String invite = r.get("invite_code");
        JsonObject inviter = null;
        if (!invite.isEmpty()) {
            inviter = r.data.find("users", "invite_code", invite);
            if (inviter == null) throw new ApiError(ApiError.MISSING_PARAMS, "邀请码不存在");
        }
        checkCode(r, phone);
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("rid", r.get("rid"));
        u.addProperty("is_new_user", 1);
        u.addProperty("inviter_id", inviter == null ? 0 : Data.num(inviter, "id"));
        u.addProperty("created", System.currentTimeMillis() / 1000);
        defaults(r.data, u);
        r.data.insert("users", u);
        if (inviter != null) {
            // 推荐有奖: the inviter earns the referral activity's work coins.
            JsonObject act = r.data.find("activities", "type", "invite");
            if (act != null) addCredit(inviter, Data.num(act, "reward_credit"));
        }
        r.msg = "注册成功";
        JsonObject d = new JsonObject();
        d.addProperty("user_id", Data.num(u, "id"));
        d.addProperty("phone", phone);
        d.addProperty("invite_code", Data.str(u, "invite_code"));
        return d;
    }

    static Object login(Req r) {
        String phone = r.need("phone");
        String password = r.need("password");
        JsonObject u = r.data.find("users", "phone", phone);
        if (u == null) throw ApiError.of(ApiError.NOT_REGISTERED);
        if (Data.str(u, "password").isEmpty() || !Data.str(u, "password").equals(password)) {
            throw ApiError.of(ApiError.WRONG_PASSWORD);
        }
        u.addProperty("rid", r.get("rid"));
        r.msg = "登录成功";
        return loginData(u);
    }

    /** QQ / WeChat / Weibo: the account of the openid, made (without a phone) on its first login. */
    static Object quickLogin(Req r) {
        String openid = r.need("openid");
        JsonObject u = r.data.find("users", "openid", openid);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("openid", openid);
            u.addProperty("quick_type", r.get("quick_type"));
            u.addProperty("nick_name", r.get("nick_name"));
            u.addProperty("headimg", r.get("headimg"));
            u.addProperty("is_new_user", 1);
            u.addProperty("created", System.currentTimeMillis() / 1000);
            defaults(r.data, u);
            r.data.insert("users", u);
        }
        u.addProperty("rid", r.get("rid"));
        r.msg = "登录成功";
        return loginData(u);
    }

    /** A fresh token (the old one stops working) and what the login screens read. */
    private static JsonObject loginData(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("token", token);
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        d.addProperty("user_id", Data.num(u, "id"));
        d.addProperty("role_type", Data.num(u, "role_type"));
        d.addProperty("is_new_user", Data.num(u, "is_new_user"));
        d.addProperty("verify_status", Data.num(u, "verify_status"));
        d.addProperty("bind_phone", Data.str(u, "phone").isEmpty() ? "0" : "1");
        d.addProperty("phone", Data.str(u, "phone"));
        d.addProperty("nick_name", Data.str(u, "nick_name"));
        d.addProperty("headimg", Data.str(u, "headimg"));
        d.addProperty("invite_code", Data.str(u, "invite_code"));
        return d;
    }

    // ---- password and phone ----

    static Object reset(Req r) {
        String phone = phone(r);
        String password = r.need("password");
        r.need("phone_code");
        JsonObject u = r.data.find("users", "phone", phone);
        if (u == null) throw ApiError.of(ApiError.NOT_REGISTERED);
        checkCode(r, phone);
        u.addProperty("password", password);
        r.msg = "密码修改成功";
        JsonObject d = new JsonObject();
        d.addProperty("phone", phone);
        return d;
    }

    /** Binds a phone to the token's account (after a quick login), or changes it. */
    static Object bindPhone(Req r) {
        JsonObject u = r.user();
        String phone = phone(r);
        r.need("phone_code");
        JsonObject other = r.data.find("users", "phone", phone);
        if (other != null && other != u) {
            throw new ApiError(ApiError.ALREADY_REGISTERED, "该手机号已被其他账号绑定");
        }
        checkCode(r, phone);
        u.addProperty("phone", phone);
        r.msg = "绑定成功";
        JsonObject d = new JsonObject();
        d.addProperty("phone", phone);
        d.addProperty("bind_phone", "1");
        return d;
    }

    // ---- role and status ----

    static Object setRole(Req r) {
        JsonObject u = r.user();
        int role = r.needInt("role_type");
        if (role != 1 && role != 2) throw ApiError.missing("role_type");
        u.addProperty("role_type", role);
        r.msg = "设置成功";
        JsonObject d = new JsonObject();
        d.addProperty("role_type", role);
        return d;
    }

    static Object findVerifyStatus(Req r) {
        JsonObject u = r.user();
        JsonObject d = new JsonObject();
        d.addProperty("verify_status", String.valueOf(Data.num(u, "verify_status")));
        return d;
    }

    // ---- activities ----

    /** An activity by its name: its id and content. */
    static Object activity(Req r) {
        r.user();
        JsonObject act = r.data.find("activities", "name", r.need("activity_name"));
        if (act == null) throw ApiError.of(ApiError.NO_DATA);
        return activityData(act);
    }

    /**
     * The user takes part in an activity (by activity_detail, its name, else by activity_id): once
     * per user, with the activity's work coins; the new-user one only for a new user, who is then
     * no longer new.
     */
    static Object getActivity(Req r) {
        JsonObject u = r.user();
        JsonObject act = r.data.find("activities", "name", r.get("activity_detail"));
        if (act == null) act = r.data.find("activities", "id", r.needInt("activity_id"));
        if (act == null) throw ApiError.of(ApiError.NO_DATA);
        boolean newUserOnly = "new_user".equals(Data.str(act, "type"));
        JsonArray joined = u.getAsJsonArray("activities");
        boolean first = true;
        for (JsonElement e : joined) {
            if (e.getAsInt() == Data.num(act, "id")) first = false;
        }
        int reward = 0;
        if (first && (!newUserOnly || Data.num(u, "is_new_user") == 1)) {
            reward = Data.num(act, "reward_credit");
            addCredit(u, reward);
            joined.add(Data.num(act, "id"));
        }
        if (newUserOnly) u.addProperty("is_new_user", 0);
        JsonObject d = activityData(act);
        d.addProperty("reward_credit", reward);
        d.addProperty("credit", Data.num(u, "credit"));
        return d;
    }

    private static JsonObject activityData(JsonObject act) {
        JsonObject d = new JsonObject();
        d.addProperty("activity_id", Data.num(act, "id"));
        d.addProperty("activity_name", Data.str(act, "name"));
        d.addProperty("content", Data.str(act, "content"));
        return d;
    }

    // ---- helpers ----

    static void addCredit(JsonObject u, int credit) {
        u.addProperty("credit", Data.num(u, "credit") + credit);
    }

    private static String newInviteCode(Data data) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
            if (data.find("users", "invite_code", sb.toString()) == null) return sb.toString();
        }
    }
}
