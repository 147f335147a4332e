/*
 * Covers what an employer can do with a job seeker's resume: invite to an interview, delete sent
 * invitations, collect the resume and make the paid call. setUp builds a fresh server with one
 * employer and one seeker, gives both fixed tokens, creates the seeker's resume, and stores the
 * employer's token and verification flag in the preferences the app reads. Each test then starts
 * as a verified employer with one credit. Tests drive the screens, and every read or write of
 * server records is wrapped in synchronized on server.data(). The helpers open the detail, post an
 * invitation straight to the server, and read a row's status text.
 */
package activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import fragment.InterviewAlreadyFgreement;
import fragment.MylaborCollectionFragment;
import jobs.EmployerFullTimeJobsTest;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Profiles;
import testsupport.Screens;
import utils.SharePrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The interview and collect rules of a resume's detail (ResumerdetailActivity) and 我的招聘's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResumerdetailActivityTest {
    /**
     * Fixed tokens let the preferences, direct API calls and server records refer to the same
     * accounts.
     */
    private static final String TOKEN = "rd-employer";
    private static final String SEEKER_TOKEN = "rd-seeker";
    private StubServer server;
    private JsonObject employer;
    /**
     * Set by FullTime.resume in setUp; it is passed to the detail as a string and used to look up
     * interviews.
     */
    private int resumeId;

    @Before
    public void setUp() {
        server = Backend.fresh();
        employer = Profiles.user(server, "13800000401", 1);
        JsonObject seeker = Profiles.user(server, "13800000402", 2);
        // Records are changed under the same lock the tests use for every server.data() access.
        synchronized (server.data()) {
            employer.addProperty("token", TOKEN);
            employer.addProperty("verify_status", 1);
            // One credit allows exactly one paid call; the call test expects it to drop to 0.
            employer.addProperty("credit", 1);
            seeker.addProperty("token", SEEKER_TOKEN);
        }
        resumeId = FullTime.resume(SEEKER_TOKEN, 10102);
        // The app reads parttoken and verifey_type from preferences, so both must be set before
        // any activity opens.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "parttoken", TOKEN);
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "verifey_type", "1");
    }

    /**
     * An unverified employer is sent to the employer's profile; a time that has passed is refused by
     * the server; without a chosen job (and no application) the invitation is for the newest position
     * that is up; once invited, the detail shows 已邀请面试 and can't invite again.
     */
    @Test
    public void invitationRules() {
        // Two positions are published; the second is the newest, and the invitation is expected to
        // carry its ordersn.
        EmployerFullTimeJobsTest.position(TOKEN, 10102, 0);
        String newest = EmployerFullTimeJobsTest.position(TOKEN, 20101, 0);
        // With verifey_type "0", the invite dialog's confirm sends the employer to
        // ModifyUserInfoActivity instead of inviting.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "verifey_type", "0");
        Activity detail = detail("1");
        Screens.click(detail, R.id.atv_toudi);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.acb_baoming));
        assertEquals(ModifyUserInfoActivity.class.getName(), Screens.started().getComponent().getClassName());

        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "verifey_type", "1");
        // The dialog is confirmed with its default time. The button still reads 邀请面试 because
        // nothing was recorded.
        Screens.click(detail, R.id.atv_toudi);
        FullTime.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("面试时间不能早于当前时间", Screens.toast());
        assertEquals("邀请面试", Screens.text(detail, R.id.atv_toudi));

        Screens.click(detail, R.id.atv_toudi);
        // inviteAhead fills a future time and the contact; once the invitation succeeds, the
        // button turns to 取消邀请.
        EmployerFullTimeJobsTest.inviteAhead(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "张经理");
        assertEquals("取消邀请", Screens.text(detail, R.id.atv_toudi));
        synchronized (server.data()) {
            assertEquals(newest, Data.str(server.data().find("interviews", "resume_id", resumeId), "ordersn"));
        }
        // A newly opened detail learns of the invitation from the server, so it shows 已邀请面试 and
        // the button is disabled.
        Activity again = detail("1");
        assertEquals("已邀请面试", Screens.text(again, R.id.atv_toudi));
        assertFalse(again.findViewById(R.id.atv_toudi).isEnabled());
        // The seeker's own count of new interviews is read through the API; one invitation gives
        // 1.
        assertEquals(1, FullTime.call(SEEKER_TOKEN, "employ/orderfull/new_interview_count")
                .getAsJsonObject("data").get("count").getAsInt());
    }

    /**
     * 已邀面试: only an expired invitation can be deleted (a long press on one still ahead asks
     * nothing); an expired one's detail offers no button to cancel it.
     */
    @Test
    public void onlyExpiredInterviewsAreDeleted() {
        String dev = EmployerFullTimeJobsTest.position(TOKEN, 10102, 0);
        String cook = EmployerFullTimeJobsTest.position(TOKEN, 20101, 0);
        // June 1 of next year, so the time is ahead whatever day the test runs.
        String ahead = (LocalDate.now().getYear() + 1) + "-06-01 10:00";
        invite(dev, ahead);
        invite(cook, ahead);
        synchronized (server.data()) {
            // Backdating the cook's interview makes it the expired one, while the dev interview
            // stays ahead.
            server.data().find("interviews", "ordersn", cook).addProperty("date", "2020-06-01 10:00");
        }
        Activity mine = Screens.open(MyPartTimeWorkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPartTimeWorkActivity.class).putExtra("managementtype", "labor"));
        EmployerFullTimeJobsTest.tab(mine, 3);
        RecyclerView sent = EmployerFullTimeJobsTest.list(mine, InterviewAlreadyFgreement.class);
        // The expired row comes first: row 0 is the cook's interview and row 1 the dev one.
        assertEquals("已过期", status(sent, 0));
        assertEquals("待面试", status(sent, 1));

        // A long press that asked something would show a new dialog; the latest dialog staying the
        // same proves none appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        FullTime.longClickRow(sent, 1);
        assertSame(before, ShadowDialog.getLatestDialog());
        FullTime.clickRow(sent, 0);
        Activity expired = Screens.follow();
        assertEquals("已过期", Screens.text(expired, R.id.atv_daimian));
        assertEquals(View.GONE, expired.findViewById(R.id.atv_mianshi).getVisibility());

        // Deletion marks del_employer 1 on the interview record. The record stays on the server
        // and only leaves the list.
        FullTime.longClickRow(sent, 0);
        EmployerFullTimeJobsTest.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功", Screens.toast());
        assertEquals(1, sent.getAdapter().getItemCount());
        assertEquals("待面试", status(sent, 0));
        synchronized (server.data()) {
            assertEquals(1, Data.num(server.data().find("interviews", "ordersn", cook), "del_employer"));
        }
    }

    /**
     * 添加收藏 / 取消收藏 toggle the collection on the server; 我的收藏 lists it and opens it as 收藏详情;
     * the paid call with no work coin left opens no dialer.
     */
    @Test
    public void collectAndPaidCallRules() {
        Activity detail = detail("1");
        assertEquals("添加收藏", Screens.text(detail, R.id.atv_shouchang));
        // Add, remove, add: the empty resume_collects table after the removal shows the toggle
        // reaches the server, and the last add leaves one collected resume for 我的收藏.
        Screens.click(detail, R.id.atv_shouchang);
        assertEquals("取消收藏", Screens.text(detail, R.id.atv_shouchang));
        Screens.click(detail, R.id.atv_shouchang);
        assertEquals("添加收藏", Screens.text(detail, R.id.atv_shouchang));
        assertEquals("取消收藏成功", Screens.toast());
        synchronized (server.data()) {
            assertEquals(0, server.data().table("resume_collects").size());
        }
        Screens.click(detail, R.id.atv_shouchang);

        Activity mine = Screens.open(MyPartTimeWorkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPartTimeWorkActivity.class).putExtra("managementtype", "labor"));
        EmployerFullTimeJobsTest.tab(mine, 1);
        RecyclerView collected = EmployerFullTimeJobsTest.list(mine, MylaborCollectionFragment.class);
        assertEquals(1, collected.getAdapter().getItemCount());
        FullTime.clickRow(collected, 0);
        Activity kept = Screens.follow();
        assertEquals("收藏详情", Screens.text(kept, R.id.title));
        assertEquals("取消收藏", Screens.text(kept, R.id.atv_shouchang));

        // Two calls with one credit: the first spends it and opens the dialer, the second finds
        // the credit at 0.
        for (int call = 0; call < 2; call++) {
            Screens.click(kept, R.id.atv_ophone);
            FullTime.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认拨打");
        }
        // The first call's dial intent is checked; after it no further activity was started, and
        // the toast reports the shortage.
        assertEquals(Intent.ACTION_DIAL, Screens.started().getAction());
        assertNull(Screens.started());
        assertEquals("账号零工币不足", Screens.toast());
        synchronized (server.data()) {
            assertEquals(0, Data.num(employer, "credit"));
        }
    }

    /** The resume's detail as that list (educationtype) opens it. */
    private Activity detail(String type) {
        // The resume id travels as a string in "education"; "educationtype" chooses which list's
        // version of the detail opens.
        return Screens.open(ResumerdetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResumerdetailActivity.class)
                .putExtra("education", "" + resumeId).putExtra("educationtype", type));
    }

    private void invite(String ordersn, String date) {
        // Records an invitation through the server API with status "1", without going through the
        // screens, so tests can set up invitations with chosen dates.
        FullTime.call(TOKEN, "recruit/resume/apply_interview", "resume_id", "" + resumeId, "status", "1",
                "ordersn", ordersn, "date", date, "contact_name", "张经理", "phone", "13800000401", "address", "东长安街1号");
    }

    private static String status(RecyclerView list, int row) {
        // The status text (such as 已过期 or 待面试) is read from the row's tv_set_time.
        return ((TextView) FullTime.row(list, row).findViewById(R.id.tv_set_time)).getText().toString();
    }
}
