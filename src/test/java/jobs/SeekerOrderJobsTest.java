/*
 * Drives a job seeker's part-time order flows through the app's own activities under Robolectric,
 * against a stub server rebuilt before each test. Orders are published and moved between states
 * through PartTimeOrders helpers; the screens are then walked by clicking views and following
 * started activities. Each step is checked both on screen and against the stored join record,
 * whose status values track sign-up, cancel, confirm and revoke. Lists shown in pager tabs are
 * refreshed through the private refresh helper before they are read.
 */
package jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import activity.CompleteActivity;
import activity.EmplayorderdetActivity;
import activity.Froundjob_order;
import activity.HomeActivity;
import activity.PartTimeWorkActivity;
import activity.StatementActivity;
import activity.activity_order.CompleteOrderFgreement;
import activity.activity_order.FileBaomingFragment;
import activity.activity_order.FilePage;
import activity.activity_order.RevokeOrderFgreement;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import fragment.HavedealFragment;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.PartTimeOrders;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 11 and 12: a job seeker's part-time orders, from Home on. */
@RunWith(RobolectricTestRunner.class)
public class SeekerOrderJobsTest {
    /**
     * Both dates are fixed once when the class loads; TOMORROW is one day after TODAY and is used
     * for orders whose work has not begun.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final LocalDate TOMORROW = TODAY.plusDays(1);
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
        PartTimeOrders.accounts(server);
        // EventBus's default instance keeps sticky events for the whole process, so clearing them
        // here stops one test's sticky event reaching subscribers in the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Job 11: the city's orders, narrowed by keyword and by area; one signed up for, then cancelled in its detail. */
    @Test
    public void browseFilterAndSignUp() {
        // Three orders are published; only the first's order number is kept, to find its detail
        // and stored join record.
        String waiter = PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        PartTimeOrders.publish(4, 110108, 80, TOMORROW);
        PartTimeOrders.publish(4, 310104, 90, TOMORROW);
        HomeActivity home = FullTime.home();

        Activity work = PartTimeOrders.partTime(home, R.id.ll_recruitment);
        assertEquals(PartTimeWorkActivity.class, work.getClass());
        RecyclerView list = work.findViewById(R.id.recyclerView);
        List<String> shown = FullTime.texts(list);
        // The list is expected to hold both titles and the area names of the first two orders, but
        // not 徐汇区.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("服务员", "家教", "朝阳区", "海淀区")));
        assertFalse(shown.contains("徐汇区"));

        EditText keyword = work.findViewById(R.id.et_username);
        keyword.setText("家教");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Backend.settle();
        assertFalse(FullTime.texts(list).contains("服务员"));
        // The keyword is cleared before an area is picked, so the list that follows reflects the
        // area choice alone: the waiter shows and the tutor does not.
        keyword.setText("");
        FullTime.clickText(work.findViewById(R.id.dropDownMenu), "区域");
        ListView areas = (ListView) work.findViewById(R.id.ll_citycahnge);
        // performItemClick with position 3 and id 3 selects the fourth area; bt_ok then applies
        // it.
        areas.performItemClick(null, 3, 3);
        Screens.click(work.findViewById(R.id.bt_ok));
        shown = FullTime.texts(list);
        assertTrue(shown.toString(), shown.contains("服务员"));
        assertFalse(shown.contains("家教"));

        FullTime.clickRow(list, 0);
        Activity detail = Screens.follow();
        assertEquals(EmplayorderdetActivity.class, detail.getClass());
        assertEquals(waiter, Screens.text(detail, R.id.tv_order_number));
        assertEquals("25元/小时", Screens.text(detail, R.id.tv_price));
        assertEquals("报名", Screens.text(detail, R.id.btn_evaluate));
        // Signing up takes two taps, the button and then acb_baoming in the dialog it opens; the
        // stored join record then has status 2.
        Screens.click(detail, R.id.btn_evaluate);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.acb_baoming));
        assertEquals("已报名", Screens.text(detail, R.id.btn_evaluate));
        assertEquals(2, Data.num(PartTimeOrders.join(server, waiter), "status"));

        // Reopening the same row gives a detail whose enabled button now cancels: one tap turns it
        // back to 报名 and sets the join status to -1.
        FullTime.clickRow(list, 0);
        detail = Screens.follow();
        assertTrue(detail.findViewById(R.id.btn_evaluate).isEnabled());
        Screens.click(detail, R.id.btn_evaluate);
        assertEquals("报名", Screens.text(detail, R.id.btn_evaluate));
        assertEquals(-1, Data.num(PartTimeOrders.join(server, waiter), "status"));
    }

    /**
     * Job 12: my part-time orders by tab: an accepted sign-up confirmed (hired), then revoked in
     * its detail and deleted from the revoked tab; a hire whose work has begun appealed; a
     * completed one evaluated.
     */
    @Test
    public void confirmRevokeDeleteAppealAndEvaluateMyOrders() {
        String later = PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        String begun = PartTimeOrders.publish(5, 110105, 30, TODAY);
        String done = PartTimeOrders.publish(4, 110108, 80, TODAY);
        HomeActivity home = FullTime.home();
        // Every order gets a seeker create step and an employer step with "2"; then begun and done
        // get a seeker "2" and done an employer "1". These steps decide each order's tab: later
        // under sign-ups, begun and later hired, done completed.
        for (String sn : new String[]{later, begun, done}) {
            PartTimeOrders.seeker(server, sn, "create");
            PartTimeOrders.employer(server, sn, "2");
        }
        PartTimeOrders.seeker(server, begun, "2");
        PartTimeOrders.seeker(server, done, "2");
        PartTimeOrders.employer(server, done, "1");

        Activity mine = PartTimeOrders.partTime(home, R.id.ll_manager);
        assertEquals(FilePage.class, mine.getClass());
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        RecyclerView signed = PartTimeOrders.list(mine, FileBaomingFragment.class);
        assertEquals(Arrays.asList(later), PartTimeOrders.ordersns(signed));
        // The row's btn_appeal_or_cancel confirms the sign-up, and status 3 records it.
        Screens.click(FullTime.row(signed, 0).findViewById(R.id.btn_appeal_or_cancel));
        assertTrue(Screens.toast().startsWith("您已确认报名"));
        PartTimeOrders.assertStatus(server, later, 3);

        tabs.getTabAt(1).select();
        RecyclerView hired = PartTimeOrders.list(mine, HavedealFragment.class);
        // The hired list is refreshed so it includes later, just confirmed; begun is listed before
        // it.
        refresh(hired);
        assertEquals(Arrays.asList(begun, later), PartTimeOrders.ordersns(hired));
        // Row 1 is later, whose detail offers 撤销此单; confirming in the dialog closes the detail,
        // sets status 4 and drops the order from the hired list.
        FullTime.clickRow(hired, 1);
        Activity detail = Screens.follow();
        assertEquals(Froundjob_order.class, detail.getClass());
        assertEquals("撤销此单", Screens.text(detail, R.id.btn_sign_up));
        assertTrue(detail.findViewById(R.id.btn_sign_up).isShown());
        Screens.click(detail, R.id.btn_sign_up);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.atv_cancal));
        assertTrue(detail.isFinishing());
        PartTimeOrders.assertStatus(server, later, 4);
        assertEquals(Arrays.asList(begun), PartTimeOrders.ordersns(hired));

        // Row 0 is now begun, whose work is under way, so the same button reads 申诉 and opens the
        // appeal form.
        FullTime.clickRow(hired, 0);
        detail = Screens.follow();
        assertEquals("申诉", Screens.text(detail, R.id.btn_sign_up));
        Screens.click(detail, R.id.btn_sign_up);
        Activity appeal = Screens.follow();
        assertEquals(StatementActivity.class, appeal.getClass());
        Screens.type(appeal, R.id.et_title, "工时不符");
        Screens.type(appeal, R.id.et_content, "实际工作了9小时");
        Screens.click(appeal, R.id.btn_commit);
        assertEquals("提交成功", Screens.toast());
        // The stored opinion is tied to begun's join record through join_id and keeps the typed
        // title as argument.
        synchronized (server.data()) {
            JsonObject opinion = server.data().table("opinions").get(0).getAsJsonObject();
            assertEquals(Data.num(PartTimeOrders.join(server, begun), "id"), Data.num(opinion, "join_id"));
            assertEquals("工时不符", Data.str(opinion, "argument"));
        }

        tabs.getTabAt(3).select();
        RecyclerView revoked = PartTimeOrders.list(mine, RevokeOrderFgreement.class);
        // The revoked list is refreshed so the revocation above shows in it.
        refresh(revoked);
        assertEquals(Arrays.asList(later), PartTimeOrders.ordersns(revoked));
        // The long press goes to ll_item_my_info inside the row; after confirming, the join record
        // gets employ_del 1 and the list empties.
        FullTime.row(revoked, 0).findViewById(R.id.ll_item_my_info).performLongClick();
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, Data.num(PartTimeOrders.join(server, later), "employ_del"));
        assertEquals(Arrays.asList(), PartTimeOrders.ordersns(revoked));

        tabs.getTabAt(2).select();
        RecyclerView completed = PartTimeOrders.list(mine, CompleteOrderFgreement.class);
        assertEquals(Arrays.asList(done), PartTimeOrders.ordersns(completed));
        FullTime.clickRow(completed, 0);
        detail = Screens.follow();
        assertEquals(CompleteActivity.class, detail.getClass());
        assertEquals("去评价", Screens.text(detail, R.id.btn_sign_up));
        assertTrue(detail.findViewById(R.id.btn_sign_up).isShown());
        // Evaluation offers six tags; one tag and a 4-star rating are submitted, after which the
        // join record has is_join_assess 1, employ_star 4 and employ_tags "8".
        Screens.click(detail, R.id.btn_sign_up);
        Activity evaluate = Screens.follow();
        RecyclerView tags = evaluate.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("结算及时", "待遇合理", "环境良好", "沟通友好", "描述属实", "值得推荐"), FullTime.texts(tags));
        FullTime.clickText(tags, "待遇合理");
        ((RatingBar) evaluate.findViewById(R.id.tb_start)).setRating(4);
        Screens.click(evaluate, R.id.acb_tijiao);
        assertTrue(evaluate.isFinishing());
        JsonObject rated = PartTimeOrders.join(server, done);
        assertEquals(1, Data.num(rated, "is_join_assess"));
        assertEquals(4, Data.num(rated, "employ_star"));
        assertEquals("8", Data.str(rated, "employ_tags"));
        // Once the evaluation is in, the detail's two-button bar shows no visible text.
        assertEquals(Arrays.asList(), Screens.visibleTexts(detail.findViewById(R.id.ll_two_button)));
    }

    /** A pull on the list: its refresh starts as the refresh gesture starts it. */
    private static void refresh(RecyclerView list) {
        ((BGARefreshLayout) list.getParent()).beginRefreshing();
        // beginRefreshing on the enclosing BGARefreshLayout starts the refresh as a pull would;
        // settling lets the reload finish before the caller asserts on the list.
        Backend.settle();
    }
}
