/*
 * Handlers here answer the full-time position routes for both roles by reading and changing the
 * rows of the shared Data tables in place: register binds each route, handlers that act on one
 * employer position go through own, which checks that the user owns it, and the seeker's handlers
 * go through position, which rejects deleted rows. List handlers filter with rows, order with
 * newest and cut a page with page, turning each row into JSON with positionJson, which resolves
 * job, city and duty ids into names. A seeker's application and an employer's later invitation
 * change the same interviews row, which interview finds by ordersn and resume id and newInterview
 * creates only when none exists. In hall, List.sort is stable, so the smart-matching sort by
 * jobScore keeps the newest-first order among positions that score the same.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in backend, full-time positions (recruit/orderfull/*, employ/orderfull/*) and the paid
 * call. A position is a row of "positions": id, ordersn, user_id (the employer), company_name,
 * job_id (a level-3 row of "full_job_list"), sex (0 any, 1 man, 2 woman), education (0..8),
 * work_years (0..4), pay_money (0..8, the salary table of EducationActivity), people_num, welfare
 * (welfare ids "1,3"), responsibility (ids of "responsibilities" rows), contact_name, phone, email,
 * city_id (a city or district of "cities"), address (the street part), status (1 up, -1 down),
 * deleted, created and update_time (seconds). A job seeker collects positions ("position_collects":
 * user_id, ordersn, created) and applies to them. An application and an interview invitation share
 * one row of "interviews" per position and resume: ordersn, employer_id, seeker_id, resume_id,
 * applied (1 = the seeker applied), applied_at, employer_seen, status (0 not invited, 1 invited,
 * -1 invitation cancelled), date ("yyyy-MM-dd HH:mm"), contact_name, phone, address, invited_at,
 * seeker_new (an invitation the seeker has not opened), del_seeker, del_employer. Resumes and the
 * employer's side of the interviews are in {@link Resumes}. Lists are pages of 5:
 * {"list":{"data":[..],"current_page","per_page","total"}}.
 */
public class Positions {

    static final int PAGE_SIZE = 5;
    static final String[] EDUCATION = {"不限", "初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士", "其他"};
    static final String[] PAY = {"面议", "3000元/月以下", "3000-5000元/月", "5000-7000元/月", "7000-10000元/月",
            "10000-12000元/月", "12000-15000元/月", "15000-20000元/月", "20000元/月以上"};
    private static final int[] PAY_FROM = {-1, 0, 3000, 5000, 7000, 10000, 12000, 15000, 20000};
    private static final int[] PAY_TO = {-1, 3000, 5000, 7000, 10000, 12000, 15000, 20000, Integer.MAX_VALUE};
    static final String[] WORK_YEARS = {"不限", "1年以下", "1-3年", "3-5年", "5年以上"};

    static void register(StubServer s) {
        // employer
        s.on("recruit/orderfull/order_address_default", Positions::addressDefault);
        s.on("recruit/orderfull/order_default", Positions::orderDefault);
        s.on("recruit/orderfull/create", r -> save(r, r.user(), null));
        s.on("recruit/orderfull/update_order", r -> save(r, r.user(), own(r)));
        s.on("recruit/orderfull/order_list", Positions::employerList);
        s.on("recruit/orderfull/detail", r -> detailData(r, own(r), r.user()));
        s.on("recruit/orderfull/update_status", Positions::updateStatus);
        s.on("recruit/orderfull/update_time", Positions::refresh);
        s.on("recruit/orderfull/del_order", Positions::delete);
        s.on("recruit/orderfull/order_job_list", Positions::jobList);
        s.on("common/responsibility_list", Positions::responsibilities);
        s.on("common/call_phone_money", Positions::callPhone);
        // job seeker
        s.on("employ/orderfull/order_list", Positions::hall);
        s.on("employ/orderfull/detail", r -> detailData(r, position(r, r.need("ordersn")), r.user()));
        s.on("employ/orderfull/collect_order", Positions::collect);
        s.on("employ/orderfull/collect_list", Positions::collectList);
        s.on("employ/orderfull/apply_for", Positions::apply);
        s.on("employ/orderfull/apply_interview", r -> seekerRows(r, iv -> Data.num(iv, "applied") == 1, "applied_at"));
        s.on("employ/orderfull/give_interview", r -> seekerRows(r, iv -> Data.num(iv, "status") != 0
                && Data.num(iv, "del_seeker") == 0, "invited_at"));
        s.on("employ/orderfull/interview_detail", Positions::interviewDetail);
        s.on("employ/orderfull/interview_del", Positions::interviewDel);
        s.on("employ/orderfull/new_interview_count", Positions::newInterviewCount);
        Resumes.register(s);
    }

    // ---- employer ----

    /** The form's defaults: from the employer's last position, else from the profile. */
    static Object addressDefault(Req r) {
        JsonObject u = r.user();
        JsonObject p = lastPosition(r.data, u);
        JsonObject d = new JsonObject();
        if (p != null) {
            d.addProperty("company_name", Data.str(p, "company_name"));
            d.addProperty("contact_name", Data.str(p, "contact_name"));
            d.addProperty("contact_phone", Data.str(p, "phone"));
            d.addProperty("email", Data.str(p, "email"));
            d.addProperty("address", Data.str(p, "address"));
            d.addProperty("full_address", fullAddress(r.data, Data.num(p, "city_id"), Data.str(p, "address")));
            d.addProperty("city_id", Data.num(p, "city_id"));
        } else {
            String company = Data.str(u, "company").isEmpty() ? Data.str(u, "company_name") : Data.str(u, "company");
            d.addProperty("company_name", company);
            d.addProperty("contact_name", Data.str(u, "real_name"));
            d.addProperty("contact_phone", Data.str(u, "phone"));
            d.addProperty("email", Data.str(u, "email"));
            d.addProperty("address", "");
            d.addProperty("full_address", "");
            d.addProperty("city_id", 0);
        }
        return d;
    }

    /** The interview defaults (phone, address) of the time picker: the last position's, else the profile's. */
    static Object orderDefault(Req r) {
        JsonObject u = r.user();
        JsonObject p = lastPosition(r.data, u);
        JsonObject d = new JsonObject();
        d.addProperty("contact_name", p == null ? Data.str(u, "real_name") : Data.str(p, "contact_name"));
        d.addProperty("contact_phone", p == null ? Data.str(u, "phone") : Data.str(p, "phone"));
        d.addProperty("address", p == null ? Data.str(u, "address")
                : fullAddress(r.data, Data.num(p, "city_id"), Data.str(p, "address")));
        return d;
    }

    /** Creates a position (p null) or updates the employer's position p from the form. */
    static Object save(Req r, JsonObject u, JsonObject p) {
        String company = r.need("company_name");
        int jobId = r.needInt("job_id");
        JsonObject job = r.data.find("full_job_list", "id", jobId);
        if (job == null) throw new ApiError(ApiError.MISSING_PARAMS, "请选择职位");
        int people = r.needInt("people_num");
        if (people <= 0) throw new ApiError(ApiError.MISSING_PARAMS, "请填写招聘人数");
        String contact = r.need("contact_name");
        String phone = r.need("phone");
        int cityId = r.needInt("city_id");
        if (cityId <= 0) throw ApiError.missing("city_id");
        boolean create = p == null;
        if (create) p = new JsonObject();
        p.addProperty("user_id", Data.num(u, "id"));
        p.addProperty("company_name", company);
        p.addProperty("job_id", jobId);
        p.addProperty("sex", code(r, "sex", 2));
        p.addProperty("education", code(r, "education", EDUCATION.length - 1));
        p.addProperty("work_years", code(r, "work_years", WORK_YEARS.length - 1));
        p.addProperty("pay_money", code(r, "pay_money", PAY.length - 1));
        p.addProperty("people_num", people);
        p.addProperty("welfare", r.get("welfare"));
        p.addProperty("responsibility", r.get("responsibility"));
        p.addProperty("contact_name", contact);
        p.addProperty("phone", phone);
        p.addProperty("email", r.get("email"));
        p.addProperty("city_id", cityId);
        p.addProperty("address", r.get("address"));
        p.addProperty("update_time", now());
        if (create) {
            p.addProperty("status", 1);
            p.addProperty("deleted", 0);
            p.addProperty("created", now());
            r.data.insert("positions", p);
            p.addProperty("ordersn", "QZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", Data.num(p, "id")));
        }
        r.msg = create ? "发布成功" : "修改成功";
        JsonObject d = new JsonObject();
        d.addProperty("ordersn", Data.str(p, "ordersn"));
        return d;
    }

    static Object employerList(Req r) {
        int uid = Data.num(r.user(), "id");
        List<JsonObject> list = rows(r.data, "positions", p -> Data.num(p, "user_id") == uid && Data.num(p, "deleted") == 0);
        list.sort(newest("update_time"));
        return page(r, list, p -> positionJson(r.data, p));
    }

    /** Take a position down (-1) or put it up (1). */
    static Object updateStatus(Req r) {
        JsonObject p = own(r);
        int status = r.needInt("status");
        if (status != 1 && status != -1) throw ApiError.missing("status");
        p.addProperty("status", status);
        r.msg = status == 1 ? "上架成功" : "下架成功";
        return null;
    }

    static Object refresh(Req r) {
        JsonObject p = own(r);
        p.addProperty("update_time", now());
        r.msg = "刷新成功";
        return null;
    }

    static Object delete(Req r) {
        JsonObject p = own(r);
        p.addProperty("deleted", 1);
        p.addProperty("status", -1);
        r.msg = "删除成功";
        return null;
    }

    /** The employer's positions that are up, for the interview's job picker. */
    static Object jobList(Req r) {
        int uid = Data.num(r.user(), "id");
        List<JsonObject> list = rows(r.data, "positions", p -> Data.num(p, "user_id") == uid
                && Data.num(p, "deleted") == 0 && Data.num(p, "status") == 1);
        list.sort(newest("update_time"));
        JsonArray a = new JsonArray();
        for (JsonObject p : list) {
            JsonObject o = new JsonObject();
            o.addProperty("ordersn", Data.str(p, "ordersn"));
            o.addProperty("job_name", jobName(r.data, Data.num(p, "job_id")));
            o.addProperty("pay_money", Data.num(p, "pay_money"));
            a.add(o);
        }
        return Reference.listData("list", a);
    }

    /** The duties offered for a job: those of the job, of its category and industry, and the general ones (job_id 0). */
    static Object responsibilities(Req r) {
        r.user();
        List<Integer> ids = new ArrayList<>();
        ids.add(0);
        JsonObject job = r.data.find("full_job_list", "id", optInt(r, "job_id"));
        while (job != null) {
            ids.add(Data.num(job, "id"));
            job = Data.num(job, "pid") == 0 ? null : r.data.find("full_job_list", "id", Data.num(job, "pid"));
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : rows(r.data, "responsibilities", o -> ids.contains(Data.num(o, "job_id")))) {
            a.add(responsibilityJson(o));
        }
        return Reference.listData("list", a);
    }

    /**
     * The paid call: one work coin from the caller's credit (none left: 020004; Wallet logs it). It answers the
     * credit left and, when the call's target is posted (interview_id, resume_id or ordersn), the
     * phone to call.
     */
    static Object callPhone(Req r) {
        JsonObject u = r.user();
        String phone = "";
        JsonObject iv = r.data.find("interviews", "id", optInt(r, "interview_id"));
        JsonObject res = r.data.find("resumes", "id", optInt(r, "resume_id"));
        JsonObject p = r.get("ordersn").isEmpty() ? null : r.data.find("positions", "ordersn", r.get("ordersn"));
        if (iv != null && Data.num(iv, "seeker_id") == Data.num(u, "id")) {
            phone = Data.str(iv, "phone");
            p = r.data.find("positions", "ordersn", Data.str(iv, "ordersn"));
        } else if (iv != null && Data.num(iv, "employer_id") == Data.num(u, "id")) {
            res = r.data.find("resumes", "id", Data.num(iv, "resume_id"));
        }
        if (phone.isEmpty() && res != null) phone = Data.str(res, "phone");
        if (phone.isEmpty() && p != null) phone = Data.str(p, "phone");
        Wallet.credit(r.data, u, -1, "拨打电话");
        r.msg = "扣费成功";
        JsonObject d = new JsonObject();
        d.addProperty("credit", Data.num(u, "credit"));
        d.addProperty("phone", phone);
        return d;
    }

    // ---- job seeker ----

    /**
     * The positions that are up, filtered by city_id, area_id, keyword (job or company), price
     * (a salary code, or "low-high", "N以下", "N以上") and sex (1 or 2: the positions open to
     * it); with auto=1 (smart matching) the ones nearest the seeker's resume come first. Adds
     * is_create_resume (1 when the seeker has a resume).
     */
    static Object hall(Req r) {
        JsonObject u = r.user();
        JsonObject resume = resumeOf(r.data, u);
        boolean auto = "1".equals(r.get("auto"));
        int city = place(r.data, optInt(r, "city_id"))[0];
        int area = optInt(r, "area_id");
        int sex = optInt(r, "sex");
        String keyword = r.get("keyword");
        String price = r.get("price");
        List<JsonObject> list = rows(r.data, "positions", p -> {
            int[] where = place(r.data, Data.num(p, "city_id"));
            return Data.num(p, "deleted") == 0 && Data.num(p, "status") == 1
                    && (city == 0 || where[0] == city) && (area == 0 || where[1] == area)
                    && (sex == 0 || Data.num(p, "sex") == 0 || Data.num(p, "sex") == sex)
                    && priceMatch(price, Data.num(p, "pay_money"))
                    && (keyword.isEmpty() || jobName(r.data, Data.num(p, "job_id")).contains(keyword)
                    || Data.str(p, "company_name").contains(keyword));
        });
        list.sort(newest("update_time"));
        if (auto && resume != null) {
            int want = Data.num(resume, "job_id");
            list.sort(Comparator.comparingInt((JsonObject p) -> -jobScore(r.data, want, Data.num(p, "job_id"))));
        }
        JsonObject d = page(r, list, p -> positionJson(r.data, p));
        d.addProperty("is_create_resume", resume == null ? 0 : 1);
        return d;
    }

    /** One position with what the user did to it: is_collect, is_create_interview (applied), is_create_resume. */
    static Object detailData(Req r, JsonObject p, JsonObject u) {
        JsonObject o = positionJson(r.data, p);
        JsonObject resume = resumeOf(r.data, u);
        JsonObject iv = resume == null ? null : interview(r.data, Data.str(p, "ordersn"), Data.num(resume, "id"));
        o.addProperty("is_collect", collected(r.data, u, Data.str(p, "ordersn")) == null ? 0 : 1);
        o.addProperty("is_create_interview", iv != null && Data.num(iv, "applied") == 1 ? 1 : 0);
        o.addProperty("is_create_resume", resume == null ? 0 : 1);
        JsonObject d = new JsonObject();
        d.add("order", o);
        return d;
    }

    /** status 1 collects the position, -1 lets it go. */
    static Object collect(Req r) {
        JsonObject u = r.user();
        int status = r.needInt("status");
        JsonObject c = collected(r.data, u, r.need("ordersn"));
        if (status == 1) {
            JsonObject p = position(r, r.need("ordersn"));
            if (c != null) throw new ApiError(ApiError.MISSING_PARAMS, "已收藏该职位");
            c = new JsonObject();
            c.addProperty("user_id", Data.num(u, "id"));
            c.addProperty("ordersn", Data.str(p, "ordersn"));
            c.addProperty("created", now());
            r.data.insert("position_collects", c);
            r.msg = "收藏成功";
        } else if (status == -1) {
            if (c == null) throw new ApiError(ApiError.MISSING_PARAMS, "未收藏该职位");
            r.data.table("position_collects").remove(c);
            r.msg = "取消收藏成功";
        } else {
            throw ApiError.missing("status");
        }
        return null;
    }

    static Object collectList(Req r) {
        int uid = Data.num(r.user(), "id");
        List<JsonObject> list = rows(r.data, "position_collects", c -> Data.num(c, "user_id") == uid
                && r.data.find("positions", "ordersn", Data.str(c, "ordersn")) != null);
        list.sort(newest("created"));
        return page(r, list, c -> {
            JsonObject p = r.data.find("positions", "ordersn", Data.str(c, "ordersn"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(c, "id"));
            o.addProperty("ordersn", Data.str(c, "ordersn"));
            o.addProperty("is_new", 0);
            o.addProperty("interview_status", "");
            o.addProperty("contact_name", Data.str(p, "contact_name"));
            o.addProperty("created_at", time(Data.num(c, "created")));
            o.add("orderinfo", positionJson(r.data, p));
            return o;
        });
    }

    /** Applies to a position that is up, with the seeker's resume, once. */
    static Object apply(Req r) {
        JsonObject u = r.user();
        JsonObject p = position(r, r.need("ordersn"));
        JsonObject resume = resumeOf(r.data, u);
        if (resume == null) throw new ApiError(ApiError.MISSING_PARAMS, "您还没有创建简历");
        if (Data.num(p, "status") != 1) throw new ApiError(ApiError.MISSING_PARAMS, "该职位已下架");
        if (Data.num(p, "user_id") == Data.num(u, "id")) throw new ApiError(ApiError.MISSING_PARAMS, "不能投递自己发布的职位");
        JsonObject iv = interview(r.data, Data.str(p, "ordersn"), Data.num(resume, "id"));
        if (iv != null && Data.num(iv, "applied") == 1) throw new ApiError(ApiError.MISSING_PARAMS, "您已投递过该职位");
        if (iv == null) iv = newInterview(r.data, p, resume);
        iv.addProperty("applied", 1);
        iv.addProperty("applied_at", now());
        iv.addProperty("employer_seen", 0);
        r.msg = "投递成功";
        JsonObject d = new JsonObject();
        d.addProperty("interview_id", Data.num(iv, "id"));
        return d;
    }

    /** The seeker's rows of "interviews" that pass the test, newest first by that time field. */
    static Object seekerRows(Req r, Predicate<JsonObject> test, String timeField) {
        int uid = Data.num(r.user(), "id");
        List<JsonObject> list = rows(r.data, "interviews", iv -> Data.num(iv, "seeker_id") == uid && test.test(iv));
        list.sort(newest(timeField));
        return page(r, list, iv -> {
            JsonObject p = r.data.find("positions", "ordersn", Data.str(iv, "ordersn"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(iv, "id"));
            o.addProperty("ordersn", Data.str(iv, "ordersn"));
            o.addProperty("is_new", timeField.equals("invited_at") ? Data.num(iv, "seeker_new") : 0);
            o.addProperty("interview_status", interviewStatus(iv));
            o.addProperty("contact_name", Data.str(iv, "contact_name").isEmpty() && p != null
                    ? Data.str(p, "contact_name") : Data.str(iv, "contact_name"));
            o.addProperty("interview_date", Data.str(iv, "date"));
            o.addProperty("created_at", time(Data.num(iv, timeField)));
            o.add("orderinfo", p == null ? new JsonObject() : positionJson(r.data, p));
            return o;
        });
    }

    /** An invitation that the seeker opens: it is no longer new. */
    static Object interviewDetail(Req r) {
        JsonObject iv = seekerInterview(r);
        iv.addProperty("seeker_new", 0);
        JsonObject p = r.data.find("positions", "ordersn", Data.str(iv, "ordersn"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(iv, "id"));
        o.addProperty("ordersn", Data.str(iv, "ordersn"));
        o.addProperty("interview_status", interviewStatus(iv));
        o.addProperty("interview_name", Data.str(iv, "contact_name"));
        o.addProperty("interview_phone", Data.str(iv, "phone"));
        o.addProperty("interview_address", Data.str(iv, "address"));
        o.addProperty("interview_date", Data.str(iv, "date"));
        o.add("orderinfo", p == null ? new JsonObject() : positionJson(r.data, p));
        JsonObject d = new JsonObject();
        d.add("interview", o);
        return d;
    }

    /** Removes an expired (or cancelled) invitation from the seeker's notices. */
    static Object interviewDel(Req r) {
        JsonObject iv = seekerInterview(r);
        if (Data.num(iv, "status") == 0 || Data.num(iv, "del_seeker") == 1) throw ApiError.of(ApiError.NO_DATA);
        if (Data.num(iv, "status") == 1 && !expired(iv)) {
            throw new ApiError(ApiError.MISSING_PARAMS, "只能删除已过期的面试");
        }
        iv.addProperty("del_seeker", 1);
        r.msg = "删除成功";
        return null;
    }

    /** Invitations, not yet past, that the seeker has not opened. */
    static Object newInterviewCount(Req r) {
        int uid = Data.num(r.user(), "id");
        int n = rows(r.data, "interviews", iv -> Data.num(iv, "seeker_id") == uid && Data.num(iv, "status") == 1
                && Data.num(iv, "seeker_new") == 1 && Data.num(iv, "del_seeker") == 0 && !expired(iv)).size();
        JsonObject d = new JsonObject();
        d.addProperty("count", n);
        return d;
    }

    private static JsonObject seekerInterview(Req r) {
        JsonObject u = r.user();
        JsonObject iv = r.data.find("interviews", "id", r.needInt("interview_id"));
        if (iv == null || Data.num(iv, "seeker_id") != Data.num(u, "id")) throw ApiError.of(ApiError.NO_DATA);
        return iv;
    }

    // ---- shared with Resumes ----

    /** The position of that ordersn, not deleted; else 000003. */
    static JsonObject position(Req r, String ordersn) {
        JsonObject p = r.data.find("positions", "ordersn", ordersn);
        if (p == null || Data.num(p, "deleted") == 1) throw new ApiError(ApiError.NO_DATA, "职位不存在");
        return p;
    }

    /** The posted ordersn's position, which must be the user's own. */
    static JsonObject own(Req r) {
        JsonObject u = r.user();
        JsonObject p = position(r, r.need("ordersn"));
        if (Data.num(p, "user_id") != Data.num(u, "id")) throw new ApiError(ApiError.NO_DATA, "职位不存在");
        return p;
    }

    static JsonObject lastPosition(Data data, JsonObject u) {
        List<JsonObject> list = rows(data, "positions", p -> Data.num(p, "user_id") == Data.num(u, "id"));
        list.sort(newest("created"));
        return list.isEmpty() ? null : list.get(0);
    }

    static JsonObject resumeOf(Data data, JsonObject u) {
        return data.find("resumes", "user_id", Data.num(u, "id"));
    }

    private static JsonObject collected(Data data, JsonObject u, String ordersn) {
        for (JsonObject c : rows(data, "position_collects", c -> Data.num(c, "user_id") == Data.num(u, "id")
                && Data.str(c, "ordersn").equals(ordersn))) {
            return c;
        }
        return null;
    }

    /** The row of "interviews" of that position and resume, or null. */
    static JsonObject interview(Data data, String ordersn, int resumeId) {
        for (JsonObject iv : rows(data, "interviews", iv -> Data.str(iv, "ordersn").equals(ordersn)
                && Data.num(iv, "resume_id") == resumeId)) {
            return iv;
        }
        return null;
    }

    static JsonObject newInterview(Data data, JsonObject p, JsonObject resume) {
        JsonObject iv = new JsonObject();
        iv.addProperty("ordersn", Data.str(p, "ordersn"));
        iv.addProperty("employer_id", Data.num(p, "user_id"));
        iv.addProperty("seeker_id", Data.num(resume, "user_id"));
        iv.addProperty("resume_id", Data.num(resume, "id"));
        for (String k : new String[]{"applied", "applied_at", "employer_seen", "status", "invited_at", "seeker_new",
                "del_seeker", "del_employer"}) {
            iv.addProperty(k, 0);
        }
        for (String k : new String[]{"date", "contact_name", "phone", "address"}) {
            iv.addProperty(k, "");
        }
        return data.insert("interviews", iv);
    }

    /** 待面试 / 已过期 for an invitation, 已取消 for a cancelled one, else 已投递 / 已查看 for an application. */
    static String interviewStatus(JsonObject iv) {
        int status = Data.num(iv, "status");
        if (status == 1) return expired(iv) ? "已过期" : "待面试";
        if (status == -1) return "已取消";
        return Data.num(iv, "employer_seen") == 1 ? "已查看" : "已投递";
    }

    static boolean expired(JsonObject iv) {
        String date = Data.str(iv, "date");
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(date).getTime() < System.currentTimeMillis();
            } catch (ParseException e) {
                // next format
            }
        }
        return false;
    }

    /** What the beans read of a position (Workorderlistbean, RecruitmentBean, WorkTypeDetail, orderinfo). */
    static JsonObject positionJson(Data data, JsonObject p) {
        JsonObject u = data.user(Data.num(p, "user_id"));
        int city = Data.num(p, "city_id");
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(p, "id"));
        o.addProperty("ordersn", Data.str(p, "ordersn"));
        o.addProperty("job_id", Data.num(p, "job_id"));
        o.addProperty("job_name", jobName(data, Data.num(p, "job_id")));
        o.addProperty("sex", Data.num(p, "sex"));
        o.addProperty("education", Data.num(p, "education"));
        o.addProperty("education_name", label(EDUCATION, Data.num(p, "education")));
        o.addProperty("work_years", Data.num(p, "work_years"));
        o.addProperty("workyears", label(WORK_YEARS, Data.num(p, "work_years")));
        o.addProperty("pay_money", Data.num(p, "pay_money"));
        o.addProperty("money", label(PAY, Data.num(p, "pay_money")));
        o.addProperty("people_num", Data.num(p, "people_num"));
        o.addProperty("welfare", Data.str(p, "welfare"));
        o.addProperty("company_name", Data.str(p, "company_name"));
        o.addProperty("headimg", u == null ? "" : Data.str(u, "headimg"));
        o.addProperty("real_headimg", u == null ? "" : Data.str(u, "headimg"));
        o.addProperty("contact_name", Data.str(p, "contact_name"));
        o.addProperty("phone", Data.str(p, "phone"));
        o.addProperty("email", Data.str(p, "email"));
        o.addProperty("city_id", city);
        o.addProperty("city", cityName(data, city));
        o.addProperty("city_name", cityName(data, city));
        o.addProperty("address", Data.str(p, "address"));
        o.addProperty("full_address", fullAddress(data, city, Data.str(p, "address")));
        o.addProperty("status", Data.num(p, "deleted") == 1 ? -1 : Data.num(p, "status"));
        o.addProperty("date", time(Data.num(p, "created")).split(" ")[0]);
        o.addProperty("created_at", time(Data.num(p, "created")));
        o.addProperty("update_time", time(Data.num(p, "update_time")));
        JsonArray duties = new JsonArray();
        for (String id : Data.str(p, "responsibility").split(",")) {
            JsonObject d = id.trim().isEmpty() ? null : data.find("responsibilities", "id", id.trim());
            if (d != null) duties.add(responsibilityJson(d));
        }
        o.add("responsibility_arr", duties);
        return o;
    }

    private static JsonObject responsibilityJson(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(d, "id"));
        o.addProperty("job_id", Data.num(d, "job_id"));
        o.addProperty("content", Data.str(d, "content"));
        o.addProperty("created_at", Data.str(d, "created_at"));
        return o;
    }

    // ---- small helpers ----

    /** The rows of the table that pass the test (the rows themselves, not copies). */
    static List<JsonObject> rows(Data data, String table, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.table(table)) {
            if (test.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Newest first by that seconds field, then by id. */
    static Comparator<JsonObject> newest(String field) {
        return Comparator.comparingLong((JsonObject o) -> -(long) Data.num(o, field)).thenComparingInt(o -> -Data.num(o, "id"));
    }

    /** Page `page` (from 1) of the rows, each turned into JSON: {"list":{"data":[..],"current_page","per_page","total"}}. */
    static JsonObject page(Req r, List<JsonObject> rows, Function<JsonObject, JsonObject> json) {
        int page = Math.max(1, optInt(r, "page"));
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            a.add(json.apply(rows.get(i)));
        }
        JsonObject list = new JsonObject();
        list.addProperty("current_page", page);
        list.addProperty("per_page", PAGE_SIZE);
        list.addProperty("total", rows.size());
        list.add("data", a);
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    /** The param as a number; 0 when absent, "null" or not a number. */
    static int optInt(Req r, String name) {
        try {
            return Integer.parseInt(r.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A label code from 0 to max (absent: 0); anything else answers 010001. */
    static int code(Req r, String name, int max) {
        String v = r.get(name);
        if (v.isEmpty()) return 0;
        if (!v.matches("\\d{1,2}") || Integer.parseInt(v) > max) throw ApiError.missing(name);
        return Integer.parseInt(v);
    }

    static String label(String[] labels, int code) {
        return code >= 0 && code < labels.length ? labels[code] : "";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static String jobName(Data data, int jobId) {
        JsonObject j = data.find("full_job_list", "id", jobId);
        return j == null ? "" : Data.str(j, "name");
    }

    /** Job nearness for smart matching: 3 the same job, 2 the same category, 1 the same industry. */
    static int jobScore(Data data, int a, int b) {
        if (a == 0 || b == 0) return 0;
        if (a == b) return 3;
        JsonObject ja = data.find("full_job_list", "id", a);
        JsonObject jb = data.find("full_job_list", "id", b);
        if (ja == null || jb == null) return 0;
        if (Data.num(ja, "pid") == Data.num(jb, "pid")) return 2;
        JsonObject ca = data.find("full_job_list", "id", Data.num(ja, "pid"));
        JsonObject cb = data.find("full_job_list", "id", Data.num(jb, "pid"));
        return ca != null && cb != null && Data.num(ca, "pid") == Data.num(cb, "pid") ? 1 : 0;
    }

    /** {city id, district id (0 when none)} of a city_id that names a city or a district. */
    static int[] place(Data data, int cityId) {
        JsonObject c = data.find("cities", "id", cityId);
        if (c != null && Data.num(c, "level") == 3) return new int[]{Data.num(c, "upid"), cityId};
        return new int[]{cityId, 0};
    }

    static String cityName(Data data, int cityId) {
        JsonObject c = data.find("cities", "id", place(data, cityId)[0]);
        return c == null ? "" : Data.str(c, "name");
    }

    /** Province + city + district + street, a municipality's name once ("北京市东城区..."). */
    static String fullAddress(Data data, int cityId, String address) {
        String names = "";
        String below = null;
        for (JsonObject c = data.find("cities", "id", cityId); c != null; c = data.find("cities", "id", Data.num(c, "upid"))) {
            String name = Data.str(c, "name");
            if (!name.equals(below)) names = name + names;
            below = name;
            if (Data.num(c, "upid") == 0) break;
        }
        return names + address;
    }

    /**
     * Whether a salary code fits the price filter: empty (any), a salary code ("3"), or a range in
     * yuan a month ("3000-5000", "0-3000", "3000以下", "20000以上"); 面议 (0) fits only its code.
     */
    static boolean priceMatch(String price, int pay) {
        String p = price.replace("元", "").replace("/月", "").replace("月", "").trim();
        if (p.isEmpty()) return true;
        if (p.matches("\\d") || p.equals("0")) return Integer.parseInt(p) == pay;
        try {
            int from;
            int to;
            if (p.endsWith("以下")) {
                from = 0;
                to = Integer.parseInt(p.substring(0, p.length() - 2).trim());
            } else if (p.endsWith("以上")) {
                from = Integer.parseInt(p.substring(0, p.length() - 2).trim());
                to = Integer.MAX_VALUE;
            } else if (p.contains("-")) {
                from = Integer.parseInt(p.substring(0, p.indexOf('-')).trim());
                to = Integer.parseInt(p.substring(p.indexOf('-') + 1).trim());
            } else {
                int v = Integer.parseInt(p);
                return pay > 0 && pay < PAY_FROM.length && PAY_FROM[pay] <= v && v < PAY_TO[pay];
            }
            return pay > 0 && pay < PAY_FROM.length && PAY_FROM[pay] < to && PAY_TO[pay] > from;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
