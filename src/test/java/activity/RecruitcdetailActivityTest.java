/*
 * Checks a posted full-time position's detail screen from the job seeker's side, against a stub
 * server with the accounts FullTime sets up and one cook position. Tests reach the detail from the
 * hall, from my collection or from an interview notice. Where needed, they first change the
 * seeker's row while holding the lock on server.data(). They then read button texts, the dialog
 * shown, the intent started and the server's tables. Screens.started hands back started intents
 * one by one, so earlier ones are drained before a check that a tap starts nothing.
 */
package activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.example.administrator.part.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fragment.InterviewnoticeFragment;
import fragment.MyCollectionFragment;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of a position's detail: collect, apply and the paid call, and what the lists show of them. */
@RunWith(RobolectricTestRunner.class)
public class RecruitcdetailActivityTest {
    private StubServer server;
    private String cook;

    @Before
    public void setUp() {
        server = Backend.fresh();
        FullTime.accounts(server, 0);
        // Posts the position every test opens; the returned string is passed to the server as its
        // ordersn.
        cook = FullTime.post(20101, 110108, 2, "13933334444");
    }

    /** Without a resume: the hall and the collect button lead to the resume editor, the server refuses the application. */
    @Test
    public void withoutAResumeCollectAndApplyLeadToTheResume() {
        Activity hall = FullTime.fullTime(FullTime.home(), R.id.ll_recruitment);
        // The hall's account button shows a dialog whose btn_know button leads to the resume
        // editor when there is no resume.
        Screens.click(hall, R.id.act_recrut_accout);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_know));
        assertEquals(MyresumeActivity.class.getName(), Screens.started().getComponent().getClassName());

        FullTime.clickRow((RecyclerView) hall.findViewById(R.id.recyclerView), 0);
        Activity detail = Screens.follow();
        // Collecting without a resume asks first; the positive button opens the resume editor with
        // jobchange_y set to 1.
        Screens.click(detail, R.id.atv_shouchang);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent editor = Screens.started();
        assertEquals(MyresumeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("1", editor.getStringExtra("jobchange_y"));
        // The server's refusal comes back as a toast, and the apply button keeps its text.
        Screens.click(detail, R.id.atv_toudi);
        assertEquals("您还没有创建简历", Screens.toast());
        assertEquals("投递简历", Screens.text(detail, R.id.atv_toudi));
        synchronized (server.data()) {
            assertEquals(0, server.data().table("position_collects").size());
            assertEquals(0, server.data().table("interviews").size());
        }
    }

    /**
     * An unverified job seeker (verify_status 0, saved by Home as verifey_type) with a resume: on a
     * hall position 投递简历 and the paid call both show the 请先完善个人信息 prompt and send
     * nothing; its 确定 opens the job seeker's profile.
     */
    @Test
    public void unverifiedSeekerIsPromptedInsteadOfApplying() {
        // The status is changed before Home is opened, because Home is where it is read.
        synchronized (server.data()) {
            server.data().find("users", "phone", FullTime.SEEKER_PHONE).addProperty("verify_status", 0);
        }
        HomeActivity home = FullTime.home();
        FullTime.resume(FullTime.seekerToken(), 10102);
        Activity hall = FullTime.fullTime(home, R.id.ll_recruitment);
        FullTime.clickRow((RecyclerView) hall.findViewById(R.id.recyclerView), 0);
        Activity detail = Screens.follow();
        // Drains what opening the detail started, so the checks below see only what the taps
        // start.
        while (Screens.started() != null) {
            continue;
        }
        Dialog prompt = null;
        for (int button : new int[]{R.id.tv_phone_cout, R.id.atv_toudi}) {
            Screens.click(detail, button);
            // Each tap must show a new dialog rather than the one before, and start nothing.
            assertTrue(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
            prompt = ShadowDialog.getLatestDialog();
            assertTrue(Screens.visibleTexts(prompt.getWindow().getDecorView()).contains("请先完善个人信息"));
            assertNull(Screens.started());
        }
        assertEquals("投递简历", Screens.text(detail, R.id.atv_toudi));
        // The prompt's acb_baoming button opens the seeker's profile with type 2.
        Screens.click(prompt.findViewById(R.id.acb_baoming));
        Intent profile = Screens.started();
        assertEquals(ModifyEmployeeInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("type"));
        synchronized (server.data()) {
            assertEquals(0, server.data().table("interviews").size());
            // No application was stored, and the refused call took no coin.
            assertEquals(0, Data.num(server.data().find("users", "phone", FullTime.SEEKER_PHONE), "credit"));
        }
    }

    /**
     * A saved and applied position, opened from my collection: applied and collected show; letting
     * it go leaves the collection list at once; collecting it again works.
     */
    @Test
    public void collectedAndAppliedPositionFromMyCollection() {
        HomeActivity home = FullTime.home();
        String token = FullTime.seekerToken();
        FullTime.resume(token, 10102);
        // Collect and apply go straight to the server with the seeker's token, so the detail opens
        // on state that it did not create.
        FullTime.call(token, "employ/orderfull/collect_order", "ordersn", cook, "status", "1");
        FullTime.call(token, "employ/orderfull/apply_for", "ordersn", cook);

        Activity mine = FullTime.fullTime(home, R.id.ll_manager);
        RecyclerView saved = FullTime.page(mine, MyCollectionFragment.class);
        FullTime.clickRow(saved, 0);
        Activity detail = Screens.follow();
        assertEquals("投递成功", Screens.text(detail, R.id.atv_toudi));
        // An applied position's button is disabled as well as relabelled.
        assertFalse(detail.findViewById(R.id.atv_toudi).isEnabled());
        assertEquals("取消收藏", Screens.text(detail, R.id.atv_shouchang));

        Screens.click(detail, R.id.atv_shouchang);
        assertEquals("收藏职位", Screens.text(detail, R.id.atv_shouchang));
        // The collection list drops the row as soon as it is let go, without reopening the screen.
        assertTrue(FullTime.texts(saved).isEmpty());
        Screens.click(detail, R.id.atv_shouchang);
        assertEquals("取消收藏", Screens.text(detail, R.id.atv_shouchang));
        assertTrue(FullTime.texts(saved).contains("厨师"));
    }

    /** The paid call: without a coin it is refused and nothing is dialled; an interview's call dials the number it shows. */
    @Test
    public void paidCallNeedsACoinAndDialsTheInterviewsNumber() {
        HomeActivity home = FullTime.home();
        String token = FullTime.seekerToken();
        int resume = FullTime.resume(token, 10102);
        // The invitation carries a phone of its own, but the interview screen shows and dials the
        // number given when the position was posted.
        FullTime.call(FullTime.EMPLOYER_TOKEN, "recruit/resume/apply_interview", "resume_id", "" + resume, "status", "1",
                "ordersn", cook, "date", "2099-01-01 10:00", "contact_name", "张经理", "phone", "13955556666", "address", "建国路88号");

        Activity hall = FullTime.fullTime(home, R.id.ll_recruitment);
        FullTime.clickRow((RecyclerView) hall.findViewById(R.id.recyclerView), 0);
        Activity detail = Screens.follow();
        // With no coin the call is refused and nothing dials.
        call(detail);
        assertEquals("账号零工币不足", Screens.toast());
        assertNull(Screens.started());

        // One coin is put straight on the seeker's row.
        synchronized (server.data()) {
            server.data().find("users", "phone", FullTime.SEEKER_PHONE).addProperty("credit", 1);
        }
        Screens.click(home, R.id.ll_manager);
        Activity mine = Screens.follow();
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // The third tab holds the interview notices; settle lets its list load.
        tabs.getTabAt(2).select();
        Backend.settle();
        FullTime.clickRow(FullTime.page(mine, InterviewnoticeFragment.class), 0);
        Activity interview = Screens.follow();
        // The number is shown with its middle four digits masked.
        assertEquals("139****4444", Screens.text(interview, R.id.tv_phone_cout));
        call(interview);
        // The call dials the full number and spends the single coin.
        assertEquals("tel:13933334444", Screens.started().getDataString());
        synchronized (server.data()) {
            assertEquals(0, Data.num(server.data().find("users", "phone", FullTime.SEEKER_PHONE), "credit"));
        }
    }

    /** Taps the number and confirms the paid call (what the app started before is set aside). */
    private static void call(Activity detail) {
        // Drains earlier intents so that the next started() read is what the call itself started.
        while (Screens.started() != null) {
            continue;
        }
        Screens.click(detail, R.id.tv_phone_cout);
        // The dialog's atv_cancal button is the one that goes ahead with the paid call.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.atv_cancal));
    }
}
