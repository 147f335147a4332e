/*
 * Drives the employer's side of part-time hiring under Robolectric, from Home through the real
 * screens, against a StubServer that each test gets fresh from Backend. Screens are reached by
 * clicking and then following the activity that the click started. The seeker's side and the
 * employer's earlier steps go straight to the server through FullTime.call with the matching
 * token. The user JsonObjects are live rows of the server's data, so the tests change and read
 * them inside synchronized (server.data()). Assertions check both what the screens show and what
 * the server rows hold afterwards.
 */
package jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import activity.AppealActivity;
import activity.BaoContent;
import activity.EvaluateActivity;
import activity.HomeActivity;
import activity.Main;
import activity.PayPageActivity;
import activity.ProjectContentActivity;
import activity.RecruitmentActivity;
import activity.RevocatActivity;
import activity.SignActivity;
import activity.activity_order.FilePage;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import daltavia.uipickview.view.WheelView;
import fragment.CompleteFgreement;
import fragment.FilePicFragment;
import fragment.Project_description;
import fragment.RevocationFragment;
import fragment.SignFgreement;
import server.Data;
import server.StubServer;
import testsupport.AlipayPaid;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Profiles;
import testsupport.Screens;
import testsupport.Wallets;
import utils.SharePrefUtil;
import wxapi.WXPayEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: an employer posts a part-time order, pays it, and handles its applicants, from Home on. */
@RunWith(RobolectricTestRunner.class)
public class EmployerOrderJobsTest {
    /**
     * The phone numbers are the login names. SEEKER_TOKEN is written into the seeker row in setUp,
     * so FullTime.call can act as the seeker without the seeker's screens.
     */
    private static final String EMPLOYER = "13800000101";
    private static final String SEEKER = "13800000202";
    private static final String SEEKER_TOKEN = "eo-seeker";
    private StubServer server;
    /**
     * Live server rows, not copies: a property added here changes what the server answers next.
     */
    private JsonObject employer;
    private JsonObject seeker;

    @Before
    public void setUp() {
        // A fresh server per test, so orders, joins and balances from one test are not seen by
        // another.
        server = Backend.fresh();
        // The last argument is the role: 1 is the employer and 2 the job seeker, matching the
        // role_type values that ProfileJobsTest checks.
        employer = Profiles.user(server, EMPLOYER, 1);
        seeker = Profiles.user(server, SEEKER, 2);
        // The server reads these same rows while it answers, so they are changed under the data's
        // lock.
        synchronized (server.data()) {
            // verify_status 1 lets the employer reach the recruitment form;
            // unverifiedAndPaymentBranches shows that 0 gets a prompt instead. A balance of 1000
            // covers the 324 due in the full run.
            employer.addProperty("verify_status", 1);
            employer.addProperty("real_name", "王建国");
            employer.addProperty("balance", 1000);
            employer.addProperty("token", "eo-employer");
            seeker.addProperty("verify_status", 1);
            seeker.addProperty("real_name", "李明");
            seeker.addProperty("sex", 1);
            seeker.addProperty("token", SEEKER_TOKEN);
        }
    }

    /**
     * Jobs 16 and 17, the whole order: post (2 people, 20 元/小时, today 09:00-17:00), pay 324 元
     * from the balance, a job seeker signs up, the employer accepts, the seeker confirms, the
     * employer completes (160 元 to the worker, the order keeps the other place's money) and
     * evaluates the worker.
     */
    @Test
    public void postPayHireCompleteAndEvaluate() {
        // Worked numbers: 09:00-17:00 is 8 hours at 20, so the wage is 160 per place. The pay page
        // asks 162 per place (alipayPaid shows 162.00 for one place), so 2 places make 324, and
        // the balance falls from 1000 to 676.
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        Activity pay = post(home, "2", "20", LocalDate.now(), 9, 17);
        assertEquals(PayPageActivity.class, pay.getClass());
        assertEquals("1000.00", Screens.text(pay, R.id.shengyu_money));
        assertEquals("324.00", Screens.text(pay, R.id.tv_yinfu));
        pay.findViewById(R.id.btn_confirm).performClick();
        Screens.click(pay, R.id.ll_ali_pay); // another way tapped before the answer comes
        // Even with the Alipay tap after confirm, the balance payment already sent is what lands:
        // Home opens and the balance drops by exactly 324.
        assertEquals(HomeActivity.class, Screens.follow().getClass());
        assertEquals("招聘信息发布成功", Wallets.customToast());
        String ordersn;
        synchronized (server.data()) {
            JsonObject order = server.data().find("orders", "user_id", Data.num(employer, "id"));
            // Status 3 is a paid, published order here; the orders left unpaid in
            // unverifiedAndPaymentBranches stay at 0.
            assertEquals(3, Data.num(order, "status"));
            assertEquals(676.0, Data.money(employer, "balance"), 0.001);
            ordersn = Data.str(order, "ordersn");
        }

        // The signup goes straight to the server. When the orders screen is opened next, the 已报名
        // list (FilePicFragment) holds this one order as row 0.
        int join = signUp(SEEKER_TOKEN, ordersn);
        Activity orders = orders(home);
        FullTime.clickRow(FullTime.page(orders, FilePicFragment.class), 0);
        Activity applicants = Screens.follow();
        assertEquals(BaoContent.class, applicants.getClass());
        RecyclerView joins = applicants.findViewById(R.id.recyclerView);
        assertTrue(FullTime.texts(joins).contains("李明"));
        Screens.click(FullTime.row(joins, 0).findViewById(R.id.btn_appeal_or_cancel)); // 同意
        // The employer's accept closes the applicants screen. It is only half of a hire; the
        // seeker's confirm on the next line completes it.
        assertTrue(applicants.isFinishing());

        // Status 2 sent with the seeker's token is the confirm. Once both sides have agreed, the
        // order lists under the RevocationFragment tab, opened anew here.
        FullTime.call(SEEKER_TOKEN, "employ/order/update_status", "join_id", "" + join, "status", "2");
        FullTime.clickRow(FullTime.page(orders(home), RevocationFragment.class), 0);
        Activity workers = Screens.follow();
        assertEquals(RevocatActivity.class, workers.getClass());
        // The work day is today, so completing is allowed. On this screen the button with id
        // btn_refuse carries 完成.
        Screens.click(FullTime.row((RecyclerView) workers.findViewById(R.id.recyclerView), 0).findViewById(R.id.btn_refuse)); // 完成
        assertTrue(workers.isFinishing());
        synchronized (server.data()) {
            // The worker gets 8 × 20 = 160. The employer's balance stays at 676 because the money
            // was already taken into the order. money_left 162 is the unfilled second place: 324 −
            // 162.
            assertEquals(160.0, Data.money(seeker, "balance"), 0.001);
            assertEquals(676.0, Data.money(employer, "balance"), 0.001);
            assertEquals(162.0, Data.money(server.data().find("orders", "ordersn", ordersn), "money_left"), 0.001);
        }

        // Completed orders list under the SignFgreement tab, and 去评价 there leads to
        // EvaluateActivity.
        FullTime.clickRow(FullTime.page(orders(home), SignFgreement.class), 0);
        Activity done = Screens.follow();
        assertEquals(SignActivity.class, done.getClass());
        Screens.click(FullTime.row((RecyclerView) done.findViewById(R.id.recyclerView), 0).findViewById(R.id.btn_quxiao)); // 去评价
        Activity evaluate = Screens.follow();
        assertEquals(EvaluateActivity.class, evaluate.getClass());
        // The chosen tag and the 4 stars are stored on the join row: recruit_tags reads "1" for
        // 准时守信, and recruit_star reads 4.
        FullTime.clickText(evaluate.findViewById(R.id.recycler_view), "准时守信");
        ((RatingBar) evaluate.findViewById(R.id.tb_start)).setRating(4);
        Screens.click(evaluate, R.id.acb_tijiao);
        assertEquals("评价以经提交", Screens.toast());
        synchronized (server.data()) {
            JsonObject row = server.data().find("joins", "id", join);
            assertEquals(4.0, Data.money(row, "recruit_star"), 0.001);
            assertEquals("1", Data.str(row, "recruit_tags"));
        }
    }

    /**
     * Job 17: an order nobody signed up for is taken down, its money back, then deleted from
     * 已撤单 (reached from the profile hub); an unpaid one is deleted.
     */
    @Test
    public void takeDownAndDeleteOrders() {
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        // Both orders are for tomorrow and have no applicants. Only the first is paid from the
        // balance, which decides the detail button's label and action.
        String published = order(1, LocalDate.now().plusDays(1), true);
        String unpaid = order(1, LocalDate.now().plusDays(1), false);
        RecyclerView open = FullTime.page(orders(home), Project_description.class);
        FullTime.clickText(open, published);
        Activity detail = Screens.follow();
        assertEquals(ProjectContentActivity.class, detail.getClass());
        // A paid order with no applicants offers take-down on btn_sign_up; an unpaid one offers
        // delete on the same button.
        assertEquals("下架订单", Screens.text(detail, R.id.btn_sign_up));
        Screens.click(detail, R.id.btn_sign_up);
        assertEquals("订单下架成功", Screens.toast());
        // The open list drops the taken-down order without being reopened.
        assertFalse(FullTime.texts(open).contains(published));
        FullTime.clickText(open, unpaid);
        detail = Screens.follow();
        assertEquals("删除订单", Screens.text(detail, R.id.btn_sign_up));
        Screens.click(detail, R.id.btn_sign_up);
        assertEquals("删除成功", Screens.toast());
        synchronized (server.data()) {
            // Taking down refunds the 162 paid, so the balance is back at 1000. Status 4 marks the
            // order as taken down, and the unpaid order's row is gone from the server entirely.
            assertEquals(1000.0, Data.money(employer, "balance"), 0.001);
            assertEquals(4, Data.num(server.data().find("orders", "ordersn", published), "status"));
            assertNull(server.data().find("orders", "ordersn", unpaid));
        }

        // Reaching the orders from the profile hub must show the same data as 用工管理 does.
        Screens.click(home, R.id.circle); // the profile hub's 零工订单 opens the same orders
        Activity hub = Screens.follow();
        FullTime.clickText(hub.getWindow().getDecorView(), "零工订单");
        RecyclerView withdrawn = FullTime.page(Screens.follow(), CompleteFgreement.class);
        assertTrue(FullTime.texts(withdrawn).contains(published));
        // Deleting from 已撤单 takes a long press and then the dialog's positive button. The server
        // keeps the row and sets deleted to 1, unlike the unpaid order removed above.
        FullTime.row(withdrawn, 0).findViewById(R.id.ll_item_my_info).performLongClick();
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // 同意
        assertFalse(FullTime.texts(withdrawn).contains(published));
        synchronized (server.data()) {
            assertEquals(1, Data.num(server.data().find("orders", "ordersn", published), "deleted"));
        }
    }

    /**
     * Job 17, the applicants: refusing the last one empties 已报名 at once (the list hears
     * BaoContent's broadcast); a hired worker is revoked before the work begins and the order
     * shows under 已撤单; on an order whose work has begun the employer appeals instead.
     */
    @Test
    public void refuseRevokeAndAppeal() {
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        // later is tomorrow with 2 places, so its hire can still be revoked and it has room for a
        // second applicant. begun is today, so its hired worker can only be appealed.
        String later = order(2, LocalDate.now().plusDays(1), true);
        String begun = order(1, LocalDate.now(), true);
        hire(signUp(SEEKER_TOKEN, later));
        // The second seeker is only signed up, never hired; this is the applicant refused below,
        // whose join must end with paid -1.
        int refused = signUp(otherSeeker(), later);
        hire(signUp(SEEKER_TOKEN, begun));
        Activity orders = orders(home);
        RecyclerView signed = FullTime.page(orders, FilePicFragment.class);
        FullTime.clickText(signed, later);
        Activity applicants = Screens.follow();
        Screens.click(FullTime.row((RecyclerView) applicants.findViewById(R.id.recyclerView), 0).findViewById(R.id.btn_refuse)); // 拒绝
        // signed is the list from the FilePage opened above. It is checked without reopening, so
        // it must have updated on its own.
        assertFalse(FullTime.texts(signed).contains(later));

        RecyclerView hired = FullTime.page(orders, RevocationFragment.class);
        FullTime.clickText(hired, later);
        Activity workers = Screens.follow();
        View row = FullTime.row((RecyclerView) workers.findViewById(R.id.recyclerView), 0);
        // A disabled 完成 means completion is blocked until the work day comes.
        assertFalse(row.findViewById(R.id.btn_refuse).isEnabled()); // 完成: not before the work begins
        Screens.click(row.findViewById(R.id.btn_appeal_or_cancel)); // 撤销此单
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.atv_cancal)); // 无情撤单
        assertTrue(workers.isFinishing());
        // Revoking the only hire of later moves it under 已撤单 (CompleteFgreement) in a newly opened
        // FilePage.
        assertTrue(FullTime.texts(FullTime.page(orders(home), CompleteFgreement.class)).contains(later));

        // hired is still the RevocationFragment list of the earlier FilePage, and begun is picked
        // from it.
        FullTime.clickText(hired, begun);
        workers = Screens.follow();
        row = FullTime.row((RecyclerView) workers.findViewById(R.id.recyclerView), 0);
        assertEquals("申诉", ((TextView) row.findViewById(R.id.btn_appeal_or_cancel)).getText().toString());
        Screens.click(row.findViewById(R.id.btn_appeal_or_cancel));
        Activity appeal = Screens.follow();
        assertEquals(AppealActivity.class, appeal.getClass());
        Screens.type(appeal, R.id.et_title, "未按时到岗");
        Screens.type(appeal, R.id.et_content, "工人迟到两小时");
        Screens.click(appeal, R.id.btn_commit);
        assertTrue(appeal.isFinishing());
        synchronized (server.data()) {
            // paid -1 marks the refused join. Status 4 with revoked_by 1 is the revoke made by the
            // employer. The opinion row with role_type 1 is the appeal, filed by an employer.
            assertEquals(-1, Data.num(server.data().find("joins", "id", refused), "paid"));
            JsonObject revoked = server.data().find("joins", "ordersn", later);
            assertEquals(4, Data.num(revoked, "status"));
            assertEquals(1, Data.num(revoked, "revoked_by"));
            JsonObject opinion = server.data().find("opinions", "ordersn", begun);
            assertEquals("未按时到岗", Data.str(opinion, "argument"));
            assertEquals(1, Data.num(opinion, "role_type"));
        }
    }

    /**
     * The status rules: a hire takes the employer's accept and the seeker's confirm in either
     * order; accept stops at the places; an order with applicants can't be taken down; revoke only
     * before the work begins, complete only after, once, paying the wage from the order's money.
     */
    /**
     * Job 16's branches: an unverified employer gets the profile prompt instead of the form; on
     * the pay page too little balance shows 账号余额不足 and Alipay (unpaid) 已取消支付, both
     * leaving the order unpaid; WeChat is not installed; a pay page whose token is gone logs out.
     */
    @Test
    public void unverifiedAndPaymentBranches() {
        // With verify_status 0, tapping 我要招聘 shows a dialog holding acb_baoming, and no
        // RecruitmentActivity is started.
        synchronized (server.data()) {
            employer.addProperty("verify_status", 0);
        }
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        Screens.click(home, R.id.tv_temporary_worker);
        Screens.click(home, R.id.ll_recruitment);
        // startedScreens drains the started intents, so this checks everything started since the
        // login.
        assertFalse(startedScreens().contains(RecruitmentActivity.class.getName()));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.acb_baoming));

        synchronized (server.data()) {
            employer.addProperty("verify_status", 1);
            // A balance of 100 is below the 324 due, which gives 账号余额不足.
            employer.addProperty("balance", 100);
        }
        Activity pay = post((HomeActivity) Profiles.login(EMPLOYER), "2", "20", LocalDate.now(), 9, 17);
        Screens.click(pay, R.id.btn_confirm);
        assertEquals("账号余额不足", Screens.toast());
        Screens.click(pay, R.id.ll_ali_pay);
        Screens.click(pay, R.id.btn_confirm);
        // Alipay's answer comes from another thread, so the toast is polled while the main looper
        // runs.
        waitFor(() -> "已取消支付".equals(Screens.toast()));
        Screens.click(pay, R.id.ll_wx_pay);
        Screens.click(pay, R.id.btn_confirm);
        // WeChat is not installed under Robolectric, so the app shows its own toast and keeps the
        // pay page open.
        assertEquals("请您先安装微信", Wallets.customToast());
        assertFalse(pay.isFinishing());
        synchronized (server.data()) {
            // None of the three tries paid: the order's status stays 0 and the balance stays 100.
            assertEquals(0, Data.num(server.data().find("orders", "user_id", Data.num(employer, "id")), "status"));
            assertEquals(100.0, Data.money(employer, "balance"), 0.001);
            // A different token on the server makes the one the app saved stale. Reopening the pay
            // page then starts Main and leaves parttoken empty; the "x" default would show if the
            // key were missing.
            employer.addProperty("token", "elsewhere");
        }
        Screens.open(PayPageActivity.class, pay.getIntent());
        assertTrue(startedScreens().contains(Main.class.getName()));
        assertEquals("", SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "parttoken", "x"));
    }

    /** Job 16 with Alipay answering paid (only this test's shadow does): the app goes Home as published. */
    @Test
    @Config(shadows = AlipayPaid.class, instrumentedPackages = "com.alipay.sdk")
    public void alipayPaid() {
        Profiles.login(EMPLOYER);
        // The order is left unpaid so the pay page can pay it. It has one place, so the due is
        // 162.
        String ordersn = order(1, LocalDate.now(), false);
        Activity pay = Screens.open(PayPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayPageActivity.class)
                .putExtra("ordersn", ordersn).putExtra("amount", "1000.00"));
        // The due shown comes from the order (162.00), whatever value is passed as the amount
        // extra.
        assertEquals("162.00", Screens.text(pay, R.id.tv_yinfu));
        Screens.click(pay, R.id.ll_ali_pay);
        Screens.click(pay, R.id.btn_confirm);
        // The shadowed Alipay answer arrives off the main thread, so the page's finishing is
        // polled.
        waitFor(pay::isFinishing);
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertEquals("招聘信息发布成功", Wallets.customToast());
    }

    /** Job 16 paid in WeChat: WeChat's result closes the waiting pay page as published (a cancel leaves it open). */
    @Test
    public void weChatPayResultClosesThePayPage() {
        Profiles.login(EMPLOYER);
        Activity pay = Screens.open(PayPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayPageActivity.class)
                .putExtra("ordersn", order(1, LocalDate.now(), false)).putExtra("amount", "1000.00"));
        // The cancel comes first, while the pay page is still open, to show that a cancel leaves
        // the page open; the OK then closes it. WXPayEntryActivity finishes itself for both codes.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK}) {
            assertTrue(Screens.open(WXPayEntryActivity.class, Wallets.fromWeChat(errCode)).isFinishing());
            assertEquals(errCode == BaseResp.ErrCode.ERR_OK, pay.isFinishing());
        }
        assertEquals(HomeActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertEquals("招聘信息发布成功", Wallets.customToast());
    }

    // ---- the server, as the other apps and the employer's earlier steps left it ----

    private String employerToken() {
        // Read fresh on each call, under the lock, because a test may change the token on the
        // server row.
        synchronized (server.data()) {
            return Data.str(employer, "token");
        }
    }

    /** An order of the employer (price 20, 09:00-17:00 on that day, in 朝阳区), paid from the balance or not; its ordersn. */
    /** Job 17: the completed tab loads page after page, and an empty last page keeps the rows shown. */
    @Test
    public void completedTabLoadsEveryPage() {
        // Six one-place orders for today. Each signup's join is forced to status 1 directly in the
        // data, which puts all six under the completed tab.
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        for (int i = 0; i < 6; i++) {
            int join = signUp(SEEKER_TOKEN, order(1, LocalDate.now(), true));
            synchronized (server.data()) {
                server.data().find("joins", "id", join).addProperty("status", 1);
            }
        }
        RecyclerView done = FullTime.page(orders(home), SignFgreement.class);
        // The first page holds 5 rows, so the sixth needs a load-more. The second load-more gets
        // an empty page and must leave the 6 rows in place and the list visible.
        assertEquals(5, done.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ((BGARefreshLayout) done.getParent()).beginLoadingMore();
            // Gives the load-more request 1 s to be answered before the count is read.
            Screens.waitFor(Duration.ofSeconds(1));
            assertEquals(6, done.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, done.getVisibility());
        }
    }

    /**
     * Creates the order through the server as the employer, at price 20 and 09:00-17:00 on day,
     * and returns the ordersn from the answer's data. When paid is true, the order is then paid
     * with pay_type 1, taken from the balance; takeDownAndDeleteOrders' refund back to 1000 bears
     * this out.
     */
    private String order(int people, LocalDate day, boolean paid) {
        String ordersn = FullTime.call(employerToken(), "recruit/order/create", "job_id", "1", "sex", "0",
                "people_num", "" + people, "price", "20", "datestring", day.toString(), "work_time", "09:00-17:00",
                "eat_time", "0", "city_id", "110105", "address", "建国路88号", "contact_name", "王建国",
                "phone", EMPLOYER, "remark", "", "pay_way", "1").getAsJsonObject("data").get("ordersn").getAsString();
        if (paid) {
            FullTime.call(employerToken(), "recruit/order/pay", "ordersn", ordersn, "pay_type", "1");
        }
        return ordersn;
    }

    /**
     * Signs up with the given seeker token and returns the new join's id, which later lookups use
     * to find the join row.
     */
    private static int signUp(String seekerToken, String ordersn) {
        return FullTime.call(seekerToken, "employ/order/create", "ordersn", ordersn).getAsJsonObject("data").get("join_id").getAsInt();
    }

    /**
     * The employer's status change for one join. "2" is accept, the value hire sends.
     */
    private void employerSets(int join, String status) {
        FullTime.call(employerToken(), "recruit/order/join_update_status", "join_id", "" + join, "status", status);
    }

    /** The employer accepts and the job seeker confirms. */
    private void hire(int join) {
        // The employer accepts first. The seeker's token is then found through the join's user_id,
        // so hire works for whichever seeker signed up.
        employerSets(join, "2");
        String token;
        synchronized (server.data()) {
            token = Data.str(server.data().user(Data.num(server.data().find("joins", "id", join), "user_id")), "token");
        }
        FullTime.call(token, "employ/order/update_status", "join_id", "" + join, "status", "2");
    }

    /** A second verified job seeker; the token. */
    private String otherSeeker() {
        // A third user, with role 2, set up the same way as the seeker in setUp; its token is
        // fixed so the test can act as it.
        JsonObject other = Profiles.user(server, "13800000303", 2);
        synchronized (server.data()) {
            other.addProperty("verify_status", 1);
            other.addProperty("real_name", "张伟");
            other.addProperty("token", "eo-seeker2");
        }
        return "eo-seeker2";
    }

    /** Idles the main looper until the condition holds (an answer from another thread), 5 s at most. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 5000 ms of wall time. Each pass sleeps 10 ms so the other thread can
        // answer, then idles the main looper so that answer reaches the screens. A condition still
        // false at the deadline fails the assert.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited 5 s", System.currentTimeMillis() < end);
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screens the app started since the last look. */
    private static List<String> startedScreens() {
        List<String> screens = new ArrayList<>();
        // Screens.started is called until it gives null, so the queue is empty afterwards and a
        // later call sees only newer starts. An intent without a component is recorded by its
        // action.
        for (Intent started = Screens.started(); started != null; started = Screens.started()) {
            screens.add(started.getComponent() == null ? started.getAction() : started.getComponent().getClassName());
        }
        return screens;
    }
    // ---- the employer's screens ----

    /** Home, temporary tab, 我要招聘: fills the form (服务员, 不限, that work day and time, 北京朝阳区) and publishes; the screen it opens. */
    private Activity post(HomeActivity home, String people, String price, LocalDate day, int from, int to) {
        Screens.click(home, R.id.tv_temporary_worker);
        Screens.click(home, R.id.ll_recruitment);
        Activity form = Screens.follow();
        assertEquals(RecruitmentActivity.class, form.getClass());
        Screens.click(form, R.id.tv_job);
        Profiles.pick(ShadowDialog.getLatestDialog(), "服务员");
        Screens.type(form, R.id.et_people_num, people);
        Screens.type(form, R.id.et_price, price);
        Screens.click(form, R.id.tv_work_date);
        View calendar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The calendar opens on the current month. A day in another month gets one tap on the
        // right arrow, so it has to fall in the next month.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            Screens.click(calendar.findViewById(R.id.lv_right_time));
        }
        // Days are found by content description in the form year-month-day with no zero padding,
        // so day 7 of month 3 is y-3-7.
        Screens.click(withDescription(calendar, day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth()));
        Screens.click(calendar.findViewById(R.id.bt_confirm));
        Screens.click(form, R.id.tv_work_time);
        // The picker opens twice: first for the start hour, then for the end hour.
        pickTime(from);
        pickTime(to);
        Screens.click(form, R.id.tv_address);
        Activity address = Screens.follow();
        Screens.click(address, R.id.ll_select_address);
        // The region picker is a PopupWindow, found as the application's latest one.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 北京市 is tapped twice, once at each of the picker's first two levels, before 朝阳区 and 确定.
        for (String place : new String[]{"北京市", "北京市", "朝阳区", "确定"}) {
            FullTime.clickText(picker.getContentView(), place);
        }
        Screens.type(address, R.id.aet_address, "建国路88号");
        Screens.click(address, R.id.right2);
        // Saving the address screen writes the joined region and street back into the form.
        assertEquals("北京市朝阳区建国路88号", Screens.text(form, R.id.tv_address));
        Screens.type(form, R.id.et_contact_name, "王建国");
        Screens.type(form, R.id.et_phone, EMPLOYER);
        Screens.click(form, R.id.btn_confirm);
        return Screens.follow();
    }

    /** In the time picker now open: the hour wheel to that hour, minutes 00, then 确定. */
    private static void pickTime(int hour) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<WheelView> wheels = new ArrayList<>();
        // Only visible wheels are collected, in layout order, so index 0 is the hour wheel and
        // index 1 the minute wheel. The hour is used directly as the item index, so 9 selects item
        // 9.
        wheels(picker, wheels);
        wheels.get(0).setCurrentItem(hour);
        wheels.get(1).setCurrentItem(0);
        FullTime.clickText(picker, "确定");
    }

    private static void wheels(View view, List<WheelView> found) {
        // A visible WheelView is taken without searching inside it. A hidden one that is also a
        // ViewGroup is still searched through.
        if (view instanceof WheelView && view.getVisibility() == View.VISIBLE) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static View withDescription(View view, String description) {
        // String.valueOf turns a missing description into the text "null", so only a real match is
        // returned. The search is depth-first and gives the first match, or null when there is
        // none.
        if (description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home's 用工管理: the employer's part-time orders, opened anew. */
    private static Activity orders(HomeActivity home) {
        // Opens a new FilePage on each call, so its tabs load the current server state after
        // changes made straight on the server.
        Screens.click(home, R.id.ll_manager);
        Activity orders = Screens.follow();
        assertEquals(FilePage.class, orders.getClass());
        return orders;
    }
}
