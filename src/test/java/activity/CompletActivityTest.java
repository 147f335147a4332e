/*
 * Checks the employer's detail screen for a revoked order. A paid two-person order is set up
 * through the server's endpoints, two seekers are hired with the hired helper and the employer
 * revokes one; the screen is then reached from the manager's 已撤单 page. The test reads the fields,
 * the workers' tag images (through the tag helper) and the visible button texts. It then lets the
 * second worker revoke himself, refreshes, and compares revoked_by and the money with the values
 * read before the screen opened.
 */
package activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import fragment.CompleteFgreement;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Profiles;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The employer's 已撤单 detail (CompletActivity): what it shows of an order with revoked workers. */
@RunWith(RobolectricTestRunner.class)
public class CompletActivityTest {

    /**
     * Two hired workers of a paid order for tomorrow: the employer revoked 李明, then opens the
     * order from 已撤单: its detail (no meal time), 李明 tagged 已撤单 and no button to act on him
     * or the order. 张伟 revokes himself; a pull-to-refresh adds him tagged 对方撤单. The screen
     * sends no change: both sign-ups stay revoked and the order's money stays where it was.
     */
    @Test
    public void revokedOrderShowsItsRevokedWorkersWithoutActions() {
        StubServer server = Backend.fresh();
        JsonObject employer = Profiles.user(server, "13800000501", 1);
        synchronized (server.data()) {
            employer.addProperty("verify_status", 1);
            // A balance of 1000 covers the order; the token lets FullTime.call act as the
            // employer.
            employer.addProperty("balance", 1000);
            employer.addProperty("token", "ca-employer");
        }
        // Two people at 20 per hour for tomorrow, with eat_time 0 and pay_way 1; the reply's data
        // carries the new ordersn.
        String sn = FullTime.call("ca-employer", "recruit/order/create", "job_id", "1", "sex", "0", "people_num", "2",
                "price", "20", "datestring", LocalDate.now().plusDays(1).toString(), "work_time", "09:00-17:00",
                "eat_time", "0", "city_id", "110105", "address", "建国路88号", "contact_name", "王建国",
                "phone", "13800000501", "remark", "", "pay_way", "1").getAsJsonObject("data").get("ordersn").getAsString();
        FullTime.call("ca-employer", "recruit/order/pay", "ordersn", sn, "pay_type", "1");
        int li = hired(server, "13800000502", "李明", sn);
        int zhang = hired(server, "13800000503", "张伟", sn);
        // Status 4 sent by the employer is the revoke of 李明 that the detail must show.
        FullTime.call("ca-employer", "recruit/order/join_update_status", "join_id", "" + li, "status", "4");
        // Read after the revoke but before the screen opens, so the later comparison catches any
        // money that the screen or its refresh moves.
        double balance;
        double left;
        synchronized (server.data()) {
            balance = Data.money(employer, "balance");
            left = Data.money(server.data().find("orders", "ordersn", sn), "money_left");
        }

        HomeActivity home = (HomeActivity) Profiles.login("13800000501");
        Screens.click(home, R.id.ll_manager);
        RecyclerView withdrawn = FullTime.page(Screens.follow(), CompleteFgreement.class);
        FullTime.clickText(withdrawn, sn);
        Activity detail = Screens.follow();
        assertEquals(CompletActivity.class, detail.getClass());
        assertEquals(sn, Screens.text(detail, R.id.tv_order_number));
        assertEquals("2人", Screens.text(detail, R.id.tv_people_number));
        assertEquals("20元/小时/人", Screens.text(detail, R.id.tv_price));
        assertEquals("线上", Screens.text(detail, R.id.tv_pay_method));
        // eat_time 0 was sent, so the dining time is expected to be hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_dining_time).getVisibility());
        RecyclerView workers = detail.findViewById(R.id.recyclerView);
        // 张伟 is still hired here, so only 李明's row is expected.
        assertEquals(1, workers.getAdapter().getItemCount());
        assertEquals(R.mipmap.yicedan, tag(workers, "李明"));
        List<String> seen = Screens.visibleTexts(detail.getWindow().getDecorView());
        // The assertion's message is the button text, naming the button that was found.
        for (String button : new String[]{"同意", "拒绝", "去评价", "删除订单", "下架订单"}) {
            assertFalse(button, seen.contains(button));
        }

        // The same status 3 call, made with 张伟's own token, is the self-revoke; 对方撤单 is expected
        // after the refresh.
        FullTime.call("ca-13800000503", "employ/order/update_status", "join_id", "" + zhang, "status", "3");
        ((BGARefreshLayout) detail.findViewById(R.id.bgaRefreshLayout)).beginRefreshing();
        // The refresh reloads in the background, and the wait gives it time before the rows are
        // read.
        Screens.waitFor(Duration.ofSeconds(1));
        assertEquals(R.mipmap.yicedan, tag(workers, "李明"));
        assertEquals(R.mipmap.duifangcedan, tag(workers, "张伟"));
        synchronized (server.data()) {
            // revoked_by 1 marks the employer's revoke and 2 the seeker's, matching the two calls
            // above.
            assertEquals(1, Data.num(server.data().find("joins", "id", li), "revoked_by"));
            assertEquals(2, Data.num(server.data().find("joins", "id", zhang), "revoked_by"));
            // Money is compared with a tolerance of 0.001 because the values are doubles.
            assertEquals(balance, Data.money(employer, "balance"), 0.001);
            assertEquals(left, Data.money(server.data().find("orders", "ordersn", sn), "money_left"), 0.001);
        }
    }

    /** A verified job seeker (token "ca-" + phone) signs up, the employer accepts, he confirms: the sign-up's id. */
    private static int hired(StubServer server, String phone, String name, String sn) {
        JsonObject seeker = Profiles.user(server, phone, 2);
        synchronized (server.data()) {
            seeker.addProperty("verify_status", 1);
            seeker.addProperty("real_name", name);
            seeker.addProperty("token", "ca-" + phone);
        }
        // The sign-up's id comes from the reply; the employer's status 2 then accepts it and the
        // seeker's status 2 confirms it.
        int join = FullTime.call("ca-" + phone, "employ/order/create", "ordersn", sn).getAsJsonObject("data").get("join_id").getAsInt();
        FullTime.call("ca-employer", "recruit/order/join_update_status", "join_id", "" + join, "status", "2");
        FullTime.call("ca-" + phone, "employ/order/update_status", "join_id", "" + join, "status", "2");
        return join;
    }

    /** The resource of the tag image on the list's row of that worker. */
    private static int tag(RecyclerView list, String name) {
        // Rows are scanned in adapter order and the first whose visible texts hold the name wins;
        // the tag's resource id is read from its drawable through Robolectric's shadow.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = FullTime.row(list, i);
            if (Screens.visibleTexts(row).contains(name)) {
                return shadowOf(((ImageView) row.findViewById(R.id.image_tag)).getDrawable()).getCreatedFromResId();
            }
        }
        // Failing here names the worker with no row instead of returning a resource id.
        throw new AssertionError("no row of " + name);
    }
}
