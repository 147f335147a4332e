package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in backend, part-time orders on both sides: the employer posts an order (recruit/order/*),
 * pays it from the balance, and handles the job seekers who sign up for it (employ/order/*).
 * <p>
 * Table "orders": id, ordersn, user_id (the employer), job_id, job_name, sex (0 any, 1 男, 2 女),
 * people_num, price (yuan per hour), datestring (work days "yyyy-MM-dd,..."), work_time
 * ("HH:mm-HH:mm"), eat_time (hours), city_id (district code), address (the detail), contact_name,
 * phone, remark, pay_way, safe_fee_unit (yuan per person and day), real_price, safe_fee,
 * total_price, status (0 unpaid, 3 published, 4 taken down), money_left (what the order still
 * holds of the employer's payment), deleted (1: hidden from the employer), created_at.
 * <p>
 * Table "joins" (a job seeker's sign-up): id, order_id, ordersn, user_id (the job seeker), status
 * (2 signed up, 3 hired, 1 completed, 4 revoked, -1 cancelled by the job seeker), paid (the
 * employer's side: 0 none yet, 2 accepted, -1 refused or cancelled, 4 revoked, 1 paid out),
 * is_agree (1: the job seeker confirmed), revoked_by (1 employer, 2 job seeker), money (paid out),
 * is_assess / recruit_star / recruit_tags (the employer's rating of the worker), is_join_assess /
 * employ_star / employ_tags (the job seeker's rating of the employer), employ_del (1: hidden from
 * the job seeker), created_at.
 * <p>
 * A sign-up is hired once the employer accepted it and the job seeker confirmed it, in either
 * order. An order's work has begun (is_work 1) from its first work day on, and is over
 * (is_overtime 1) after its last. Completing a hired worker (once the work has begun) moves the
 * worker's wage from the order's money into the worker's balance; taking an order down or deleting
 * it gives what is left back to the employer. The employer's tabs (recruit/order/list status) are
 * 0 未接单 (unpaid, or published with nobody signed up, hired or done), 2 已报名, 3 已录用, 1 已完成
 * (the order has such a sign-up) and 4 已撤单 (taken down, or has a revoked sign-up); the job
 * seeker's tabs (employ/order/list) are the sign-up's status.
 */
public class Orders {

    static final int PAGE_SIZE = 5;
    /** Safe fee (insurance) in yuan per person and work day; data.json may set "safe_fee". */
    static final double SAFE_FEE = 2.0;

    static void register(StubServer s) {
        s.on("recruit/order_default", Orders::orderDefault);
        s.on("common/safe_fee", Orders::safeFee);
        s.on("common/tags", Orders::tags);
        s.on("recruit/order/create", Orders::create);
        s.on("recruit/order/pay_detail", Orders::payDetail);
        s.on("recruit/order/pay", Orders::pay);
        s.on("recruit/order/list", Orders::recruitList);
        s.on("recruit/order/detail", r -> orderinfo(orderJson(r.data, mine(r, r.user()), false)));
        s.on("recruit/order/join_user_list", Orders::joinUserList);
        s.on("recruit/order/cancle", Orders::takeDown);
        s.on("recruit/order/del", Orders::recruitDel);
        s.on("recruit/order/join_update_status", Orders::joinUpdateStatus);
        s.on("recruit/order/opinion", r -> opinion(r, 1));
        s.on("recruit/order/assess", r -> assess(r, 1));
        s.on("employ/order/orderlist", Orders::orderList);
        s.on("employ/order/detail", Orders::employDetail);
        s.on("employ/order/create", Orders::signUp);
        s.on("employ/order/update_status", Orders::employUpdateStatus);
        s.on("employ/order/del", Orders::employDel);
        s.on("employ/order/list", Orders::employList);
        s.on("employ/order/opinion", r -> opinion(r, 2));
        s.on("employ/order/assess", r -> assess(r, 2));
    }

    // ---- employer: the form ----

    /** The contact and the address of the employer's last order (bean.Defaultbean); city_id 0 when none. */
    static Object orderDefault(Req r) {
        JsonObject u = r.user();
        List<JsonObject> own = rows(r.data, "orders", o -> Data.num(o, "user_id") == Data.num(u, "id"));
        JsonObject last = own.isEmpty() ? null : own.get(0);
        JsonObject d = new JsonObject();
        d.addProperty("company_name", Data.str(u, "company"));
        d.addProperty("contact_name", last != null ? Data.str(last, "contact_name") : name(u));
        d.addProperty("contact_phone", last != null ? Data.str(last, "phone") : Data.str(u, "phone"));
        d.addProperty("email", Data.str(u, "email"));
        d.addProperty("city_id", last != null ? Data.num(last, "city_id") : 0);
        d.addProperty("address", last != null ? Data.str(last, "address") : "");
        d.addProperty("full_address", last != null ? fullAddress(r.data, last) : "");
        return d;
    }

    static Object safeFee(Req r) {
        r.user();
        JsonObject d = new JsonObject();
        d.addProperty("safe_fee", Wallet.yuan(safeUnit(r.data)));
        return d;
    }

    /** The evaluation tags of role_type (1 about a worker, 2 about an employer; all when empty). */
    static Object tags(Req r) {
        r.user();
        String role = r.get("role_type");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.data.table("tags")) {
            JsonObject t = e.getAsJsonObject();
            if (!role.isEmpty() && !Data.str(t, "role_type").equals(role)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", Data.num(t, "id"));
            o.addProperty("name", Data.str(t, "name"));
            list.add(o);
        }
        return Reference.listData("list", list);
    }

    // ---- employer: create and pay ----

    /** A new unpaid order (status 0): answers ordersn, total_price and amount (the employer's balance). */
    static Object create(Req r) {
        JsonObject u = r.user();
        if (Data.num(u, "verify_status") != 1) throw ApiError.of(ApiError.NOT_VERIFIED);
        JsonObject job = r.data.find("job_list", "id", r.needInt("job_id"));
        if (job == null) throw ApiError.missing("job_id");
        int sex = r.get("sex").isEmpty() ? 0 : r.needInt("sex");
        int people = r.needInt("people_num");
        double price = decimal(r, "price");
        if (sex < 0 || sex > 2) throw ApiError.missing("sex");
        if (people < 1) throw ApiError.missing("people_num");
        if (price <= 0) throw ApiError.missing("price");
        TreeSet<String> days = new TreeSet<>();
        for (String s : r.need("datestring").split(",")) {
            if (s.trim().isEmpty()) continue;
            try {
                days.add(LocalDate.parse(s.trim()).toString());
            } catch (RuntimeException e) {
                throw ApiError.missing("datestring");
            }
        }
        if (days.isEmpty()) throw ApiError.missing("datestring");
        if (days.first().compareTo(today()) < 0) throw fail("工作日期不能早于今天");
        String workTime = r.need("work_time");
        double eat = r.get("eat_time").isEmpty() ? 0 : decimal(r, "eat_time");
        if (minutes(workTime) == null || eat < 0) throw ApiError.missing(eat < 0 ? "eat_time" : "work_time");
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw ApiError.missing("phone");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", Data.num(u, "id"));
        o.addProperty("job_id", Data.num(job, "id"));
        o.addProperty("job_name", Data.str(job, "name"));
        o.addProperty("sex", sex);
        o.addProperty("people_num", people);
        o.addProperty("price", plain(price));
        o.addProperty("datestring", String.join(",", days));
        o.addProperty("work_time", workTime);
        o.addProperty("eat_time", plain(eat));
        if (hours(o) <= 0) throw fail("用餐时间不能超过工作时长");
        o.addProperty("city_id", r.needInt("city_id"));
        o.addProperty("address", r.need("address"));
        o.addProperty("contact_name", r.need("contact_name"));
        o.addProperty("phone", phone);
        o.addProperty("remark", r.get("remark"));
        o.addProperty("pay_way", r.get("pay_way").isEmpty() ? 1 : r.needInt("pay_way"));
        o.addProperty("safe_fee_unit", safeUnit(r.data));
        double[] p = prices(o);
        o.addProperty("real_price", Wallet.yuan(p[0]));
        o.addProperty("safe_fee", Wallet.yuan(p[1]));
        o.addProperty("total_price", Wallet.yuan(p[2]));
        o.addProperty("status", 0);
        o.addProperty("created_at", Wallet.now());
        r.data.insert("orders", o);
        o.addProperty("ordersn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Data.num(o, "id")));
        r.msg = "订单创建成功";
        JsonObject d = new JsonObject();
        d.addProperty("ordersn", Data.str(o, "ordersn"));
        d.addProperty("total_price", Wallet.yuan(p[2]));
        d.addProperty("amount", Wallet.yuan(Data.money(u, "balance")));
        return d;
    }

    /** real_price (wages), safe_fee and total_price of the order (bean.pay_detailbean). */
    static Object payDetail(Req r) {
        JsonObject o = mine(r, r.user());
        double[] p = prices(o);
        JsonObject d = new JsonObject();
        d.addProperty("ordersn", Data.str(o, "ordersn"));
        d.addProperty("real_price", Wallet.yuan(p[0]));
        d.addProperty("safe_fee", Wallet.yuan(p[1]));
        d.addProperty("total_price", Wallet.yuan(p[2]));
        d.addProperty("status", Data.num(o, "status"));
        return d;
    }

    /**
     * pay_type 1: the total leaves the employer's balance (020005 when too little) and the order is
     * published (status 3). 2 Alipay / 3 WeChat: the raw pay data only (no envelope), the order
     * stays unpaid, as no billing service pays here.
     */
    static Object pay(Req r) {
        JsonObject u = r.user();
        JsonObject o = mine(r, u);
        int type = r.needInt("pay_type");
        if (type < 1 || type > 3) throw ApiError.missing("pay_type");
        if (Data.num(o, "status") != 0) throw fail("订单已支付");
        String sn = Data.str(o, "ordersn");
        double total = prices(o)[2];
        if (type == 2) {
            return ("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + sn
                    + "&total_amount=" + Wallet.yuan(total) + "&subject=零工订单&sign=stub").getBytes(StandardCharsets.UTF_8);
        }
        if (type == 3) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx0000000000000000");
            wx.addProperty("partnerid", "1900000000");
            wx.addProperty("prepayid", "wx" + sn);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            return StubServer.GSON.toJson(wx).getBytes(StandardCharsets.UTF_8);
        }
        Wallet.money(r.data, u, -total, "发布零工订单（" + sn + "）", "pay");
        o.addProperty("status", 3);
        o.addProperty("pay_type", 1);
        o.addProperty("money_left", total);
        o.addProperty("paid_at", Wallet.now());
        r.msg = "支付成功";
        JsonObject d = new JsonObject();
        d.addProperty("ordersn", sn);
        d.addProperty("total_price", Wallet.yuan(total));
        d.addProperty("balance", Wallet.yuan(Data.money(u, "balance")));
        return d;
    }

    // ---- employer: manage ----

    /** The employer's orders of a tab (status 0, 2, 3, 1, 4; all when empty), newest first, paged. */
    static Object recruitList(Req r) {
        int uid = Data.num(r.user(), "id");
        String tab = r.get("status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(r.data, "orders", o -> Data.num(o, "user_id") == uid && Data.num(o, "deleted") != 1)) {
            if (tab.isEmpty() || inTab(r.data, o, tab)) out.add(orderJson(r.data, o, false));
        }
        return page("list", out, r);
    }

    static boolean inTab(Data d, JsonObject o, String tab) {
        int status = Data.num(o, "status");
        switch (tab) {
            case "0":
                return status == 0 || status == 3 && !any(d, o, j -> live(j) || Data.num(j, "status") == 1);
            case "2":
                return any(d, o, j -> Data.num(j, "status") == 2 && Data.num(j, "paid") >= 0);
            case "4":
                return status == 4 || any(d, o, j -> Data.num(j, "status") == 4);
            default:
                return any(d, o, j -> Data.str(j, "status").equals(tab));
        }
    }

    /** The sign-ups of the employer's order in a tab (2, 3, 1, 4; all but cancelled ones when empty). */
    static Object joinUserList(Req r) {
        JsonObject o = mine(r, r.user());
        String tab = r.get("status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : joins(r.data, o)) {
            int st = Data.num(j, "status");
            boolean hit = tab.isEmpty() ? st != -1
                    : tab.equals("2") ? st == 2 && Data.num(j, "paid") >= 0 : Data.str(j, "status").equals(tab);
            if (hit) out.add(joinJson(r.data, j, o, true));
        }
        return page("order_join", out, r);
    }

    /** Takes a published order nobody is signed up for or hired on down (status 4); the money left goes back. */
    static Object takeDown(Req r) {
        JsonObject u = r.user();
        JsonObject o = mine(r, u);
        if (Data.num(o, "status") != 3) throw fail("订单未发布，无法下架");
        if (any(r.data, o, Orders::live)) throw fail("订单已有人报名或录用，无法下架");
        double refund = close(r.data, o, u);
        r.msg = "订单下架成功";
        JsonObject d = new JsonObject();
        d.addProperty("ordersn", Data.str(o, "ordersn"));
        d.addProperty("refund", Wallet.yuan(refund));
        d.addProperty("balance", Wallet.yuan(Data.money(u, "balance")));
        return d;
    }

    /** An unpaid order is removed; another one, with nobody signed up or hired, is closed and hidden. */
    static Object recruitDel(Req r) {
        JsonObject u = r.user();
        JsonObject o = mine(r, u);
        if (Data.num(o, "status") == 0) {
            r.data.table("orders").remove(o);
        } else {
            if (any(r.data, o, Orders::live)) throw fail("订单进行中，无法删除");
            if (Data.num(o, "status") == 3) close(r.data, o, u);
            o.addProperty("deleted", 1);
        }
        r.msg = "删除成功";
        JsonObject d = new JsonObject();
        d.addProperty("ordersn", Data.str(o, "ordersn"));
        return d;
    }

    /** Status 4 and the money the order still holds back to the employer; answers that money. */
    private static double close(Data d, JsonObject o, JsonObject owner) {
        double left = left(o);
        o.addProperty("status", 4);
        o.addProperty("money_left", 0);
        if (left > 0) Wallet.money(d, owner, left, "零工订单退款（" + Data.str(o, "ordersn") + "）", "refund");
        return left;
    }

    /**
     * The employer's step on a sign-up (utils/Constant): 2 accept, -1 refuse, 3 cancel an
     * acceptance, 4 revoke a hired worker before the work begins, 1 complete a hired worker once it
     * has begun: the wage goes from the order's money to the worker's balance.
     */
    static Object joinUpdateStatus(Req r) {
        JsonObject u = r.user();
        JsonObject j = r.data.find("joins", "id", r.needInt("join_id"));
        JsonObject o = j == null ? null : orderOf(r.data, j);
        if (o == null || Data.num(o, "user_id") != Data.num(u, "id")) throw new ApiError(ApiError.NO_DATA, "报名信息不存在");
        int st = Data.num(j, "status");
        int paid = Data.num(j, "paid");
        switch (r.need("status")) {
            case "2":
                if (st != 2 || paid != 0) throw fail("当前状态不能同意");
                if (taken(r.data, o) >= Data.num(o, "people_num")) throw fail("录用人数已满");
                j.addProperty("paid", 2);
                if (Data.num(j, "is_agree") == 1) j.addProperty("status", 3);
                r.msg = "已同意";
                break;
            case "-1":
            case "3":
                if (st != 2 || paid < 0) throw fail("当前状态不能拒绝或取消");
                j.addProperty("paid", -1);
                r.msg = r.get("status").equals("3") ? "已取消" : "已拒绝";
                break;
            case "4":
                if (st != 3) throw fail("只能撤销已录用的报名");
                if (isWork(o) == 1) throw fail("工作已开始，不能撤单");
                j.addProperty("status", 4);
                j.addProperty("paid", 4);
                j.addProperty("revoked_by", 1);
                r.msg = "撤单成功";
                break;
            case "1":
                if (st != 3) throw fail("只能完成已录用的报名");
                if (isWork(o) == 0) throw fail("工作尚未开始，不能完成");
                double wage = workPrice(o);
                double left = left(o);
                if (left + 0.005 < wage) throw fail("订单余额不足");
                JsonObject worker = r.data.user(Data.num(j, "user_id"));
                if (worker == null) throw new ApiError(ApiError.NO_DATA, "用户不存在");
                Wallet.money(r.data, worker, wage, "零工订单收入（" + Data.str(o, "ordersn") + "）", "income");
                o.addProperty("money_left", Wallet.round(Math.max(0, left - wage - safeOf(o) * dates(o).size())));
                j.addProperty("status", 1);
                j.addProperty("paid", 1);
                j.addProperty("money", Wallet.yuan(wage));
                j.addProperty("finished_at", Wallet.now());
                r.msg = "订单已完成";
                break;
            default:
                throw ApiError.missing("status");
        }
        return joinJson(r.data, j, o, false);
    }

    // ---- job seeker ----

    /**
     * Published orders open for sign-up (not over, not full, not the user's own), filtered by
     * city_id (a city), area_id (a district), job_id_str (ids, comma-separated), work_date (a work
     * day), keyword, price ("A-B", "X元以下", "X元以上", yuan per hour); newest first. auto "1"
     * (smart matching) keeps the orders whose sex fits the user and puts the user's job first, then
     * the earliest.
     */
    static Object orderList(Req r) {
        JsonObject u = r.user();
        int uid = Data.num(u, "id");
        String city = r.get("city_id");
        String area = r.get("area_id");
        String date = r.get("work_date");
        String keyword = r.get("keyword");
        boolean auto = r.get("auto").equals("1");
        Set<String> jobs = new HashSet<>();
        for (String s : r.get("job_id_str").split(",")) if (!s.trim().isEmpty()) jobs.add(s.trim());
        double[] range = priceRange(r.get("price"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : rows(r.data, "orders", o -> open(r.data, o) && Data.num(o, "user_id") != uid)) {
            JsonObject[] place = place(r.data, Data.num(o, "city_id"));
            double price = Data.money(o, "price");
            if (!city.isEmpty() && !city.equals("0") && (place[1] == null || !Data.str(place[1], "id").equals(city))) continue;
            if (!area.isEmpty() && !area.equals("0") && (place[0] == null || !Data.str(place[0], "id").equals(area))) continue;
            if (!jobs.isEmpty() && !jobs.contains(Data.str(o, "job_id"))) continue;
            if (!date.isEmpty() && !dates(o).contains(date)) continue;
            if (range != null && (price < range[0] || price > range[1])) continue;
            if (!keyword.isEmpty() && !(Data.str(o, "job_name") + Data.str(o, "address") + Data.str(o, "remark")
                    + fullAddress(r.data, o) + name(r.data.user(Data.num(o, "user_id")))).contains(keyword)) continue;
            if (auto && !sexFits(o, u)) continue;
            hits.add(o);
        }
        if (auto) {
            int job = Data.num(u, "job_id");
            hits.sort(Comparator.<JsonObject>comparingInt(o -> job != 0 && Data.num(o, "job_id") == job ? 0 : 1)
                    .thenComparing(o -> dates(o).isEmpty() ? "" : dates(o).get(0)));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : hits) out.add(orderJson(r.data, o, true));
        return page("list", out, r);
    }

    /** One order with the user's sign-up as order_join (id 0, user_id 0, status -1 when none). */
    static Object employDetail(Req r) {
        JsonObject u = r.user();
        JsonObject o = r.data.find("orders", "ordersn", r.need("ordersn"));
        JsonObject j = o == null ? null : joinOf(r.data, o, Data.num(u, "id"));
        if (o == null || j == null && Data.num(o, "status") == 0) throw new ApiError(ApiError.NO_DATA, "订单不存在");
        JsonObject info = orderJson(r.data, o, true);
        if (j != null) {
            info.add("order_join", joinJson(r.data, j, o, false));
        } else {
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            none.addProperty("ordersn", Data.str(o, "ordersn"));
            none.addProperty("user_id", 0);
            none.addProperty("status", -1);
            String[] zero = {"paid", "is_agree", "is_assess", "is_join_assess"};
            for (String k : zero) none.addProperty(k, 0);
            none.addProperty("is_work", isWork(o));
            none.addProperty("is_overtime", isOver(o));
            info.add("order_join", none);
        }
        return orderinfo(info);
    }

    /** Signs the (verified) user up for an open order; a cancelled sign-up is taken up again. */
    static Object signUp(Req r) {
        JsonObject u = r.user();
        if (Data.num(u, "verify_status") != 1) throw ApiError.of(ApiError.NOT_VERIFIED);
        JsonObject o = r.data.find("orders", "ordersn", r.need("ordersn"));
        if (o == null || Data.num(o, "status") == 0) throw new ApiError(ApiError.NO_DATA, "订单不存在");
        if (Data.num(o, "user_id") == Data.num(u, "id")) throw fail("不能报名自己发布的订单");
        JsonObject j = joinOf(r.data, o, Data.num(u, "id"));
        if (j != null && Data.num(j, "paid") == -1) throw fail("您已被拒绝，不能再次报名");
        if (j != null && Data.num(j, "status") != -1) throw fail("您已报名该订单");
        if (Data.num(o, "status") != 3) throw fail("订单已下架");
        if (isOver(o) == 1) throw fail("订单已过期");
        if (!open(r.data, o)) throw fail("报名人数已满");
        if (!sexFits(o, u)) throw fail("性别不符合订单要求");
        if (j == null) {
            j = new JsonObject();
            j.addProperty("order_id", Data.num(o, "id"));
            j.addProperty("ordersn", Data.str(o, "ordersn"));
            j.addProperty("user_id", Data.num(u, "id"));
            j.addProperty("created_at", Wallet.now());
            r.data.insert("joins", j);
        }
        j.addProperty("status", 2);
        String[] zero = {"paid", "is_agree", "revoked_by", "employ_del"};
        for (String k : zero) j.addProperty(k, 0);
        r.msg = "报名成功";
        JsonObject d = new JsonObject();
        d.addProperty("join_id", Data.num(j, "id"));
        d.addProperty("ordersn", Data.str(o, "ordersn"));
        return d;
    }

    /** The job seeker's step on the own sign-up: 2 confirm, -1 cancel it, 3 revoke a hire before the work begins. */
    static Object employUpdateStatus(Req r) {
        JsonObject u = r.user();
        JsonObject j = ownJoin(r, u);
        JsonObject o = orderOf(r.data, j);
        int st = Data.num(j, "status");
        switch (r.need("status")) {
            case "2":
                if (st != 2 || Data.num(j, "paid") == -1) throw fail("当前状态不能确认");
                if (Data.num(j, "is_agree") == 1) throw fail("您已确认过报名");
                j.addProperty("is_agree", 1);
                if (Data.num(j, "paid") == 2) j.addProperty("status", 3);
                r.msg = "确认成功";
                break;
            case "-1":
                if (st != 2) throw fail("当前状态不能取消报名");
                j.addProperty("status", -1);
                r.msg = "取消报名成功";
                break;
            case "3":
                if (st != 3) throw fail("只能撤销已录用的订单");
                if (isWork(o) == 1 || isOver(o) == 1) throw fail("不可撤销");
                j.addProperty("status", 4);
                j.addProperty("revoked_by", 2);
                r.msg = "撤单成功";
                break;
            default:
                throw ApiError.missing("status");
        }
        return joinJson(r.data, j, o, false);
    }

    /** Hides a finished sign-up (completed, revoked, cancelled or refused) from the job seeker's lists. */
    static Object employDel(Req r) {
        JsonObject j = ownJoin(r, r.user());
        if (live(j)) throw fail("订单进行中，无法删除");
        j.addProperty("employ_del", 1);
        r.msg = "删除成功";
        JsonObject d = new JsonObject();
        d.addProperty("join_id", Data.num(j, "id"));
        return d;
    }

    /** The job seeker's sign-ups of a tab (status 2, 3, 1, 4), each as its order with order_join. */
    static Object employList(Req r) {
        int uid = Data.num(r.user(), "id");
        String tab = r.get("status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : rows(r.data, "joins", j -> Data.num(j, "user_id") == uid && Data.num(j, "employ_del") != 1)) {
            JsonObject o = orderOf(r.data, j);
            if (o == null || (tab.isEmpty() ? Data.num(j, "status") == -1 : !Data.str(j, "status").equals(tab))) continue;
            JsonObject row = orderJson(r.data, o, true);
            row.add("order_join", joinJson(r.data, j, o, false));
            out.add(row);
        }
        return page("list", out, r);
    }

    // ---- both sides: appeal and evaluation (side 1 employer, 2 job seeker) ----

    /** argument and content about a sign-up (join_id, else the user's own one of ordersn); kept in "opinions". */
    static Object opinion(Req r, int side) {
        JsonObject u = r.user();
        JsonObject j = sideJoin(r, u, side);
        JsonObject op = new JsonObject();
        op.addProperty("join_id", Data.num(j, "id"));
        op.addProperty("ordersn", Data.str(orderOf(r.data, j), "ordersn"));
        op.addProperty("user_id", Data.num(u, "id"));
        op.addProperty("role_type", side);
        op.addProperty("argument", r.need("argument"));
        op.addProperty("content", r.need("content"));
        op.addProperty("status", 0);
        op.addProperty("created_at", Wallet.now());
        r.data.insert("opinions", op);
        r.msg = "申诉已提交";
        JsonObject d = new JsonObject();
        d.addProperty("opinion_id", Data.num(op, "id"));
        return d;
    }

    /** star (0.5 to 5) and tags_id (ids of the side's tags, comma-separated) on a completed sign-up, once a side. */
    static Object assess(Req r, int side) {
        JsonObject u = r.user();
        JsonObject j = sideJoin(r, u, side);
        String flag = side == 1 ? "is_assess" : "is_join_assess";
        String prefix = side == 1 ? "recruit_" : "employ_";
        if (Data.num(j, "status") != 1) throw fail("订单完成后才能评价");
        if (Data.num(j, flag) == 1) throw fail("您已评价过");
        double star = decimal(r, "star");
        if (star <= 0 || star > 5) throw fail("请选择评分");
        List<String> tagIds = new ArrayList<>();
        for (String t : r.get("tags_id").split(",")) {
            if (t.trim().isEmpty()) continue;
            JsonObject tag = r.data.find("tags", "id", t.trim());
            if (tag == null || Data.num(tag, "role_type") != side) throw ApiError.missing("tags_id");
            tagIds.add(t.trim());
        }
        j.addProperty(prefix + "star", star);
        j.addProperty(prefix + "tags", String.join(",", tagIds));
        j.addProperty(flag, 1);
        r.msg = "评价成功";
        JsonObject d = new JsonObject();
        d.addProperty("join_id", Data.num(j, "id"));
        d.addProperty("star", star);
        return d;
    }

    // ---- lookups ----

    /** The posted ordersn's order of the employer (not deleted); 000003 otherwise. */
    static JsonObject mine(Req r, JsonObject u) {
        JsonObject o = r.data.find("orders", "ordersn", r.need("ordersn"));
        if (o == null || Data.num(o, "user_id") != Data.num(u, "id") || Data.num(o, "deleted") == 1) {
            throw new ApiError(ApiError.NO_DATA, "订单不存在");
        }
        return o;
    }

    /** The posted join_id's sign-up of the job seeker. */
    static JsonObject ownJoin(Req r, JsonObject u) {
        JsonObject j = r.data.find("joins", "id", r.needInt("join_id"));
        if (j == null || Data.num(j, "user_id") != Data.num(u, "id") || orderOf(r.data, j) == null) {
            throw new ApiError(ApiError.NO_DATA, "报名信息不存在");
        }
        return j;
    }

    /** The sign-up of join_id that the user may act on from that side; without join_id, the job seeker's own one of ordersn. */
    static JsonObject sideJoin(Req r, JsonObject u, int side) {
        String id = r.get("join_id");
        if (side == 2 && !id.matches("\\d+")) {
            JsonObject o = r.data.find("orders", "ordersn", r.need("ordersn"));
            JsonObject j = o == null ? null : joinOf(r.data, o, Data.num(u, "id"));
            if (j == null) throw new ApiError(ApiError.NO_DATA, "报名信息不存在");
            return j;
        }
        if (side == 2) return ownJoin(r, u);
        JsonObject j = r.data.find("joins", "id", r.needInt("join_id"));
        JsonObject o = j == null ? null : orderOf(r.data, j);
        if (o == null || Data.num(o, "user_id") != Data.num(u, "id")) throw new ApiError(ApiError.NO_DATA, "报名信息不存在");
        return j;
    }

    static JsonObject orderOf(Data d, JsonObject j) {
        JsonObject o = d.find("orders", "id", Data.num(j, "order_id"));
        return o != null ? o : d.find("orders", "ordersn", Data.str(j, "ordersn"));
    }

    static List<JsonObject> joins(Data d, JsonObject o) {
        return rows(d, "joins", j -> orderOf(d, j) == o);
    }

    /** The user's sign-up of the order, or null. */
    static JsonObject joinOf(Data d, JsonObject o, int uid) {
        for (JsonObject j : joins(d, o)) if (Data.num(j, "user_id") == uid) return j;
        return null;
    }

    /** The rows of a table that pass, newest first. */
    static List<JsonObject> rows(Data d, String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = d.table(table);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (p.test(o)) out.add(o);
        }
        return out;
    }

    static boolean any(Data d, JsonObject o, Predicate<JsonObject> p) {
        for (JsonObject j : joins(d, o)) if (p.test(j)) return true;
        return false;
    }

    // ---- rules ----

    /** Signed up and not refused, or hired. */
    static boolean live(JsonObject j) {
        int st = Data.num(j, "status");
        return st == 3 || st == 2 && Data.num(j, "paid") >= 0;
    }

    /** The places taken: hired or done, or accepted and waiting for the job seeker's confirmation. */
    static int taken(Data d, JsonObject o) {
        int n = 0;
        for (JsonObject j : joins(d, o)) {
            int st = Data.num(j, "status");
            if (st == 3 || st == 1 || st == 2 && Data.num(j, "paid") == 2) n++;
        }
        return n;
    }

    static boolean open(Data d, JsonObject o) {
        return Data.num(o, "status") == 3 && isOver(o) == 0 && taken(d, o) < Data.num(o, "people_num");
    }

    static boolean sexFits(JsonObject o, JsonObject u) {
        int need = Data.num(o, "sex");
        int have = Profile.sex(u);
        return need == 0 || have == 0 || need == have;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** The work days, ascending. */
    static List<String> dates(JsonObject o) {
        TreeSet<String> days = new TreeSet<>();
        for (String s : Data.str(o, "datestring").split(",")) if (!s.trim().isEmpty()) days.add(s.trim());
        return new ArrayList<>(days);
    }

    static int isWork(JsonObject o) {
        List<String> days = dates(o);
        return !days.isEmpty() && days.get(0).compareTo(today()) <= 0 ? 1 : 0;
    }

    static int isOver(JsonObject o) {
        List<String> days = dates(o);
        return !days.isEmpty() && days.get(days.size() - 1).compareTo(today()) < 0 ? 1 : 0;
    }

    // ---- money ----

    static double safeUnit(Data d) {
        return d.db.has("safe_fee") ? d.db.get("safe_fee").getAsDouble() : SAFE_FEE;
    }

    static double safeOf(JsonObject o) {
        return o.has("safe_fee_unit") ? Data.money(o, "safe_fee_unit") : SAFE_FEE;
    }

    /** Start and end of "HH:mm-HH:mm" in minutes, or null when wrong or not ending later. */
    static int[] minutes(String workTime) {
        String[] p = workTime.trim().split("-");
        if (p.length != 2 || !p[0].trim().matches("\\d{1,2}:\\d{2}") || !p[1].trim().matches("\\d{1,2}:\\d{2}")) return null;
        String[] a = p[0].trim().split(":");
        String[] b = p[1].trim().split(":");
        int start = Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
        int end = Integer.parseInt(b[0]) * 60 + Integer.parseInt(b[1]);
        return end > start && end <= 24 * 60 ? new int[]{start, end} : null;
    }

    /** Hours of work a day: the work time less the meal time. */
    static double hours(JsonObject o) {
        int[] m = minutes(Data.str(o, "work_time"));
        return m == null ? 0 : (m[1] - m[0]) / 60.0 - Data.money(o, "eat_time");
    }

    /** One worker's wage: price × hours a day × days. */
    static double workPrice(JsonObject o) {
        return Wallet.round(Data.money(o, "price") * hours(o) * dates(o).size());
    }

    /** {real_price (all wages), safe_fee, total_price}. */
    static double[] prices(JsonObject o) {
        int people = Data.num(o, "people_num");
        int days = dates(o).size();
        double real = Wallet.round(Data.money(o, "price") * hours(o) * people * days);
        double safe = Wallet.round(safeOf(o) * people * days);
        return new double[]{real, safe, Wallet.round(real + safe)};
    }

    /** What the order still holds; a published order from a data file without money_left holds its total. */
    static double left(JsonObject o) {
        if (o.has("money_left")) return Data.money(o, "money_left");
        return Data.num(o, "status") == 3 ? prices(o)[2] : 0;
    }

    /** {min, max} yuan per hour of a price filter, or null for none. */
    static double[] priceRange(String price) {
        String p = price.replace("元", "").replace("/小时", "").replace(" ", "");
        try {
            if (p.isEmpty()) return null;
            if (p.endsWith("以下")) return new double[]{0, Double.parseDouble(p.substring(0, p.length() - 2))};
            if (p.endsWith("以上")) return new double[]{Double.parseDouble(p.substring(0, p.length() - 2)), Double.MAX_VALUE};
            String[] ab = p.split("-");
            if (ab.length == 2) return new double[]{Double.parseDouble(ab[0]), Double.parseDouble(ab[1])};
            return new double[]{Double.parseDouble(p), Double.parseDouble(p)};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- JSON for the beans ----

    /**
     * An order as bean.Orderlist, Ordersnbean, Orderdetail, OrderListnew and Employlistbean read
     * it: texts, and numbers for job_id, sex, people_num, days, pay_way, status, city_id and
     * is_work. address is the detail for the employer (addresses the full text), the full text for
     * the job seeker.
     */
    static JsonObject orderJson(Data d, JsonObject o, boolean seeker) {
        JsonObject x = new JsonObject();
        String[] texts = {"ordersn", "created_at", "job_name", "price", "work_time", "eat_time", "datestring", "contact_name", "phone", "remark"};
        for (String k : texts) x.addProperty(k, Data.str(o, k));
        String[] nums = {"job_id", "sex", "people_num", "pay_way", "status", "city_id"};
        for (String k : nums) x.addProperty(k, Data.num(o, k));
        List<String> days = dates(o);
        x.addProperty("startdate", days.isEmpty() ? "" : days.get(0));
        x.addProperty("enddate", days.isEmpty() ? "" : days.get(days.size() - 1));
        x.addProperty("days", days.size());
        double[] p = prices(o);
        x.addProperty("real_price", Wallet.yuan(p[0]));
        x.addProperty("safe_fee", Wallet.yuan(p[1]));
        x.addProperty("total_price", Wallet.yuan(p[2]));
        x.addProperty("work_price", Wallet.yuan(workPrice(o)));
        x.addProperty("is_work", isWork(o));
        x.addProperty("is_overtime", isOver(o));
        x.addProperty("taken_num", taken(d, o));
        String full = fullAddress(d, o);
        x.addProperty("address", seeker ? full : Data.str(o, "address"));
        x.addProperty("addresses", full);
        JsonObject[] place = place(d, Data.num(o, "city_id"));
        x.addProperty("area_name", place[0] == null ? "" : Data.str(place[0], "name"));
        x.addProperty("city_name", place[1] == null ? "" : Data.str(place[1], "name"));
        JsonObject boss = d.user(Data.num(o, "user_id"));
        x.addProperty("username", name(boss));
        x.addProperty("company_name", boss == null ? "" : Data.str(boss, "company"));
        x.addProperty("job", boss == null ? "" : Data.str(boss, "job_name"));
        x.addProperty("headimg", boss == null ? "" : Data.str(boss, "headimg"));
        return x;
    }

    /**
     * A sign-up as bean.OrderContentBean (withUser: the worker, his counts and stars) and the
     * order_join of Orderdetail / OrderListnew read it. status shows 3 when the employer revoked,
     * so that only paid shows that side's 4.
     */
    static JsonObject joinJson(Data d, JsonObject j, JsonObject o, boolean withUser) {
        JsonObject x = new JsonObject();
        int st = Data.num(j, "status");
        x.addProperty("id", Data.num(j, "id"));
        x.addProperty("join_id", Data.num(j, "id"));
        x.addProperty("ordersn", Data.str(o, "ordersn"));
        x.addProperty("user_id", Data.num(j, "user_id"));
        x.addProperty("status", st == 4 && Data.num(j, "revoked_by") == 1 ? 3 : st);
        String[] nums = {"paid", "is_agree", "is_assess", "is_join_assess"};
        for (String k : nums) x.addProperty(k, Data.num(j, k));
        x.addProperty("is_work", isWork(o));
        x.addProperty("is_overtime", isOver(o));
        x.addProperty("money", st == 1 ? Data.str(j, "money") : Wallet.yuan(workPrice(o)));
        x.addProperty("created_at", Data.str(j, "created_at"));
        if (withUser) {
            JsonObject w = d.user(Data.num(j, "user_id"));
            if (w == null) w = new JsonObject();
            x.addProperty("name", name(w));
            x.addProperty("sex", Profile.sex(w));
            x.addProperty("age", Profile.age(w));
            x.addProperty("phone", Data.str(w, "phone"));
            x.addProperty("headimg", Data.str(w, "headimg"));
            int created = 0, done = 0, breached = 0, cancelled = 0, stars = 0;
            double starSum = 0;
            for (JsonObject k : rows(d, "joins", k -> Data.num(k, "user_id") == Data.num(j, "user_id"))) {
                created++;
                int ks = Data.num(k, "status");
                if (ks == 1) done++;
                if (ks == 4 && Data.num(k, "revoked_by") == 2) breached++;
                if (ks == -1) cancelled++;
                if (Data.money(k, "recruit_star") > 0) {
                    starSum += Data.money(k, "recruit_star");
                    stars++;
                }
            }
            x.addProperty("create_count", created);
            x.addProperty("chengjiao_count", done);
            x.addProperty("finish_count", breached);
            x.addProperty("deny_count", cancelled);
            x.addProperty("join_star", String.format("%.1f", stars == 0 ? 0 : starSum / stars));
        }
        return x;
    }

    /** {key: one page (1-based, posted "page") of the rows: {current_page, per_page, total, last_page, data}}. */
    static JsonObject page(String key, List<JsonObject> rows, Req r) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.get("page")));
        } catch (NumberFormatException ignored) {
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) data.add(rows.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("current_page", page);
        p.addProperty("per_page", PAGE_SIZE);
        p.addProperty("total", rows.size());
        p.addProperty("last_page", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        p.add("data", data);
        JsonObject d = new JsonObject();
        d.add(key, p);
        return d;
    }

    private static JsonObject orderinfo(JsonObject info) {
        JsonObject d = new JsonObject();
        d.add("orderinfo", info);
        return d;
    }

    // ---- small helpers ----

    /** {district, city} of a city id (a district, or a city: then no district). */
    static JsonObject[] place(Data d, int cityId) {
        JsonObject c = d.find("cities", "id", cityId);
        if (c == null) return new JsonObject[2];
        if (Data.num(c, "level") == 3) return new JsonObject[]{c, d.find("cities", "id", Data.num(c, "upid"))};
        return Data.num(c, "level") == 2 ? new JsonObject[]{null, c} : new JsonObject[2];
    }

    /** Province, city, district and the detail, e.g. "北京市朝阳区建国路88号". */
    static String fullAddress(Data d, JsonObject o) {
        JsonObject[] place = place(d, Data.num(o, "city_id"));
        JsonObject province = place[1] == null ? null : d.find("cities", "id", Data.num(place[1], "upid"));
        StringBuilder sb = new StringBuilder();
        if (province != null) sb.append(Data.str(province, "name"));
        if (place[1] != null && !Data.str(place[1], "name").equals(sb.toString())) sb.append(Data.str(place[1], "name"));
        if (place[0] != null) sb.append(Data.str(place[0], "name"));
        return sb.append(Data.str(o, "address")).toString();
    }

    static String name(JsonObject u) {
        if (u == null) return "";
        String n = Data.str(u, "real_name");
        return !n.isEmpty() ? n : Data.str(u, "nick_name");
    }

    /** A number param (a missing or wrong one answers 010001). */
    private static double decimal(Req r, String name) {
        try {
            return Double.parseDouble(r.need(name));
        } catch (NumberFormatException e) {
            throw ApiError.missing(name);
        }
    }

    /** "25", "25.5", "0": a number without trailing zeros. */
    private static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static ApiError fail(String msg) {
        return new ApiError(ApiError.MISSING_PARAMS, msg);
    }
}
