package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static server.Positions.EDUCATION;
import static server.Positions.PAY;
import static server.Positions.interview;
import static server.Positions.interviewStatus;
import static server.Positions.jobName;
import static server.Positions.label;
import static server.Positions.newest;
import static server.Positions.now;
import static server.Positions.optInt;
import static server.Positions.page;
import static server.Positions.resumeOf;
import static server.Positions.rows;
import static server.Positions.time;

/**
 * Stand-in backend, resumes: the job seeker's resume (employ/resume/*) and work experience, and
 * the employer's side (recruit/resume/*): the resume hall, a resume's detail, collecting resumes,
 * the received applications and the interview invitations (rows of "interviews", see
 * {@link Positions}). A resume is a row of "resumes", one per job seeker: id, user_id, username,
 * sex (1 man, 2 woman), age, education (0..8), phone, city_id, address, job_id, pay_money (0..8),
 * status (1 shown, -1 hidden), created, update_time. Work experience: "work_experiences" (id,
 * user_id, company_name, job_id (an industry of full_job_list), job_name, startdate, enddate,
 * content). Collected resumes: "resume_collects" (employer_id, resume_id, created).
 */
public class Resumes {

    static void register(StubServer s) {
        // job seeker
        s.on("employ/resume/save_resume", Resumes::save);
        s.on("employ/resume/resume_detail", Resumes::own);
        s.on("employ/resume/update_time", Resumes::refresh);
        s.on("employ/resume/update_status", Resumes::updateStatus);
        s.on("employ/resume/save_work_experience", Resumes::saveExperience);
        s.on("employ/resume/work_experience_list", Resumes::experienceList);
        s.on("employ/resume/del_work_experience", Resumes::deleteExperience);
        // employer
        s.on("recruit/resume/resume_list", Resumes::hall);
        s.on("recruit/resume/detail", Resumes::detail);
        s.on("recruit/resume/apply_interview", Resumes::invite);
        s.on("recruit/resume/collect", Resumes::collect);
        s.on("recruit/resume/collect_list", Resumes::collectList);
        s.on("recruit/resume/give_interview", r -> employerRows(r, iv -> Data.num(iv, "applied") == 1, "applied_at"));
        s.on("recruit/resume/interview_list", r -> employerRows(r, iv -> Data.num(iv, "status") != 0
                && Data.num(iv, "del_employer") == 0, "invited_at"));
        s.on("recruit/resume/interview_del", Resumes::interviewDel);
        s.on("recruit/resume/new_resume_sum", Resumes::newResumeSum);
    }

    // ---- job seeker ----

    /**
     * Creates or updates the seeker's resume. The app posts education as its code + 1 (MyresumeActivity),
     * so 1..9 is kept as 0..8, the code that resume_detail answers and the screens label.
     */
    static Object save(Req r) {
        JsonObject u = r.user();
        int jobId = r.needInt("job_id");
        if (r.data.find("full_job_list", "id", jobId) == null) throw new ApiError(ApiError.MISSING_PARAMS, "请选择工作职位");
        int cityId = r.needInt("city_id");
        if (cityId <= 0) throw new ApiError(ApiError.MISSING_PARAMS, "请选择工作地址");
        int education = Positions.code(r, "education", EDUCATION.length);
        JsonObject res = resumeOf(r.data, u);
        boolean create = res == null;
        if (create) res = new JsonObject();
        res.addProperty("user_id", Data.num(u, "id"));
        res.addProperty("username", r.get("username").isEmpty() ? Data.str(u, "real_name") : r.get("username"));
        res.addProperty("sex", Positions.code(r, "sex", 2));
        res.addProperty("age", Math.max(0, optInt(r, "age")));
        res.addProperty("education", Math.max(0, education - 1));
        res.addProperty("phone", r.get("phone").isEmpty() ? Data.str(u, "phone") : r.get("phone"));
        res.addProperty("city_id", cityId);
        res.addProperty("address", r.get("address"));
        res.addProperty("job_id", jobId);
        res.addProperty("pay_money", Positions.code(r, "pay_money", PAY.length - 1));
        res.addProperty("update_time", now());
        if (create) {
            res.addProperty("status", 1);
            res.addProperty("created", now());
            r.data.insert("resumes", res);
        }
        r.msg = "保存成功";
        JsonObject d = new JsonObject();
        d.addProperty("resume_id", Data.num(res, "id"));
        return d;
    }

    /** The seeker's resume; before one is saved, an empty one (status 0) from the profile. */
    static Object own(Req r) {
        JsonObject u = r.user();
        JsonObject res = resumeOf(r.data, u);
        JsonObject o;
        if (res != null) {
            o = resumeJson(r.data, res);
        } else {
            JsonObject empty = new JsonObject();
            empty.addProperty("user_id", Data.num(u, "id"));
            empty.addProperty("username", Data.str(u, "real_name"));
            empty.addProperty("phone", Data.str(u, "phone"));
            empty.addProperty("sex", Profile.sex(u));
            empty.addProperty("age", Profile.age(u));
            o = resumeJson(r.data, empty);
        }
        addInterview(r.data, o, null, false, false);
        JsonObject d = new JsonObject();
        d.add("resume", o);
        d.addProperty("is_create_resume", res == null ? 0 : 1);
        return d;
    }

    static Object refresh(Req r) {
        mine(r).addProperty("update_time", now());
        r.msg = "刷新成功";
        return null;
    }

    /** Hides (-1) or shows (1) the resume in the resume hall. */
    static Object updateStatus(Req r) {
        JsonObject res = mine(r);
        int status = r.needInt("status");
        if (status != 1 && status != -1) throw ApiError.missing("status");
        res.addProperty("status", status);
        r.msg = status == 1 ? "简历已显示" : "简历已隐藏";
        return null;
    }

    /** Adds (work_experience_id empty or 0) or edits one of the seeker's work experiences. */
    static Object saveExperience(Req r) {
        JsonObject u = r.user();
        String company = r.need("company_name");
        String start = r.need("startdate");
        String end = r.need("enddate");
        String jobName = r.need("job_name");
        String content = r.need("content");
        String month = "\\d{4}-\\d{2}(-\\d{2})?";
        if (start.matches(month) && end.matches(month) && start.compareTo(end) > 0) {
            throw new ApiError(ApiError.MISSING_PARAMS, "开始时间不能晚于结束时间");
        }
        int id = optInt(r, "work_experience_id");
        JsonObject w = id == 0 ? new JsonObject() : experience(r, u, id);
        w.addProperty("user_id", Data.num(u, "id"));
        w.addProperty("company_name", company);
        w.addProperty("job_id", optInt(r, "job_id"));
        w.addProperty("job_name", jobName);
        w.addProperty("startdate", start);
        w.addProperty("enddate", end);
        w.addProperty("content", content);
        if (id == 0) {
            w.addProperty("created", now());
            r.data.insert("work_experiences", w);
        }
        r.msg = "保存成功";
        JsonObject d = new JsonObject();
        d.addProperty("id", Data.num(w, "id"));
        return d;
    }

    /** All of the seeker's work experiences, latest first, as one page: {"list":{"data":[..]}}. */
    static Object experienceList(Req r) {
        JsonObject list = new JsonObject();
        list.add("data", experiences(r.data, Data.num(r.user(), "id")));
        return wrap("list", list);
    }

    static Object deleteExperience(Req r) {
        JsonObject u = r.user();
        r.data.table("work_experiences").remove(experience(r, u, r.needInt("work_experience_id")));
        r.msg = "删除成功";
        return null;
    }

    // ---- employer ----

    /**
     * The shown resumes, filtered by city_id, area_id, keyword (job or name), price (as for
     * positions) and sex (1 or 2); with auto=1 those nearest the employer's positions come first.
     */
    static Object hall(Req r) {
        JsonObject u = r.user();
        int me = Data.num(u, "id");
        boolean auto = "1".equals(r.get("auto"));
        int city = Positions.place(r.data, optInt(r, "city_id"))[0];
        int area = optInt(r, "area_id");
        int sex = optInt(r, "sex");
        String keyword = r.get("keyword");
        String price = r.get("price");
        List<JsonObject> list = rows(r.data, "resumes", res -> {
            int[] where = Positions.place(r.data, Data.num(res, "city_id"));
            return Data.num(res, "status") == 1 && Data.num(res, "user_id") != me
                    && (city == 0 || where[0] == city) && (area == 0 || where[1] == area)
                    && (sex == 0 || Data.num(res, "sex") == sex)
                    && Positions.priceMatch(price, Data.num(res, "pay_money"))
                    && (keyword.isEmpty() || jobName(r.data, Data.num(res, "job_id")).contains(keyword)
                    || Data.str(res, "username").contains(keyword));
        });
        list.sort(newest("update_time"));
        if (auto) {
            Set<Integer> jobs = new HashSet<>();
            for (JsonObject p : rows(r.data, "positions", p -> Data.num(p, "user_id") == me
                    && Data.num(p, "deleted") == 0 && Data.num(p, "status") == 1)) {
                jobs.add(Data.num(p, "job_id"));
            }
            list.sort(Comparator.comparingInt((JsonObject res) -> {
                int best = 0;
                for (int job : jobs) best = Math.max(best, Positions.jobScore(r.data, job, Data.num(res, "job_id")));
                return -best;
            }));
        }
        return page(r, list, res -> {
            JsonObject o = resumeJson(r.data, res);
            o.remove("work_experience");
            return o;
        });
    }

    /**
     * A resume as the employer sees it, with is_collect, is_interview and the interview between
     * them (interview_id, when posted, names it; an application opened here counts as seen).
     */
    static Object detail(Req r) {
        JsonObject u = r.user();
        JsonObject res = resume(r);
        int me = Data.num(u, "id");
        JsonObject iv = r.data.find("interviews", "id", optInt(r, "interview_id"));
        if (iv != null && (Data.num(iv, "employer_id") != me || Data.num(iv, "resume_id") != Data.num(res, "id"))) iv = null;
        if (iv == null) iv = latest(r.data, me, Data.num(res, "id"), x -> Data.num(x, "status") != 0);
        if (iv == null) iv = latest(r.data, me, Data.num(res, "id"), x -> Data.num(x, "applied") == 1);
        if (iv != null && Data.num(iv, "applied") == 1) iv.addProperty("employer_seen", 1);
        JsonObject o = resumeJson(r.data, res);
        addInterview(r.data, o, iv, collected(r.data, me, Data.num(res, "id")) != null,
                iv != null && Data.num(iv, "status") == 1);
        JsonObject d = new JsonObject();
        d.add("resume", o);
        return d;
    }

    /**
     * status 1 invites the resume to an interview for one of the employer's positions (ordersn;
     * when empty, the position the resume applied to, else the employer's newest position that is
     * up) at date ("yyyy-MM-dd HH:mm", not past), with contact_name, phone and address; the job
     * seeker finds it among the interview notices. status -1 cancels the invitation.
     */
    static Object invite(Req r) {
        JsonObject u = r.user();
        int me = Data.num(u, "id");
        JsonObject res = resume(r);
        int status = r.needInt("status");
        String ordersn = r.get("ordersn");
        JsonObject iv;
        if (status == -1) {
            iv = ordersn.isEmpty() ? latest(r.data, me, Data.num(res, "id"), x -> Data.num(x, "status") == 1)
                    : interview(r.data, ordersn, Data.num(res, "id"));
            if (iv == null || Data.num(iv, "employer_id") != me || Data.num(iv, "status") != 1) {
                throw new ApiError(ApiError.MISSING_PARAMS, "没有可取消的面试邀请");
            }
            iv.addProperty("status", -1);
            iv.addProperty("seeker_new", 1);
            r.msg = "取消成功";
            return null;
        }
        if (status != 1) throw ApiError.missing("status");
        String date = r.need("date");
        try {
            if (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime() < System.currentTimeMillis()) {
                throw new ApiError(ApiError.MISSING_PARAMS, "面试时间不能早于当前时间");
            }
        } catch (ParseException e) {
            throw ApiError.missing("date");
        }
        if (ordersn.isEmpty()) {
            JsonObject applied = latest(r.data, me, Data.num(res, "id"), x -> Data.num(x, "applied") == 1);
            List<JsonObject> up = rows(r.data, "positions", p -> Data.num(p, "user_id") == me
                    && Data.num(p, "deleted") == 0 && Data.num(p, "status") == 1);
            up.sort(newest("update_time"));
            if (applied != null) ordersn = Data.str(applied, "ordersn");
            else if (!up.isEmpty()) ordersn = Data.str(up.get(0), "ordersn");
            else throw new ApiError(ApiError.MISSING_PARAMS, "请先发布职位");
        }
        JsonObject p = Positions.position(r, ordersn);
        if (Data.num(p, "user_id") != me) throw new ApiError(ApiError.NO_DATA, "职位不存在");
        iv = interview(r.data, ordersn, Data.num(res, "id"));
        if (iv != null && Data.num(iv, "status") == 1 && !Positions.expired(iv)) {
            throw new ApiError(ApiError.MISSING_PARAMS, "已邀请该简历面试");
        }
        if (iv == null) iv = Positions.newInterview(r.data, p, res);
        iv.addProperty("status", 1);
        iv.addProperty("date", date);
        iv.addProperty("contact_name", r.get("contact_name"));
        iv.addProperty("phone", r.get("phone"));
        iv.addProperty("address", r.get("address"));
        iv.addProperty("invited_at", now());
        iv.addProperty("seeker_new", 1);
        iv.addProperty("employer_seen", 1);
        iv.addProperty("del_seeker", 0);
        iv.addProperty("del_employer", 0);
        r.msg = "邀请成功";
        JsonObject d = new JsonObject();
        d.addProperty("interview_id", Data.num(iv, "id"));
        return d;
    }

    /** status 1 collects the resume, -1 lets it go. */
    static Object collect(Req r) {
        int me = Data.num(r.user(), "id");
        JsonObject res = resume(r);
        int status = r.needInt("status");
        JsonObject c = collected(r.data, me, Data.num(res, "id"));
        if (status == 1) {
            if (c != null) throw new ApiError(ApiError.MISSING_PARAMS, "已收藏该简历");
            c = new JsonObject();
            c.addProperty("employer_id", me);
            c.addProperty("resume_id", Data.num(res, "id"));
            c.addProperty("created", now());
            r.data.insert("resume_collects", c);
            r.msg = "收藏成功";
        } else if (status == -1) {
            if (c == null) throw new ApiError(ApiError.MISSING_PARAMS, "未收藏该简历");
            r.data.table("resume_collects").remove(c);
            r.msg = "取消收藏成功";
        } else {
            throw ApiError.missing("status");
        }
        return null;
    }

    static Object collectList(Req r) {
        int me = Data.num(r.user(), "id");
        List<JsonObject> list = rows(r.data, "resume_collects", c -> Data.num(c, "employer_id") == me
                && r.data.find("resumes", "id", Data.num(c, "resume_id")) != null);
        list.sort(newest("created"));
        return page(r, list, c -> {
            JsonObject res = r.data.find("resumes", "id", Data.num(c, "resume_id"));
            return employerRow(r.data, res, Data.num(c, "id"), "", jobName(r.data, Data.num(res, "job_id")),
                    0, "", "", time(Data.num(c, "created")));
        });
    }

    /** The employer's rows of "interviews" that pass the test, newest first by that time field. */
    static Object employerRows(Req r, Predicate<JsonObject> test, String timeField) {
        int me = Data.num(r.user(), "id");
        boolean received = timeField.equals("applied_at");
        List<JsonObject> list = rows(r.data, "interviews", iv -> Data.num(iv, "employer_id") == me && test.test(iv)
                && r.data.find("resumes", "id", Data.num(iv, "resume_id")) != null);
        list.sort(newest(timeField));
        return page(r, list, iv -> {
            JsonObject res = r.data.find("resumes", "id", Data.num(iv, "resume_id"));
            JsonObject p = r.data.find("positions", "ordersn", Data.str(iv, "ordersn"));
            return employerRow(r.data, res, Data.num(iv, "id"), Data.str(iv, "ordersn"),
                    p == null ? "" : jobName(r.data, Data.num(p, "job_id")),
                    received && Data.num(iv, "employer_seen") == 0 ? 1 : 0, interviewStatus(iv),
                    received ? time(Data.num(iv, "applied_at")) : Data.str(iv, "date"), time(Data.num(iv, timeField)));
        });
    }

    /** Removes an expired or cancelled invitation from the employer's list. */
    static Object interviewDel(Req r) {
        int me = Data.num(r.user(), "id");
        JsonObject iv = r.data.find("interviews", "id", r.needInt("interview_id"));
        if (iv == null || Data.num(iv, "employer_id") != me || Data.num(iv, "status") == 0
                || Data.num(iv, "del_employer") == 1) {
            throw ApiError.of(ApiError.NO_DATA);
        }
        if (Data.num(iv, "status") == 1 && !Positions.expired(iv)) {
            throw new ApiError(ApiError.MISSING_PARAMS, "只能删除已过期的面试");
        }
        iv.addProperty("del_employer", 1);
        r.msg = "删除成功";
        return null;
    }

    /** Applications to the employer's positions that the employer has not opened. */
    static Object newResumeSum(Req r) {
        int me = Data.num(r.user(), "id");
        JsonObject d = new JsonObject();
        d.addProperty("count", rows(r.data, "interviews", iv -> Data.num(iv, "employer_id") == me
                && Data.num(iv, "applied") == 1 && Data.num(iv, "employer_seen") == 0).size());
        return d;
    }

    // ---- helpers ----

    /** The seeker's own resume; none yet answers 010001. */
    private static JsonObject mine(Req r) {
        JsonObject res = resumeOf(r.data, r.user());
        if (res == null) throw new ApiError(ApiError.MISSING_PARAMS, "您还没有创建简历");
        return res;
    }

    private static JsonObject resume(Req r) {
        JsonObject res = r.data.find("resumes", "id", r.needInt("resume_id"));
        if (res == null) throw new ApiError(ApiError.NO_DATA, "简历不存在");
        return res;
    }

    private static JsonObject experience(Req r, JsonObject u, int id) {
        JsonObject w = r.data.find("work_experiences", "id", id);
        if (w == null || Data.num(w, "user_id") != Data.num(u, "id")) throw new ApiError(ApiError.NO_DATA, "工作经历不存在");
        return w;
    }

    private static JsonObject collected(Data data, int employer, int resumeId) {
        List<JsonObject> list = rows(data, "resume_collects", c -> Data.num(c, "employer_id") == employer
                && Data.num(c, "resume_id") == resumeId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The employer's newest row of "interviews" for the resume that passes the test, or null. */
    private static JsonObject latest(Data data, int employer, int resumeId, Predicate<JsonObject> test) {
        List<JsonObject> list = rows(data, "interviews", iv -> Data.num(iv, "employer_id") == employer
                && Data.num(iv, "resume_id") == resumeId && test.test(iv));
        list.sort(newest("invited_at").thenComparing(newest("applied_at")));
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonArray experiences(Data data, int userId) {
        List<JsonObject> list = rows(data, "work_experiences", w -> Data.num(w, "user_id") == userId);
        list.sort(Comparator.comparing((JsonObject w) -> Data.str(w, "startdate")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject w : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(w, "id"));
            o.addProperty("company_name", Data.str(w, "company_name"));
            o.addProperty("job_id", Data.num(w, "job_id"));
            o.addProperty("job_title", jobName(data, Data.num(w, "job_id")));
        o.addProperty("created_at", time(Data.num(w, "created")));
            o.addProperty("job_name", Data.str(w, "job_name"));
            o.addProperty("startdate", Data.str(w, "startdate"));
            o.addProperty("enddate", Data.str(w, "enddate"));
            o.addProperty("content", Data.str(w, "content"));
            a.add(o);
        }
        return a;
    }

    /** What the beans read of a resume (RsumeBean, PreviewBean, applicationHallbean): id is the resume id. */
    static JsonObject resumeJson(Data data, JsonObject res) {
        JsonObject u = data.user(Data.num(res, "user_id"));
        int city = Data.num(res, "city_id");
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.num(res, "id"));
        o.addProperty("resume_id", Data.num(res, "id"));
        o.addProperty("username", Data.str(res, "username"));
        o.addProperty("headimg", u == null ? "" : Data.str(u, "headimg"));
        o.addProperty("sex", Data.num(res, "sex"));
        o.addProperty("age", Data.num(res, "age"));
        o.addProperty("education", Data.num(res, "education"));
        o.addProperty("education_name", label(EDUCATION, Data.num(res, "education")));
        o.addProperty("job_id", Data.num(res, "job_id"));
        o.addProperty("job_name", jobName(data, Data.num(res, "job_id")));
        o.addProperty("pay_money", Data.num(res, "pay_money"));
        o.addProperty("money", label(PAY, Data.num(res, "pay_money")));
        o.addProperty("phone", Data.str(res, "phone"));
        o.addProperty("city_id", city);
        o.addProperty("city", Positions.cityName(data, city));
        o.addProperty("address", Data.str(res, "address"));
        o.addProperty("full_address", city == 0 ? Data.str(res, "address") : Positions.fullAddress(data, city, Data.str(res, "address")));
        o.addProperty("status", Data.num(res, "status"));
        o.addProperty("update_time", time(Data.num(res, "update_time")));
        o.add("work_experience", experiences(data, Data.num(res, "user_id")));
        return o;
    }

    /** Adds ordersn, is_collect, is_interview and the interview fields (empty without one). */
    private static void addInterview(Data data, JsonObject o, JsonObject iv, boolean collect, boolean interview) {
        JsonObject p = iv == null ? null : data.find("positions", "ordersn", Data.str(iv, "ordersn"));
        o.addProperty("ordersn", iv == null ? "" : Data.str(iv, "ordersn"));
        o.addProperty("interview_id", iv == null ? 0 : Data.num(iv, "id"));
        o.addProperty("is_collect", collect ? 1 : 0);
        o.addProperty("is_interview", interview ? 1 : 0);
        o.addProperty("interview_status", iv == null ? "" : interviewStatus(iv));
        o.addProperty("interview_name", iv == null ? "" : Data.str(iv, "contact_name"));
        o.addProperty("interview_phone", iv == null ? "" : Data.str(iv, "phone"));
        o.addProperty("interview_job_name", p == null ? "" : jobName(data, Data.num(p, "job_id")));
        o.addProperty("interview_address", iv == null ? "" : Data.str(iv, "address"));
        o.addProperty("interview_date", iv == null ? "" : Data.str(iv, "date"));
    }

    /** A row of the employer's lists (MylaborCollerBean): id is the list's own row id. */
    private static JsonObject employerRow(Data data, JsonObject res, int id, String ordersn, String jobName,
                                          int isNew, String status, String interviewTime, String createdAt) {
        JsonObject o = resumeJson(data, res);
        o.remove("work_experience");
        o.addProperty("id", id);
        o.addProperty("ordersn", ordersn);
        o.addProperty("job_name", jobName);
        o.addProperty("is_new", isNew);
        o.addProperty("interview_status", status);
        o.addProperty("interview_time", interviewTime);
        o.addProperty("created_at", createdAt);
        return o;
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return d;
    }
}
