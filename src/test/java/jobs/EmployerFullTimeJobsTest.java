/*
 * Robolectric tests drive an employer's full-time hiring screens from Home, as a finger would, and
 * check both what the screens show and the rows the stub server stores. setUp gives each test its
 * own StubServer holding a verified employer and a verified job seeker. The tests then seed
 * positions, resumes and applications by direct server calls (position, FullTime.resume,
 * FullTime.call) before opening the screens that show them. The helpers find tab pages by fragment
 * class, choose rows in pickers, turn the interview dialog's year wheel by touch and read tab
 * badges. Every read or write of server rows happens while synchronized on server.data().
 */
package jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import activity.HomeActivity;
import activity.PostreleaseActivity;
import daltavia.uipickview.view.WheelView;
import fragment.GetresumeFgreement;
import fragment.InterviewAlreadyFgreement;
import fragment.WorkManangerFragment;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Profiles;
import testsupport.Screens;
import utils.SharePrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18 and 19: an employer's full-time positions, the resume hall and the interviews, from Home on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmployerFullTimeJobsTest {
    /**
     * Phone numbers that serve as the two users' logins; EMPLOYER is also the phone the post and
     * invite forms are expected to fill in.
     */
    static final String EMPLOYER = "13800000301";
    static final String SEEKER = "13800000302";
    /**
     * Written onto the seeker's profile in setUp and passed to every seeker-side FullTime.call and
     * FullTime.resume, so the seeker never logs in through the UI.
     */
    static final String SEEKER_TOKEN = "ef-seeker";
    /**
     * Replaced in each setUp, so no rows carry over between tests.
     */
    private StubServer server;
    /**
     * Kept as the profile object itself, so a test can read its credit after a server-side change:
     * 2 from setUp, 1 after the paid call.
     */
    private JsonObject employer;

    @Before
    public void setUp() {
        // Sticky events left by an earlier test would otherwise be delivered to screens created in
        // this one.
        EventBus.getDefault().removeAllStickyEvents();
        server = Backend.fresh();
        employer = Profiles.user(server, EMPLOYER, 1);
        JsonObject seeker = Profiles.user(server, SEEKER, 2);
        // The profiles are server rows, so they are edited under the same lock the tests use for
        // every other read of server data.
        synchronized (server.data()) {
            employer.addProperty("verify_status", 1);
            employer.addProperty("real_name", "王建国");
            employer.addProperty("company", "北京星火科技有限公司");
            // Two credits give the paid call in collectsInvitesAndCallsFromResumeHall a value to
            // decrease, checked there as 2 becoming 1.
            employer.addProperty("credit", 2);
            seeker.addProperty("verify_status", 1);
            seeker.addProperty("token", SEEKER_TOKEN);
        }
    }

    /** Job 18: 我的招聘 → 发布职位, every picker used as a finger would, then 确定 posts the position. */
    @Test
    public void postsPositionWithItsPickers() {
        // Opens the full-time section on its 我的招聘 page; the returned screen holds the tab pages
        // that pageView searches.
        Activity mine = FullTime.fullTime((HomeActivity) Profiles.login(EMPLOYER), R.id.ll_manager);
        Screens.click(pageView(mine, WorkManangerFragment.class).findViewById(R.id.act_recrut_accout));
        Activity form = Screens.follow();
        assertEquals(PostreleaseActivity.class, form.getClass());
        // The form fills in the company and phone from the employer's profile, so the test never
        // types them.
        assertEquals("北京星火科技有限公司", Screens.text(form, R.id.et_company_name));
        assertEquals(EMPLOYER, Screens.text(form, R.id.lianxi_ophone));

        Screens.click(form, R.id.tv_job);
        // The job picker has two lists: a category on the left, then a job within it on the right.
        FullTime.choose(form, picker -> {
            FullTime.clickText(picker.findViewById(R.id.rv_list), "互联网/IT");
            FullTime.clickText(picker.findViewById(R.id.rv_right_two), "Android开发工程师");
        });
        pick(form, R.id.atv_education, "本科");
        pick(form, R.id.atv_woke_time, "1-3年");
        pick(form, R.id.atv_money_get, "7000-10000元/月");
        // Welfare allows several choices: each row is tapped, then right2 confirms them all.
        Screens.click(form, R.id.atv_fuli);
        FullTime.choose(form, picker -> {
            FullTime.clickText(picker.findViewById(R.id.rv_eat_time), "五险一金");
            FullTime.clickText(picker.findViewById(R.id.rv_eat_time), "工作餐");
            Screens.click(picker, R.id.right2);
        });
        Screens.click(form, R.id.atv_zhizhe);
        FullTime.choose(form, picker -> {
            FullTime.clickText(picker.findViewById(R.id.rv_eat_time), "负责公司产品的设计、开发与维护");
            FullTime.clickText(picker.findViewById(R.id.rv_eat_time), "工作认真负责，有团队合作精神");
            Screens.click(picker, R.id.right2);
        });
        Screens.type(form, R.id.aet_work_number, "3");
        // ll_man sets the sex, which the stored row later shows as 1.
        Screens.click(form, R.id.ll_man);
        Screens.click(form, R.id.atv_address);
        Activity address = Screens.follow();
        Screens.click(address, R.id.ll_select_address);
        // The region picker is a PopupWindow, not a dialog, so it is reached through the
        // application's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Province, city, district, then 确定; the first two levels are both named 北京市.
        for (String place : new String[]{"北京市", "北京市", "东城区", "确定"}) {
            FullTime.clickText(popup, place);
        }
        Screens.type(address, R.id.aet_address, "东长安街1号");
        Screens.click(address, R.id.right2);
        // The field shows province, city and the typed street, with no district name.
        assertEquals("北京市北京市东长安街1号", Screens.text(form, R.id.atv_address));

        Screens.click(form, R.id.btn_confirm);
        assertEquals("发布成功", Screens.toast());
        // A successful post both toasts 发布成功 and closes the form.
        assertTrue(form.isFinishing());
        synchronized (server.data()) {
            // Looked up by the employer's user id, which is unique here because this test creates
            // only one position.
            JsonObject p = server.data().find("positions", "user_id", Data.num(employer, "id"));
            assertEquals(10102, Data.num(p, "job_id"));
            assertEquals(1, Data.num(p, "sex"));
            assertEquals(5, Data.num(p, "education"));
            assertEquals(2, Data.num(p, "work_years"));
            assertEquals(4, Data.num(p, "pay_money"));
            assertEquals(3, Data.num(p, "people_num"));
            // Multi-choices arrive as comma-joined codes in a single string.
            assertEquals("1,3", Data.str(p, "welfare"));
            assertEquals("5,2", Data.str(p, "responsibility"));
            assertEquals(110101, Data.num(p, "city_id"));
            assertEquals("东长安街1号", Data.str(p, "address"));
            assertEquals("王建国", Data.str(p, "contact_name"));
            assertEquals(1, Data.num(p, "status"));
        }
    }

    /**
     * Job 18: a position's detail (职位管理 → the row) → 修改信息 opens the form filled from the server;
     * a changed head count and salary (and the duties, which the form asks for again) update that
     * same position and keep the rest.
     */
    @Test
    public void editsPositionFromItsDetail() {
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        // Seeded through the server, so only the edit goes through the UI; sex 1 matches what the
        // post form sends.
        String sn = position(token(), 10102, 1);
        Activity mine = FullTime.fullTime(home, R.id.ll_manager);
        FullTime.clickRow(list(mine, WorkManangerFragment.class), 0);
        Activity detail = Screens.follow();
        assertEquals("Android开发工程师", Screens.text(detail, R.id.job_name));
        // The welfare labels are read from the parent of the first label, in screen order.
        assertEquals(Arrays.asList("五险一金", "工作餐"), Screens.visibleTexts((View) detail.findViewById(R.id.atv_one_fuli).getParent()));
        assertEquals("修改信息", Screens.text(detail, R.id.atv_shouchang));
        Screens.click(detail, R.id.atv_shouchang);
        Activity form = Screens.follow();
        assertEquals("职位信息修改", Screens.text(form, R.id.title));
        assertEquals("Android开发工程师", Screens.text(form, R.id.tv_job));
        assertEquals("3", Screens.text(form, R.id.aet_work_number));

        Screens.type(form, R.id.aet_work_number, "5");
        pick(form, R.id.atv_money_get, "10000-12000元/月");
        // The duties do not carry over into the form, so the one duty chosen here becomes the
        // whole stored value ("6" replaces "5").
        Screens.click(form, R.id.atv_zhizhe);
        FullTime.choose(form, picker -> {
            FullTime.clickText(picker.findViewById(R.id.rv_eat_time), "编写技术文档，参与代码评审");
            Screens.click(picker, R.id.right2);
        });
        Screens.click(form, R.id.btn_confirm);
        assertTrue(form.isFinishing());
        synchronized (server.data()) {
            // Still one row, which shows the edit updated the position instead of creating a
            // second one.
            assertEquals(1, server.data().table("positions").size());
            JsonObject p = server.data().find("positions", "ordersn", sn);
            assertEquals(5, Data.num(p, "people_num"));
            assertEquals(5, Data.num(p, "pay_money"));
            assertEquals("6", Data.str(p, "responsibility"));
            assertEquals(1, Data.num(p, "sex"));
            assertEquals("1,3", Data.str(p, "welfare"));
            assertEquals(110101, Data.num(p, "city_id"));
            assertEquals("东长安街1号", Data.str(p, "address"));
        }
    }

    /**
     * Job 18: 职位管理 lists the positions with 下架 / 上架, a long press deletes one, the detail's
     * 刷新职位 refreshes one, and the 收到简历 tab carries the count of new applications.
     */
    @Test
    public void managesPositions() {
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        // Two positions: the cook is created first, the developer second.
        String cook = position(token(), 20101, 0);
        String dev = position(token(), 10102, 0);
        FullTime.resume(SEEKER_TOKEN, 10102);
        // The seeker's application to the developer position is what makes the 收到简历 badge read 1.
        FullTime.call(SEEKER_TOKEN, "employ/orderfull/apply_for", "ordersn", dev);
        synchronized (server.data()) {
            // An old update_time gives a baseline that the later 刷新职位 must exceed.
            server.data().find("positions", "ordersn", cook).addProperty("update_time", 1000);
        }
        Activity mine = FullTime.fullTime(home, R.id.ll_manager);
        assertEquals("1", badge(mine, 2));
        RecyclerView list = list(mine, WorkManangerFragment.class);
        // The developer position is expected above the cook, so row 1 is the cook in the steps
        // below.
        assertEquals(Arrays.asList("Android开发工程师", "厨师"), jobNames(list));

        // 下架 sets status -1, and the row then offers 停止招聘 and 上架; 上架 restores status 1.
        FullTime.clickText(FullTime.row(list, 1), "下架");
        assertEquals(-1, status(cook));
        assertTrue(FullTime.texts(list).containsAll(Arrays.asList("停止招聘", "上架")));
        FullTime.clickText(FullTime.row(list, 1), "上架");
        assertEquals(1, status(cook));

        // A long press on row 0 (the developer) asks for confirmation; the positive button deletes
        // it.
        FullTime.longClickRow(list, 0);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList("厨师"), jobNames(list));
        synchronized (server.data()) {
            // Deletion keeps the row and marks it deleted = 1, while the list drops it.
            assertEquals(1, Data.num(server.data().find("positions", "ordersn", dev), "deleted"));
        }

        // After the delete, row 0 is the cook, and atv_toudi on its detail is 刷新职位.
        FullTime.clickRow(list, 0);
        Activity detail = Screens.follow();
        Screens.click(detail, R.id.atv_toudi);
        assertEquals("刷新成功", Screens.toast());
        synchronized (server.data()) {
            assertTrue(Data.num(server.data().find("positions", "ordersn", cook), "update_time") > 1000);
        }
    }

    /**
     * Job 19: Home's full-time 招聘大厅 lists the resume (a keyword filters it); its detail collects it,
     * invites its owner to an interview (the job from 岗位选择, a time ahead) and makes the paid call
     * (one work coin, then the dialer). The job seeker finds the invitation among the notices.
     */
    @Test
    public void collectsInvitesAndCallsFromResumeHall() {
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        String dev = position(token(), 10102, 0);
        int resumeId = FullTime.resume(SEEKER_TOKEN, 10102);
        // ll_recruitment opens the resume hall rather than the 我的招聘 page.
        Activity hall = FullTime.fullTime(home, R.id.ll_recruitment);
        RecyclerView list = hall.findViewById(R.id.recyclerView);
        // The resume made by FullTime.resume is listed under the name 李明.
        assertTrue(FullTime.texts(list).contains("李明"));
        // 厨师 must empty the list and Android must bring the resume back before a row is opened.
        search(hall, "厨师");
        assertEquals(0, list.getAdapter().getItemCount());
        search(hall, "Android");
        FullTime.clickRow(list, 0);
        Activity detail = Screens.follow();
        assertEquals("李明", Screens.text(detail, R.id.job_name));

        // atv_shouchang toggles collecting: the label flips to 取消收藏 and a resume_collects row
        // links employer and resume.
        Screens.click(detail, R.id.atv_shouchang);
        assertEquals("取消收藏", Screens.text(detail, R.id.atv_shouchang));
        synchronized (server.data()) {
            assertEquals(resumeId, Data.num(server.data().find("resume_collects", "employer_id", Data.num(employer, "id")), "resume_id"));
        }

        // The invite opens a dialog; its 请选择岗位 starts a separate screen listing the employer's
        // positions, and choosing one returns to the dialog.
        Screens.click(detail, R.id.atv_toudi);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        FullTime.clickText(picker, "请选择岗位");
        Activity jobs = Screens.follow();
        FullTime.clickText(jobs.findViewById(R.id.rv_eat_time), "Android开发工程师");
        inviteAhead(picker, "张经理");
        assertEquals("邀请成功", Screens.toast());
        assertEquals("取消邀请", Screens.text(detail, R.id.atv_toudi));
        synchronized (server.data()) {
            JsonObject iv = server.data().find("interviews", "resume_id", resumeId);
            assertEquals(dev, Data.str(iv, "ordersn"));
            assertEquals(1, Data.num(iv, "status"));
            assertEquals("张经理", Data.str(iv, "contact_name"));
            // The invitation carries the employer's login phone, which the dialog fills in by
            // default.
            assertEquals(EMPLOYER, Data.str(iv, "phone"));
        }
        // The seeker-side notice list; the first entry of data.list.data is the invitation just
        // made.
        JsonObject notice = FullTime.call(SEEKER_TOKEN, "employ/orderfull/give_interview").getAsJsonObject("data")
                .getAsJsonObject("list").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("待面试", notice.get("interview_status").getAsString());

        // The call asks for confirmation first; 确认拨打 charges the credit and starts the dialer.
        Screens.click(detail, R.id.atv_ophone);
        FullTime.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认拨打");
        Intent dial = Screens.started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the seeker's phone as a tel: URI.
        assertEquals("tel:" + FullTime.SEEKER_PHONE, dial.getDataString());
        synchronized (server.data()) {
            assertEquals(1, Data.num(employer, "credit"));
        }
    }

    /**
     * Job 19: 我的招聘's 收到简历 shows the new application (badge 1); its detail invites the applicant
     * for the job applied to; 已邀面试 lists the invitation, whose detail cancels it; the badge is gone.
     */
    @Test
    public void invitesReceivedResumeAndCancelsFromInterviewsSent() {
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        String dev = position(token(), 10102, 0);
        // A second position gives the invite dialog more than one job, so it has to show the one
        // that was applied to.
        position(token(), 20101, 0);
        int resumeId = FullTime.resume(SEEKER_TOKEN, 10102);
        FullTime.call(SEEKER_TOKEN, "employ/orderfull/apply_for", "ordersn", dev);
        Activity mine = FullTime.fullTime(home, R.id.ll_manager);
        assertEquals("1", badge(mine, 2));
        // Tab 2 is 收到简历, the page of received applications.
        tab(mine, 2);
        RecyclerView received = list(mine, GetresumeFgreement.class);
        assertTrue(FullTime.texts(received).contains("Android开发工程师"));
        FullTime.clickRow(received, 0);
        Activity detail = Screens.follow();
        assertEquals("邀请面试", Screens.text(detail, R.id.atv_mianshi));
        assertTrue(detail.findViewById(R.id.atv_mianshi).isShown());
        Screens.click(detail, R.id.atv_mianshi);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> contact = new ArrayList<>();
        // The dialog's edit texts in view order: contact name first (empty), phone second (the
        // employer's).
        find(picker, EditText.class, contact);
        assertEquals("", ((EditText) contact.get(0)).getText().toString());
        assertEquals(EMPLOYER, ((EditText) contact.get(1)).getText().toString());
        assertTrue(Screens.visibleTexts(picker).contains("Android开发工程师"));
        inviteAhead(picker, "张经理");
        // Inviting from a received resume closes its detail screen.
        assertTrue(detail.isFinishing());
        synchronized (server.data()) {
            JsonObject iv = server.data().find("interviews", "resume_id", resumeId);
            assertEquals(dev, Data.str(iv, "ordersn"));
            assertEquals("张经理", Data.str(iv, "contact_name"));
            assertEquals(1, Data.num(iv, "status"));
        }

        tab(mine, 3);
        RecyclerView sent = list(mine, InterviewAlreadyFgreement.class);
        // Tab 3 is reloaded so its list holds the invitation made after the page was created.
        refresh(mine, InterviewAlreadyFgreement.class);
        assertTrue(FullTime.texts(sent).contains("待面试"));
        FullTime.clickRow(sent, 0);
        Activity invitation = Screens.follow();
        List<String> shown = Screens.visibleTexts(invitation.getWindow().getDecorView());
        // The status is the text shown right after the label 面试状态.
        assertEquals("待面试", shown.get(shown.indexOf("面试状态") + 1));
        assertEquals("张经理", Screens.text(invitation, R.id.atv_lianxiren));
        assertEquals("Android开发工程师", Screens.text(invitation, R.id.atv_atv_zhiwei));
        assertEquals("取消邀请", Screens.text(invitation, R.id.atv_mianshi));
        assertTrue(invitation.findViewById(R.id.atv_mianshi).isShown());
        Screens.click(invitation, R.id.atv_mianshi);
        FullTime.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认取消");
        assertTrue(invitation.isFinishing());
        // The sent list shows 已取消 once the detail closes, with no further refresh.
        assertTrue(FullTime.texts(sent).contains("已取消"));
        synchronized (server.data()) {
            assertEquals(-1, Data.num(server.data().find("interviews", "resume_id", resumeId), "status"));
        }
        // Reopening the section reads the badge again; after the invite it is empty.
        assertEquals("", badge(FullTime.fullTime(home, R.id.ll_manager), 2));
    }

    // ---- helpers (the rule tests of these screens use them too) ----

    /** The token the employer's app holds after the login. */
    public static String token() {
        // Login leaves the token in shared preferences under parttoken; "" comes back when there
        // is none.
        return SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "parttoken", "");
    }

    /** A position as the employer's form posts it (3 people, 本科, 1-3年, 7000-10000, 五险一金 + 工作餐): its ordersn. */
    public static String position(String token, int jobId, int sex) {
        // These values match what postsPosition expects from the form, except for sex (passed in
        // here) and a single duty code, "5".
        return FullTime.call(token, "recruit/orderfull/create", "company_name", "北京星火科技有限公司",
                "job_id", "" + jobId, "sex", "" + sex, "education", "5", "work_years", "2", "people_num", "3",
                "pay_money", "4", "welfare", "1,3", "responsibility", "5", "contact_name", "王建国",
                "phone", EMPLOYER, "city_id", "110101", "address", "东长安街1号", "email", "")
                .getAsJsonObject("data").get("ordersn").getAsString();
    }

    /** One of the form's EducationActivity pickers: its row with that text. */
    public static void pick(Activity form, int field, String row) {
        // Opens the field's picker, taps the row, then checks the field now shows it.
        Screens.click(form, field);
        FullTime.choose(form, picker -> FullTime.clickText(picker.findViewById(R.id.rv_eat_time), row));
        assertEquals(row, Screens.text(form, field));
    }

    /** In the interview picker: the contact typed, the year turned one ahead by a tap below the wheel's middle, then 确定. */
    public static void inviteAhead(View picker, String contact) {
        // find walks the dialog depth-first, so the first EditText is the contact and the first
        // WheelView is the year.
        List<View> edits = new ArrayList<>();
        List<View> wheels = new ArrayList<>();
        find(picker, EditText.class, edits);
        find(picker, WheelView.class, wheels);
        ((EditText) edits.get(0)).setText(contact);
        WheelView year = (WheelView) wheels.get(0);
        int before = year.getCurrentItem();
        // One seventh of the height below the middle: for a 700-pixel wheel, 350 + 100 = 450, so
        // the tap lands on the item after the current one.
        float y = year.getHeight() / 2f + year.getHeight() / 7f;
        // Down and up at one point 50 ms apart make a tap, not a drag or fling.
        long now = SystemClock.uptimeMillis();
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, year.getWidth() / 2f, y, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, year.getWidth() / 2f, y, 0));
        // Lets the wheel's scroll settle before its item is read.
        Screens.waitFor(Duration.ofMillis(500));
        assertEquals(before + 1, year.getCurrentItem());
        FullTime.clickText(picker, "确定");
    }

    /** The keyword typed into the resume hall's search box and sent from the keyboard. */
    static void search(Activity hall, String keyword) {
        EditText box = hall.findViewById(R.id.et_username);
        box.setText(keyword);
        // The send action of the keyboard starts the search; settle lets its request and the list
        // update finish.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Backend.settle();
    }

    /**
     * Collects views of the given type depth-first; once a view matches, its children are not
     * searched.
     */
    static void find(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Taps the tab of 我的招聘. */
    public static void tab(Activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Selecting a tab loads its page; settle lets that load finish before the page's list is
        // read.
        Backend.settle();
    }

    /** Pulls the tab page's list down to reload it. */
    public static void refresh(Activity screen, Class<? extends Fragment> page) {
        ((BGARefreshLayout) pageView(screen, page).findViewById(R.id.bgaRefreshLayout)).beginRefreshing();
        // beginRefreshing starts the same reload a pull-down would; settle waits for it to finish.
        Backend.settle();
    }

    /** The count shown on the tab's badge ("" when none). */
    static String badge(Activity screen, int tab) {
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        // The count is the text2 view of the tab's custom view; a hidden badge reads as "".
        TextView badge = tabs.getTabAt(tab).getCustomView().findViewById(android.R.id.text2);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Taps that button of the alert dialog now shown. */
    public static void clickDialog(int which) {
        // The latest dialog must be a support AlertDialog, or the cast fails.
        Dialog d = ShadowDialog.getLatestDialog();
        Screens.click(((AlertDialog) d).getButton(which));
    }

    /** The list of the tab page (a fragment of that class) of the screen. */
    public static RecyclerView list(Activity screen, Class<? extends Fragment> page) {
        return pageView(screen, page).findViewById(R.id.recyclerView);
    }

    /** The view of the tab page (a fragment of that class) of the screen. */
    public static View pageView(Activity screen, Class<? extends Fragment> page) {
        // Returns the view of the first fragment of that class; the AssertionError names the class
        // when none is attached.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /**
     * A position's status by ordersn, read under the data lock.
     */
    private int status(String ordersn) {
        synchronized (server.data()) {
            return Data.num(server.data().find("positions", "ordersn", ordersn), "status");
        }
    }

    /**
     * Job names in adapter order, read from each row's atv_job_type view.
     */
    private static List<String> jobNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) FullTime.row(list, i).findViewById(R.id.atv_job_type)).getText().toString());
        }
        return names;
    }
}
