/*
 * Checks the resume screen, reached from the profile hub through the open helper, and its work
 * experience screens, with the seeker from FullTime.accounts signed in and the hub opened in
 * setUp. One test covers the save refusals, the save offered on back, and an education kept from a
 * loaded resume. The other seeds two work experiences through the server, edits and deletes them
 * on the list, and drives the add form's refusals. It then hands the list's result back to the
 * resume screen to reach the last check.
 */
package activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;

import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resume screen's checks and its work experience. */
@RunWith(RobolectricTestRunner.class)
public class MyresumeActivityTest {
    private StubServer server;
    /**
     * The profile hub that each open call starts from.
     */
    private Activity me;

    @Before
    public void setUp() {
        server = Backend.fresh();
        FullTime.accounts(server, 0);
        HomeActivity home = FullTime.home();
        Screens.click(home, R.id.circle);
        me = Screens.follow();
    }

    /**
     * Saving needs an address and a job (the job is picked again after each load); back offers to
     * save only a complete resume; a loaded education is saved back unchanged.
     */
    @Test
    public void savingChecksAndTheLoadedEducationKept() {
        Activity resume = open();
        Screens.click(resume, R.id.bt_baochun);
        assertEquals("请选择工作地址", Screens.toast());
        // Saves a resume for the seeker through the server, so the next load brings an address and
        // an education.
        FullTime.resume(FullTime.seekerToken(), 10101);

        resume = open();
        // The loaded education shows as 本科; the job is not filled on load, so saving now stops at
        // the job.
        assertEquals("本科", Screens.text(resume, R.id.atv_xueli));
        Screens.click(resume, R.id.bt_baochun);
        assertEquals("请选择工作职位", Screens.toast());
        // For an incomplete resume, back closes the screen with no save offered.
        Screens.click(resume, R.id.lv_back);
        assertTrue(resume.isFinishing());

        resume = open();
        Screens.click(resume, R.id.atv_change_worktype);
        FullTime.choose(resume, p -> {
            FullTime.clickText(p.findViewById(R.id.rv_list), "餐饮/酒店");
            FullTime.clickText(p.findViewById(R.id.rv_right_two), "收银员");
        });
        Screens.click(resume, R.id.lv_back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button saves before the screen closes.
        Screens.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(resume.isFinishing());
        synchronized (server.data()) {
            JsonObject saved = server.data().table("resumes").get(0).getAsJsonObject();
            // job_id 20103 is expected for the 收银员 pick, and education 5 is the loaded value saved
            // back unchanged; the save updates the single row instead of adding one.
            assertEquals(20103, Data.num(saved, "job_id"));
            assertEquals(5, Data.num(saved, "education"));
            assertEquals(1, server.data().table("resumes").size());
        }
    }

    /**
     * Work experience: edit one, delete another; the add form refuses empty fields and an end before the
     * start; with none left, the resume asks for one.
     */
    @Test
    public void workExperienceEditDeleteAndChecks() {
        String token = FullTime.seekerToken();
        // work_experience_id 0 adds a new entry.
        FullTime.call(token, "employ/resume/save_work_experience", "company_name", "北京星火科技有限公司", "startdate", "2018-01",
                "enddate", "2019-06", "job_id", "100", "job_name", "Java工程师", "content", "后台开发", "work_experience_id", "0");
        FullTime.call(token, "employ/resume/save_work_experience", "company_name", "上海云图信息有限公司", "startdate", "2019-07",
                "enddate", "2021-12", "job_id", "100", "job_name", "Android工程师", "content", "App开发", "work_experience_id", "0");
        Activity resume = open();
        Screens.click(resume, R.id.atv_work_year);
        Activity list = Screens.follow();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(FullTime.texts(rows).containsAll(Arrays.asList("北京星火科技有限公司", "上海云图信息有限公司")));

        // Row 1 is expected to be the 2018 entry, as the edit screen's start month confirms.
        FullTime.clickRow(rows, 1);
        Activity edit = Screens.follow();
        assertEquals("修改工作经历", Screens.text(edit, R.id.title));
        assertEquals("2018-01", Screens.text(edit, R.id.atv_start_time));
        Screens.type(edit, R.id.aet_company_name, "北京星火网络有限公司");
        Screens.click(edit, R.id.right2);
        assertTrue(edit.isFinishing());
        // Pausing and resuming the list makes it load again, and settle lets that load finish
        // before the rows are read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        Backend.settle();
        assertTrue(FullTime.texts(rows).contains("北京星火网络有限公司"));

        // Row 0, the other entry, is deleted when the dialog is confirmed.
        FullTime.longClickRow(rows, 0);
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(FullTime.texts(rows).contains("上海云图信息有限公司"));
        synchronized (server.data()) {
            assertEquals(1, server.data().table("work_experiences").size());
            assertEquals("北京星火网络有限公司", Data.str(server.data().table("work_experiences").get(0).getAsJsonObject(), "company_name"));
        }

        Screens.click(list, R.id.right2);
        Activity add = Screens.follow();
        Screens.click(add, R.id.right2);
        assertEquals("请输入公司名称", Screens.toast());
        Screens.click(add, R.id.atv_start_time);
        // An end month before the start month is refused, and the end field is cleared.
        FullTime.pickMonth(2021, 6);
        Screens.click(add, R.id.atv_end_time);
        FullTime.pickMonth(2020, 1);
        assertEquals("请重新选择日期", Screens.toast());
        assertEquals("", Screens.text(add, R.id.atv_end_time));
        // The last entry deleted, back hands the resume "no work experience", and saving asks for one.
        FullTime.longClickRow(rows, 0);
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.click(list, R.id.left);
        assertTrue(list.isFinishing());
        // Robolectric does not pass one activity's result to another on its own, so the list's
        // result is handed to the resume screen here.
        shadowOf(resume).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Screens.click(resume, R.id.bt_baochun);
        assertEquals("请添加工作经历", Screens.toast());
    }

    /** The resume screen as the profile hub opens it (我的简历). */
    private Activity open() {
        // Row 2 of the hub's list is 我的简历.
        FullTime.clickRow((RecyclerView) me.findViewById(R.id.recycler_view_set), 2);
        return Screens.follow();
    }
}
