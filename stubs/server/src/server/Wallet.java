package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

/**
 * Stand-in backend, wallet: the profile with balance and work coins (employ/personal and
 * recruit/personal answer the same profile of the token's user), the money and coin details,
 * top-ups, coin purchases, withdrawals, bank cards and invoices. Money moves only here and through
 * {@link #money} / {@link #credit}, which other areas call too (order payments, income, refunds,
 * paid calls): they change the user's "balance" / "credit" and write a row to "amount_log" /
 * "credit_log" (user_id, type 1 in / 2 out, money, detail, after_money, kind, created,
 * created_at). Other tables: "recharges" (a top-up or coin purchase; status 0 unpaid, 1 paid),
 * "withdrawals", "bank_cards" (user_id, name, bank_name, card_num, card_type, image) and "bills"
 * (the invoices; status 0 待开票). Alipay and WeChat never pay here: their recharge stays unpaid.
 */
public class Wallet {

    static final int PAGE_SIZE = 10;
    /** Yuan per work coin; data.json may set "credit_price". */
    static final double CREDIT_PRICE = 1.0;

    static void register(StubServer s) {
        s.on("employ/personal", Wallet::personal);
        s.on("recruit/personal", Wallet::personal);
        s.on("common/amount_detail", r -> details(r, "amount_log"));
        s.on("common/credit_detail", r -> details(r, "credit_log"));
        s.on("common/recharge", Wallet::recharge);
        s.on("common/withdraw", Wallet::withdraw);
        s.on("common/bank_card_list", Wallet::bankCardList);
        s.on("common/bank_card_add", Wallet::bankCardAdd);
        s.on("common/bank_card_del", Wallet::bankCardDel);
        s.on("recruit/list_bill", Wallet::listBill);
        s.on("recruit/add_bill", Wallet::addBill);
    }

    // ---- money, shared with the other areas ----

    /**
     * Adds (change > 0) or takes (change < 0) yuan from the user's balance and records it in the
     * amount details; too little balance answers 020005 and changes nothing. kind: "recharge",
     * "withdraw", "credit" (coins bought), "pay" (an order or service paid), "income", "refund".
     */
    public static void money(Data d, JsonObject u, double change, String detail, String kind) {
        double after = round(Data.money(u, "balance") + change);
        if (after < 0) throw ApiError.of(ApiError.NO_BALANCE);
        u.addProperty("balance", after);
        log(d, "amount_log", u, change, yuan(Math.abs(change)), detail, yuan(after), kind);
    }

    /** The same for work coins; too few answers 020004 and changes nothing. */
    public static void credit(Data d, JsonObject u, int change, String detail) {
        int after = Data.num(u, "credit") + change;
        if (after < 0) throw ApiError.of(ApiError.NO_CREDIT);
        u.addProperty("credit", after);
        log(d, "credit_log", u, change, String.valueOf(Math.abs(change)), detail, String.valueOf(after), "credit");
    }

    private static void log(Data d, String table, JsonObject u, double change, String money, String detail, String after, String kind) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Data.num(u, "id"));
        row.addProperty("type", change >= 0 ? 1 : 2);
        row.addProperty("money", money);
        row.addProperty("detail", detail);
        row.addProperty("after_money", after);
        row.addProperty("kind", kind);
        row.addProperty("created", System.currentTimeMillis() / 1000);
        row.addProperty("created_at", now());
        d.insert(table, row);
    }

    // ---- profile ----

    /** {"user":{...}}: the profile of the token's user (bean.Personalbean). */
    static Object personal(Req r) {
        return profile(r.data, r.user());
    }

    /**
     * The profile as Personalbean reads it: texts, age and verify_status numbers; sex "男"/"女"/"";
     * amount (yuan), credit (coins) and bill_count (what can still be invoiced) as texts; image
     * paths relative to the server root.
     */
    static JsonObject profile(Data d, JsonObject u) {
        JsonObject p = new JsonObject();
        p.addProperty("user_id", Data.num(u, "id"));
        p.addProperty("role_type", Data.num(u, "role_type"));
        p.addProperty("real_name", Data.str(u, "real_name"));
        p.addProperty("nick_name", Data.str(u, "nick_name"));
        int sex = Profile.sex(u);
        p.addProperty("sex", sex == 1 ? "男" : sex == 2 ? "女" : "");
        p.addProperty("age", Profile.age(u));
        p.addProperty("phone", Data.str(u, "phone"));
        p.addProperty("headimg", Data.str(u, "headimg"));
        p.addProperty("real_headimg", Data.str(u, "real_headimg"));
        JsonObject job = d.find("job_list", "id", Data.num(u, "job_id"));
        p.addProperty("job_id", Data.num(u, "job_id"));
        p.addProperty("job", job == null ? "" : Data.str(job, "name"));
        p.addProperty("job_name", Data.str(u, "job_name"));
        p.addProperty("company", Data.str(u, "company"));
        p.addProperty("company_pic", Data.str(u, "company_pic"));
        p.addProperty("id_num", Data.str(u, "id_num"));
        p.addProperty("id_card_front", Data.str(u, "id_card_front"));
        p.addProperty("id_card_behind", Data.str(u, "id_card_behind"));
        p.addProperty("verify_status", Data.num(u, "verify_status"));
        p.addProperty("credit", String.valueOf(Data.num(u, "credit")));
        p.addProperty("amount", yuan(Data.money(u, "balance")));
        double[] bill = bills(d, u);
        p.addProperty("bill_count", yuan(Math.floor(bill[0] - bill[1])));
        p.addProperty("invite_code", Data.str(u, "invite_code"));
        JsonObject o = new JsonObject();
        o.add("user", p);
        return o;
    }

    // ---- details ----

    /** {"log_list":{current_page, per_page, total, last_page, data:[{type, money, detail, after_money, created_at}]}}, newest first. */
    static Object details(Req r, String table) {
        int uid = Data.num(r.user(), "id");
        JsonArray rows = new JsonArray();
        JsonArray all = r.data.table(table);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (Data.num(o, "user_id") == uid) rows.add(o.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.add("log_list", page(rows, r.get("page")));
        return d;
    }

    /** One page (1-based; PAGE_SIZE rows) of the rows, as the app's paged beans read it. */
    static JsonObject page(JsonArray rows, String pageParam) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (NumberFormatException ignored) {
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) data.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.addProperty("per_page", PAGE_SIZE);
        o.addProperty("total", rows.size());
        o.addProperty("last_page", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        o.add("data", data);
        return o;
    }

    // ---- recharge ----

    /**
     * type "amount" (top up the balance: money in yuan) or "credit" (buy work coins: money is the
     * number of coins); pay_type 1 balance (coins only), 2 Alipay, 3 WeChat. From the balance the
     * coins are bought at once and the answer is the profile; Alipay answers the raw order string
     * and WeChat the raw pay fields (bean.WXBean), both without the envelope, the recharge unpaid.
     */
    static Object recharge(Req r) {
        JsonObject u = r.user();
        String type = r.need("type");
        int pay = r.needInt("pay_type");
        if (!type.equals("amount") && !type.equals("credit")) throw ApiError.missing("type");
        if (pay < 1 || pay > 3 || pay == 1 && type.equals("amount")) throw ApiError.missing("pay_type");
        int coins = 0;
        double money;
        if (type.equals("credit")) {
            coins = r.needInt("money");
            if (coins <= 0) throw ApiError.missing("money");
            money = round(coins * (r.data.db.has("credit_price") ? r.data.db.get("credit_price").getAsDouble() : CREDIT_PRICE));
        } else {
            money = yuanParam(r, "money");
        }
        String detail = type.equals("credit") ? "购买零工币" + coins + "个" : "余额充值";
        if (pay == 1) {
            money(r.data, u, -money, detail, "credit");
            credit(r.data, u, coins, "余额购买零工币");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("user_id", Data.num(u, "id"));
        rec.addProperty("type", type);
        rec.addProperty("pay_type", pay);
        rec.addProperty("money", money);
        rec.addProperty("credit", coins);
        rec.addProperty("status", pay == 1 ? 1 : 0);
        rec.addProperty("created_at", now());
        r.data.insert("recharges", rec);
        String sn = "R" + System.currentTimeMillis() + Data.num(rec, "id");
        rec.addProperty("order_sn", sn);
        if (pay == 1) {
            r.msg = "购买成功";
            return profile(r.data, u);
        }
        if (pay == 2) {
            return ("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + sn
                    + "&total_amount=" + yuan(money) + "&subject=" + detail + "&sign=stub").getBytes(StandardCharsets.UTF_8);
        }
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

    // ---- withdraw ----

    /** amount (whole hundreds of yuan) from the balance to the user's card card_id. */
    static Object withdraw(Req r) {
        JsonObject u = r.user();
        double amount = yuanParam(r, "amount");
        if (amount % 100 != 0) throw new ApiError(ApiError.MISSING_PARAMS, "提现金额必须为整百");
        JsonObject card = ownCard(r, u);
        String num = Data.str(card, "card_num");
        String tail = num.substring(Math.max(0, num.length() - 4));
        money(r.data, u, -amount, "提现至" + Data.str(card, "bank_name") + "(尾号" + tail + ")", "withdraw");
        JsonObject w = new JsonObject();
        w.addProperty("user_id", Data.num(u, "id"));
        w.addProperty("card_id", Data.num(card, "id"));
        w.addProperty("bank_name", Data.str(card, "bank_name"));
        w.addProperty("card_tail", tail);
        w.addProperty("amount", yuan(amount));
        w.addProperty("status", 0);
        w.addProperty("created_at", now());
        r.data.insert("withdrawals", w);
        r.msg = "提现申请已提交";
        JsonObject d = new JsonObject();
        d.addProperty("withdraw_id", Data.num(w, "id"));
        d.addProperty("amount", yuan(amount));
        d.addProperty("balance", yuan(Data.money(u, "balance")));
        return d;
    }

    // ---- bank cards ----

    /** {"cardlist":[{id, name, bank_name, card_type, card_num (masked), image}]}. */
    static Object bankCardList(Req r) {
        int uid = Data.num(r.user(), "id");
        JsonArray list = new JsonArray();
        for (JsonElement e : r.data.table("bank_cards")) {
            JsonObject c = e.getAsJsonObject();
            if (Data.num(c, "user_id") != uid) continue;
            JsonObject o = c.deepCopy();
            String num = Data.str(c, "card_num");
            o.addProperty("card_num", "**** **** **** " + num.substring(Math.max(0, num.length() - 4)));
            list.add(o);
        }
        return Reference.listData("cardlist", list);
    }

    /** name (holder), card_num (12 to 19 digits), bank_name; only a verified user (020008), a card once (020007). */
    static Object bankCardAdd(Req r) {
        JsonObject u = r.user();
        String name = r.need("name");
        String num = r.need("card_num").replace(" ", "");
        String bank = r.need("bank_name");
        if (!num.matches("\\d{12,19}")) throw ApiError.missing("card_num");
        if (Data.num(u, "verify_status") != 1) throw ApiError.of(ApiError.NOT_VERIFIED);
        if (r.data.find("bank_cards", "card_num", num) != null) throw ApiError.of(ApiError.CARD_TWICE);
        JsonObject c = new JsonObject();
        c.addProperty("user_id", Data.num(u, "id"));
        c.addProperty("name", name);
        c.addProperty("bank_name", bank);
        c.addProperty("card_num", num);
        c.addProperty("card_type", "储蓄卡");
        c.addProperty("image", "");
        r.data.insert("bank_cards", c);
        r.msg = "添加成功";
        JsonObject d = new JsonObject();
        d.addProperty("card_id", Data.num(c, "id"));
        return d;
    }

    static Object bankCardDel(Req r) {
        JsonObject card = ownCard(r, r.user());
        for (Iterator<JsonElement> it = r.data.table("bank_cards").iterator(); it.hasNext(); ) {
            if (it.next() == card) it.remove();
        }
        r.msg = "解绑成功";
        JsonObject d = new JsonObject();
        d.addProperty("card_id", Data.num(card, "id"));
        return d;
    }

    /** The posted card_id, which must be one of the user's cards. */
    private static JsonObject ownCard(Req r, JsonObject u) {
        JsonObject card = r.data.find("bank_cards", "id", r.needInt("card_id"));
        if (card == null || Data.num(card, "user_id") != Data.num(u, "id")) {
            throw new ApiError(ApiError.MISSING_PARAMS, "银行卡不存在");
        }
        return card;
    }

    // ---- invoices ----

    /**
     * {total_bill_money, used_bill_money (texts), useable_bill_money (whole yuan), list:[{money,
     * created_at, code, content, email, status, remark, ...}] newest first}. What can be invoiced
     * is the money spent on the platform from the balance (every outgoing amount except
     * withdrawals, less refunds), minus the invoices asked for.
     */
    static Object listBill(Req r) {
        JsonObject u = r.user();
        double[] bill = bills(r.data, u);
        JsonArray list = new JsonArray();
        JsonArray all = r.data.table("bills");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject b = all.get(i).getAsJsonObject();
            if (Data.num(b, "user_id") == Data.num(u, "id")) list.add(b.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.addProperty("total_bill_money", yuan(bill[0]));
        d.addProperty("used_bill_money", yuan(bill[1]));
        d.addProperty("useable_bill_money", (int) Math.floor(bill[0] - bill[1]));
        d.add("list", list);
        return d;
    }

    /**
     * name (the title), code (taxpayer number), money, content, bill_type 1 electronic (email) or
     * 2 paper (address), and the optional company_address, company_phone, bank_type,
     * company_account and remark. The money must not pass what can still be invoiced.
     */
    static Object addBill(Req r) {
        JsonObject u = r.user();
        String billType = r.need("bill_type");
        if (!billType.equals("1") && !billType.equals("2")) throw ApiError.missing("bill_type");
        String[] needed = {"name", "code", "content", billType.equals("1") ? "email" : "address"};
        for (String k : needed) r.need(k);
        double money = yuanParam(r, "money");
        double[] bill = bills(r.data, u);
        if (money > Math.floor(bill[0] - bill[1])) throw new ApiError(ApiError.MISSING_PARAMS, "开票金额超过可开票金额");
        JsonObject b = new JsonObject();
        b.addProperty("user_id", Data.num(u, "id"));
        b.addProperty("bill_type", Integer.parseInt(billType));
        b.addProperty("money", yuan(money));
        String[] texts = {"name", "code", "content", "email", "address", "company_address", "company_phone", "bank_type", "company_account"};
        for (String k : texts) b.addProperty(k, r.get(k).equals("null") ? "" : r.get(k));
        b.addProperty("status", 0);
        String remark = r.get("remark").equals("null") ? "" : r.get("remark");
        b.addProperty("remark", !remark.isEmpty() ? remark : billType.equals("1") ? "预计7个工作日内发送至邮箱" : "预计7个工作日内寄出");
        b.addProperty("created_at", now());
        r.data.insert("bills", b);
        r.msg = "提交成功";
        JsonObject d = new JsonObject();
        d.addProperty("bill_id", Data.num(b, "id"));
        return d;
    }

    /** {what can be invoiced in all, what the invoices asked for already}. */
    static double[] bills(Data d, JsonObject u) {
        int uid = Data.num(u, "id");
        double total = 0, used = 0;
        for (JsonElement e : d.table("amount_log")) {
            JsonObject o = e.getAsJsonObject();
            if (Data.num(o, "user_id") != uid) continue;
            String kind = Data.str(o, "kind");
            if (Data.num(o, "type") == 2 && !kind.equals("withdraw")) total += Data.money(o, "money");
            if (Data.num(o, "type") == 1 && kind.equals("refund")) total -= Data.money(o, "money");
        }
        for (JsonElement e : d.table("bills")) {
            if (Data.num(e.getAsJsonObject(), "user_id") == uid) used += Data.money(e.getAsJsonObject(), "money");
        }
        return new double[]{round(Math.max(0, total)), round(used)};
    }

    // ---- helpers ----

    /** A positive amount of yuan with at most two decimals. */
    private static double yuanParam(Req r, String name) {
        String v = r.need(name);
        if (!v.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(v) <= 0) throw ApiError.missing(name);
        return Double.parseDouble(v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String yuan(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
