/*
 * Drives a job seeker's full-time flow through the app's own activities under Robolectric, against
 * a stub server rebuilt before each test. Each test seeds positions, resumes or interviews through
 * test-support helpers, walks the screens by clicking views and following the activities they
 * start, and then checks both on-screen text and the records held in the stub server's data.
 * Backend.settle follows each action that loads data, so the lists show the response before
 * assertions run. Server data is read or changed only inside a block synchronized on the data
 * object.
 */
package jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import activity.HomeActivity;
import activity.MyPartTimeWorkActivity;
import activity.MyresumeActivity;
import activity.RecruitcdetailActivity;
import activity.RecruitmenthallActivity;
import fragment.HaveresumeFragment;
import fragment.InterviewnoticeFragment;
import fragment.MyCollectionFragment;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 to 15: a job seeker's full-time positions, applications and resume, from Home on. */
@RunWith(RobolectricTestRunner.class)
public class SeekerFullTimeJobsTest {
    /**
     * Replaced in setUp before every test, so each test starts from a fresh backend; the test
     * bodies read and change its data directly.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
        // Seeds accounts into the fresh server before any screen is opened; every test below
        // starts from this state.
        FullTime.accounts(server, 1);
    }

    /** Job 13: find a position by keyword, open it, collect it, apply, and pay a coin to call. */
    @Test
    public void browsePositionsCollectApplyAndCall() {
        // Both positions are posted before Home opens; only the second's order number is kept, to
        // match the collect and interview records against it.
        FullTime.post(10101, 110105, 4, "13911112222");
        String cook = FullTime.post(20101, 110108, 2, "13933334444");
        HomeActivity home = FullTime.home();
        // Gives the seeker a resume before the apply step below.
        FullTime.resume(FullTime.seekerToken(), 10102);

        Activity hall = FullTime.fullTime(home, R.id.ll_recruitment);
        assertEquals(RecruitmenthallActivity.class, hall.getClass());
        RecyclerView list = hall.findViewById(R.id.recyclerView);
        assertTrue(FullTime.texts(list).containsAll(Arrays.asList("Java开发工程师", "厨师")));
        EditText keyword = hall.findViewById(R.id.et_username);
        keyword.setText("厨师");
        // Firing the send action runs the search; settling lets the filtered response reach the
        // list before the assertion.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Backend.settle();
        assertFalse(FullTime.texts(list).contains("Java开发工程师"));

        // After the filter the first row is expected to be the cook position, which the title
        // check below confirms.
        FullTime.clickRow(list, 0);
        Activity detail = Screens.follow();
        assertEquals(RecruitcdetailActivity.class, detail.getClass());
        assertEquals("厨师", Screens.text(detail, R.id.job_name));
        assertEquals(Arrays.asList("五险一金", "提供住宿"), Arrays.asList(Screens.text(detail, R.id.atv_one_fuli), Screens.text(detail, R.id.atv_two_fuli)));
        // The contact number is masked before paying: 13933334444 shows as 139****4444, keeping
        // the first three and last four digits.
        assertEquals("139****4444", Screens.text(detail, R.id.tv_phone_cout));

        // Each button's label flips after its tap; the stored records checked at the end confirm
        // the same collect and apply.
        Screens.click(detail, R.id.atv_shouchang);
        assertEquals("取消收藏", Screens.text(detail, R.id.atv_shouchang));
        Screens.click(detail, R.id.atv_toudi);
        assertEquals("已投递", Screens.text(detail, R.id.atv_toudi));
        // Tapping the masked number opens a confirmation dialog, and clicking its atv_cancal view
        // leads to the dial intent, which carries the full unmasked number.
        Screens.click(detail, R.id.tv_phone_cout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.click(confirm.findViewById(R.id.atv_cancal));
        Intent dial = Screens.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13933334444", dial.getDataString());

        // Holding the data object's monitor keeps these reads from interleaving with other code
        // synchronized on it; after the paid call the seeker's credit is expected to be 0.
        synchronized (server.data()) {
            JsonObject seeker = server.data().find("users", "phone", FullTime.SEEKER_PHONE);
            assertEquals(0, Data.num(seeker, "credit"));
            assertEquals(cook, Data.str(server.data().find("position_collects", "user_id", Data.num(seeker, "id")), "ordersn"));
            JsonObject applied = server.data().find("interviews", "ordersn", cook);
            assertEquals(1, Data.num(applied, "applied"));
        }
    }

    /**
     * Job 14: my applications: the saved, applied and interview tabs, the badge of new interviews
     * (gone once the interview is opened), and deleting an expired interview.
     */
    @Test
    public void myApplicationsWithInterviewBadgeAndExpiredDelete() {
        String java = FullTime.post(10101, 110105, 4, "13911112222");
        String cook = FullTime.post(20101, 110108, 2, "13933334444");
        HomeActivity home = FullTime.home();
        String token = FullTime.seekerToken();
        int resume = FullTime.resume(token, 10102);
        // State is seeded through direct calls instead of the UI: the cook position is collected
        // and the Java position applied for, so each lands in a different tab.
        FullTime.call(token, "employ/orderfull/collect_order", "ordersn", cook, "status", "1");
        FullTime.call(token, "employ/orderfull/apply_for", "ordersn", java);
        // 86400000 ms is 24 × 60 × 60 × 1000, one day ahead; the format keeps minutes so it equals
        // the interview time shown on the detail screen later.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L));
        FullTime.call(FullTime.EMPLOYER_TOKEN, "recruit/resume/apply_interview", "resume_id", "" + resume, "status", "1",
                "ordersn", java, "date", tomorrow, "contact_name", "张经理", "phone", "13955556666", "address", "建国路88号");
        // The second interview's id is read from the response's data object and kept so its stored
        // record can be found and changed.
        int old = FullTime.call(FullTime.EMPLOYER_TOKEN, "recruit/resume/apply_interview", "resume_id", "" + resume,
                "status", "1", "ordersn", cook, "date", tomorrow, "contact_name", "赵主管", "phone", "13977778888",
                "address", "中关村1号").getAsJsonObject("data").get("interview_id").getAsInt();
        synchronized (server.data()) {
            // Backdating the stored date makes this interview appear as 已过期 while the Java one
            // stays 待面试.
            server.data().find("interviews", "id", old).addProperty("date", "2020-01-01 10:00");
        }

        Activity mine = FullTime.fullTime(home, R.id.ll_manager);
        assertEquals(MyPartTimeWorkActivity.class, mine.getClass());
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // Before any interview is opened, tab 2's custom view shows its label plus the badge count
        // 1.
        assertEquals(Arrays.asList("面试通知", "1"), Screens.visibleTexts(tabs.getTabAt(2).getCustomView()));
        View collected = FullTime.row(FullTime.page(mine, MyCollectionFragment.class), 0);
        assertEquals("厨师", Screens.visibleTexts(collected.findViewById(R.id.atv_job_type)).get(0));
        assertTrue(FullTime.texts(FullTime.page(mine, HaveresumeFragment.class)).contains("Java开发工程师"));
        tabs.getTabAt(2).select();
        Backend.settle();
        RecyclerView interviews = FullTime.page(mine, InterviewnoticeFragment.class);
        List<String> shown = FullTime.texts(interviews);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("待面试", "已过期")));

        // Long-pressing the first row, the expired interview, and confirming removes it from the
        // list; the stored record is kept and only gets del_seeker set to 1.
        FullTime.longClickRow(interviews, 0);
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.click(sure.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(FullTime.texts(interviews).contains("已过期"));
        synchronized (server.data()) {
            assertEquals(1, Data.num(server.data().find("interviews", "id", old), "del_seeker"));
        }

        // After the delete, row 0 is the Java interview, whose detail shows tomorrow's time and
        // the first interviewer's phone.
        FullTime.clickRow(interviews, 0);
        Activity detail = Screens.follow();
        assertEquals(tomorrow, Screens.text(detail, R.id.atv_mianshi_time));
        assertEquals("13955556666", Screens.text(detail, R.id.atv_lianxiphone));
        // Pausing, resuming and settling reruns the activity's resume-time loading; with the
        // interview opened, the badge is expected to be gone and only the label left.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(mine);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(mine);
        Backend.settle();
        assertEquals(Arrays.asList("面试通知"), Screens.visibleTexts(tabs.getTabAt(2).getCustomView()));
    }

    /**
     * Job 15: the resume filled in through its pickers (education, address, job, salary, a work
     * experience) and saved; then refreshed, hidden and previewed.
     */
    @Test
    public void editSaveRefreshHideAndPreviewResume() {
        HomeActivity home = FullTime.home();
        // The circle view on Home leads to the personal screen, where row 2 of the settings list
        // opens the resume editor.
        Screens.click(home, R.id.circle);
        Activity me = Screens.follow();
        FullTime.clickRow((RecyclerView) me.findViewById(R.id.recycler_view_set), 2);
        Activity resume = Screens.follow();
        assertEquals(MyresumeActivity.class, resume.getClass());

        Screens.click(resume, R.id.atv_xueli);
        // FullTime.choose handles the picker opened by the preceding click; the row chosen becomes
        // the stored code: education row 5 is saved as 5 and shown as 本科, salary row 4 saved as 4
        // and shown as 7000-10000元/月.
        FullTime.choose(resume, p -> FullTime.clickRow((RecyclerView) p.findViewById(R.id.rv_eat_time), 5));
        Screens.click(resume, R.id.atv_woke_money);
        FullTime.choose(resume, p -> FullTime.clickRow((RecyclerView) p.findViewById(R.id.rv_eat_time), 4));
        Screens.click(resume, R.id.atv_change_worktype);
        // Job type takes two steps, a category in the left list and then a title in rv_right_two;
        // that title reappears on the preview.
        FullTime.choose(resume, p -> {
            FullTime.clickText(p.findViewById(R.id.rv_list), "互联网/IT");
            FullTime.clickText(p.findViewById(R.id.rv_right_two), "Android开发工程师");
        });
        Screens.click(resume, R.id.atv_woke_address);
        Activity address = Screens.follow();
        Screens.click(address, R.id.ll_select_address);
        // The area picker is a popup window, not a dialog, so its view comes from the
        // application's latest popup.
        View picker = shadowOf(address.getApplication()).getLatestPopupWindow().getContentView();
        // Names are clicked in this order, 北京市 twice, then 朝阳区, then 确定; with the typed street
        // they form the address line checked below.
        for (String place : new String[]{"北京市", "北京市", "朝阳区", "确定"}) {
            FullTime.clickText(picker, place);
        }
        Screens.type(address, R.id.aet_address, "建国路1号");
        Screens.click(address, R.id.right2);
        assertEquals("北京市北京市朝阳区建国路1号", Screens.text(resume, R.id.atv_woke_address));

        Screens.click(resume, R.id.atv_work_year);
        Activity experiences = Screens.follow();
        // On the experience list right2 adds an entry; on the add screen it saves one.
        Screens.click(experiences, R.id.right2);
        Activity add = Screens.follow();
        Screens.type(add, R.id.aet_company_name, "北京星火科技有限公司");
        Screens.click(add, R.id.atv_start_time);
        // Each time field opens a month picker, set here to year 2019 month 3 and year 2021 month
        // 6.
        FullTime.pickMonth(2019, 3);
        Screens.click(add, R.id.atv_end_time);
        FullTime.pickMonth(2021, 6);
        Screens.click(add, R.id.atv_worky_type);
        FullTime.choose(add, p -> FullTime.clickRow((RecyclerView) p.findViewById(R.id.rv_eat_time), 0));
        Screens.type(add, R.id.aet_work_name, "Android工程师");
        Screens.type(add, R.id.aet_work_Coontent, "开发招聘App");
        Screens.click(add, R.id.right2);
        assertTrue(add.isFinishing());

        // The save button sends the whole resume; the stored record then holds the picked codes
        // and the typed street, with the picked area kept as city_id.
        Screens.click(resume, R.id.bt_baochun);
        assertEquals("保存成功", Screens.toast());
        synchronized (server.data()) {
            JsonObject saved = server.data().table("resumes").get(0).getAsJsonObject();
            assertEquals(5, Data.num(saved, "education"));
            assertEquals(10102, Data.num(saved, "job_id"));
            assertEquals(4, Data.num(saved, "pay_money"));
            assertEquals(110105, Data.num(saved, "city_id"));
            assertEquals("建国路1号", Data.str(saved, "address"));
        }

        // Reopening through the same settings row loads the saved resume, so the labels now come
        // from stored values.
        FullTime.clickRow((RecyclerView) me.findViewById(R.id.recycler_view_set), 2);
        resume = Screens.follow();
        assertEquals("本科", Screens.text(resume, R.id.atv_xueli));
        assertEquals("7000-10000元/月", Screens.text(resume, R.id.atv_woke_money));
        Screens.click(resume, R.id.acb_refresh_resume);
        assertEquals("刷新成功", Screens.toast());
        // Hiding flips the button to 显示简历 and stores status -1.
        Screens.click(resume, R.id.acb_hide_resument);
        assertEquals("显示简历", Screens.text(resume, R.id.acb_hide_resument));
        synchronized (server.data()) {
            assertEquals(-1, Data.num(server.data().table("resumes").get(0).getAsJsonObject(), "status"));
        }
        Screens.click(resume, R.id.acb_preview_resume);
        Activity preview = Screens.follow();
        // Sex, age and education are joined with tab characters; the experience entered above
        // appears in the preview's work list.
        assertEquals("男\t\t26\t本科", Screens.text(preview, R.id.atv_sex_age_education));
        assertEquals("Android开发工程师", Screens.text(preview, R.id.job_name));
        assertTrue(FullTime.texts((RecyclerView) preview.findViewById(R.id.rv_work_recycleer)).contains("北京星火科技有限公司"));
    }
}
