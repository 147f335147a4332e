/*
 * Follows a part-time sign-up through its states as the job seeker sees them. PartTimeOrders
 * publishes orders and moves a sign-up on the server as the seeker or the employer; the test then
 * opens the seeker's screens and checks what each row or detail offers, and the server record
 * after each click. setUp starts a fresh server with accounts and clears the sticky EventBus
 * events. Dates are relative to today, so the orders are always either due tomorrow or today.
 */
package activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.example.administrator.part.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import activity.activity_order.CompleteOrderFgreement;
import activity.activity_order.FileBaomingFragment;
import activity.activity_order.NoOrder;
import activity.activity_order.RevokeOrderFgreement;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.PartTimeOrders;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The life of a job seeker's sign-up as the order screens show it and the server keeps it:
 * what each state offers, and what it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekerOrderStatusTest {
    /**
     * Computed once when the class loads; TOMORROW keeps an order not yet due, and TODAY is used
     * for the one that is completed.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final LocalDate TOMORROW = TODAY.plusDays(1);
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
        PartTimeOrders.accounts(server);
        // The default EventBus instance lives as long as the process, so sticky events from an
        // earlier test would otherwise reach this test's screens.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** An unverified seeker is sent to the profile instead of being signed up. */
    @Test
    public void signUpNeedsVerification() {
        // publish returns the order's ordersn, which is later used to find its join record.
        String sn = PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        synchronized (server.data()) {
            // verify_status 0 makes the seeker unverified for the sign-up attempt.
            server.data().find("users", "phone", FullTime.SEEKER_PHONE).addProperty("verify_status", 0);
        }
        Activity detail = detail(PartTimeOrders.partTime(FullTime.home(), R.id.ll_recruitment));
        Screens.click(detail, R.id.btn_evaluate);
        // acb_baoming is pressed on the latest dialog twice; after that the profile screen has
        // been started.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.acb_baoming));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.acb_baoming));
        assertEquals(ModifyEmployeeInfoActivity.class.getName(), Screens.started().getComponent().getClassName());
        assertEquals("报名", Screens.text(detail, R.id.btn_evaluate));
        // No join record exists for the order, so no sign-up reached the server.
        assertEquals(null, PartTimeOrders.join(server, sn));
    }

    /**
     * The signed-up tab: a confirm before the employer's accept waits for it (hired only then); a
     * cancel drops the row; a refused sign-up shows the refusal, offers only its deletion in its
     * detail.
     */
    @Test
    public void signedUpTabConfirmCancelAndRefused() {
        String confirmed = PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        String refused = PartTimeOrders.publish(4, 110108, 80, TOMORROW);
        String cancelled = PartTimeOrders.publish(5, 110101, 30, TOMORROW);
        HomeActivity home = FullTime.home();
        // All three sign-ups are created on the server as the seeker before the list opens.
        for (String sn : new String[]{confirmed, refused, cancelled}) {
            PartTimeOrders.seeker(server, sn, "create");
        }
        // Status "-1" from the employer is the refusal this test checks on row 1.
        PartTimeOrders.employer(server, refused, "-1");
        Activity mine = PartTimeOrders.partTime(home, R.id.ll_manager);
        RecyclerView signed = PartTimeOrders.list(mine, FileBaomingFragment.class);
        // The list runs newest first, which is the reverse of the publish order.
        assertEquals(Arrays.asList(cancelled, refused, confirmed), PartTimeOrders.ordersns(signed));
        assertEquals(View.VISIBLE, FullTime.row(signed, 1).findViewById(R.id.lv_jujue).getVisibility());
        assertEquals(View.GONE, FullTime.row(signed, 0).findViewById(R.id.lv_jujue).getVisibility());

        List<String> shown = Screens.visibleTexts(FullTime.row(signed, 2));
        // The two trailing texts of the confirmed row are its confirm and cancel buttons.
        assertEquals(Arrays.asList("确认报名", "取消报名"), shown.subList(shown.size() - 2, shown.size()));
        Screens.click(FullTime.row(signed, 2).findViewById(R.id.btn_appeal_or_cancel));
        // A confirm alone leaves status 2; only the employer's "2" afterwards moves it to 3.
        assertFalse(FullTime.row(signed, 2).findViewById(R.id.btn_appeal_or_cancel).isEnabled());
        PartTimeOrders.assertStatus(server, confirmed, 2);
        PartTimeOrders.employer(server, confirmed, "2");
        PartTimeOrders.assertStatus(server, confirmed, 3);

        // Cancel goes through btn_refuse and then the dialog's atv_cancal. The status becomes -1
        // and the row leaves the list.
        Screens.click(FullTime.row(signed, 0).findViewById(R.id.btn_refuse));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.atv_cancal));
        assertEquals("取消报名成功", Screens.toast());
        PartTimeOrders.assertStatus(server, cancelled, -1);
        assertFalse(PartTimeOrders.ordersns(signed).contains(cancelled));

        // The index is looked up again because the cancellation removed a row and shifted the
        // positions.
        FullTime.clickRow(signed, PartTimeOrders.ordersns(signed).indexOf(refused));
        Activity detail = Screens.follow();
        assertEquals(View.GONE, detail.findViewById(R.id.ll_two_button).getVisibility());
        assertEquals("删除订单", Screens.text(detail, R.id.btn_cexiao_order));
        Screens.click(detail, R.id.btn_cexiao_order);
        // Deleting finishes the detail and marks employ_del 1 on the join record.
        assertTrue(detail.isFinishing());
        assertEquals(1, Data.num(PartTimeOrders.join(server, refused), "employ_del"));
    }

    /**
     * A sign-up's detail confirms (then can only be cancelled) and cancels; a completed one is
     * deleted from its tab; its evaluation needs stars.
     */
    @Test
    public void detailConfirmCancelDeleteAndEvaluateOnce() {
        String signed = PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        String done = PartTimeOrders.publish(4, 110108, 80, TODAY);
        HomeActivity home = FullTime.home();
        PartTimeOrders.seeker(server, signed, "create");
        PartTimeOrders.seeker(server, done, "create");
        // Employer "2", then seeker "2", then employer "1" take this sign-up to the completed tab.
        PartTimeOrders.employer(server, done, "2");
        PartTimeOrders.seeker(server, done, "2");
        PartTimeOrders.employer(server, done, "1");
        Activity mine = PartTimeOrders.partTime(home, R.id.ll_manager);

        // Row 0 of the signed-up tab is the undone sign-up, since the other has moved to
        // completed.
        FullTime.clickRow(PartTimeOrders.list(mine, FileBaomingFragment.class), 0);
        Activity detail = Screens.follow();
        Screens.click(detail, R.id.btn_sign_up2);
        // The confirm sets is_agree to 1 and disables its button, and the other button becomes
        // 取消报名.
        assertFalse(detail.findViewById(R.id.btn_sign_up2).isEnabled());
        assertEquals(1, Data.num(PartTimeOrders.join(server, signed), "is_agree"));
        assertEquals("取消报名", Screens.text(detail, R.id.btn_sign_up));
        Screens.click(detail, R.id.btn_sign_up);
        assertTrue(detail.isFinishing());
        PartTimeOrders.assertStatus(server, signed, -1);

        // The evaluation screen is opened directly with the join id as a string, the ordersn and
        // tag "2".
        Activity evaluate = Screens.open(EvaluateActivity.class, new Intent(mine, EvaluateActivity.class)
                .putExtra("join_id", "" + Data.num(PartTimeOrders.join(server, done), "id")).putExtra("ordersn", done).putExtra("tag", "2"));
        RatingBar stars = evaluate.findViewById(R.id.tb_start);
        // With zero stars the submit is refused with a toast and the screen stays open; five stars
        // let it finish.
        stars.setRating(0);
        Screens.click(evaluate, R.id.acb_tijiao);
        assertEquals("请选择评分", Screens.toast());
        assertFalse(evaluate.isFinishing());
        stars.setRating(5);
        Screens.click(evaluate, R.id.acb_tijiao);
        assertTrue(evaluate.isFinishing());

        RecyclerView completed = PartTimeOrders.list(mine, CompleteOrderFgreement.class);
        assertEquals(Arrays.asList(done), PartTimeOrders.ordersns(completed));
        // A long press on the row's ll_item_my_info and a positive answer delete the order. It
        // leaves the list, and employ_del is 1 on the server.
        FullTime.row(completed, 0).findViewById(R.id.ll_item_my_info).performLongClick();
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList(), PartTimeOrders.ordersns(completed));
        assertEquals(1, Data.num(PartTimeOrders.join(server, done), "employ_del"));
    }

    /**
     * A hire the employer revoked lands in the revoked tab, whose detail offers no action; an
     * appeal needs its reason and its description.
     */
    @Test
    public void revokedByEmployerAndAppealChecks() {
        String sn = PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        HomeActivity home = FullTime.home();
        PartTimeOrders.seeker(server, sn, "create");
        // Created, confirmed by both sides, then revoked by the employer with "4": this is what
        // puts it in the revoked tab.
        PartTimeOrders.seeker(server, sn, "2");
        PartTimeOrders.employer(server, sn, "2");
        PartTimeOrders.employer(server, sn, "4");
        Activity mine = PartTimeOrders.partTime(home, R.id.ll_manager);

        RecyclerView revoked = PartTimeOrders.list(mine, RevokeOrderFgreement.class);
        assertEquals(Arrays.asList(sn), PartTimeOrders.ordersns(revoked));
        FullTime.clickRow(revoked, 0);
        Activity detail = Screens.follow();
        // A revoked row opens NoOrder, which shows the order number and hides the two action
        // buttons.
        assertEquals(NoOrder.class, detail.getClass());
        assertEquals(sn, Screens.text(detail, R.id.tv_order_number));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_two_button).getVisibility());

        // The appeal screen is opened directly with the join id and ordersn.
        Intent appealing = new Intent(mine, StatementActivity.class).putExtra("join_id", "" + Data.num(PartTimeOrders.join(server, sn), "id")).putExtra("ordersn", sn);
        Activity appeal = Screens.open(StatementActivity.class, appealing);
        // Each empty field stops the commit with its own toast, and the opinions table stays
        // empty.
        Screens.click(appeal, R.id.btn_commit);
        assertEquals("请填写申诉理由", Screens.toast());
        Screens.type(appeal, R.id.et_title, "雇主临时撤单");
        Screens.click(appeal, R.id.btn_commit);
        assertEquals("请填写理由描述", Screens.toast());
        synchronized (server.data()) {
            assertEquals(0, server.data().table("opinions").size());
        }
    }

    /** The detail of the first order of the list that the seeker's Home opened. */
    private static Activity detail(Activity work) {
        // Opens row 0 of the list that Home's ll_recruitment opened.
        FullTime.clickRow((RecyclerView) work.findViewById(R.id.recyclerView), 0);
        return Screens.follow();
    }
}
