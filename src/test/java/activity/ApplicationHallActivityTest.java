/*
 * Checks which saved resumes the employer's hall lists, and in what order, as smart matching, the
 * area, salary and sex filters and the title's city picker are applied in turn. Seven resumes are
 * seeded through the server's save endpoint by the resume helper, the employer logs in and posts a
 * position, and each filter is then driven on the open hall, with rows read through helpers shared
 * with RecruitmenthallActivityTest.
 */
package activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import jobs.EmployerFullTimeJobsTest;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Profiles;
import testsupport.Screens;

import static activity.RecruitmenthallActivityTest.choose;
import static activity.RecruitmenthallActivityTest.jobs;
import static activity.RecruitmenthallActivityTest.sexList;
import static org.junit.Assert.assertEquals;

/**
 * The employer's resume hall: smart matching, the area, salary and sex filters, and the title's
 * city picker, each as the list shows it (the rows' names).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationHallActivityTest {
    private static final String EMPLOYER = "13800000401";

    @Test
    public void smartMatchFiltersAndCityChange() {
        StubServer server = Backend.fresh();
        JsonObject employer = Profiles.user(server, EMPLOYER, 1);
        synchronized (server.data()) {
            employer.addProperty("verify_status", 1);
            employer.addProperty("company", "北京星火科技有限公司");
        }
        // The arguments are name, sex, district, pay code and job id; five districts start with
        // 110 and two with 310, and only the five appear before the city changes.
        resume(server, "孙丽", 2, 110108, 3, 10102);
        resume(server, "周强", 1, 110108, 3, 20101);
        resume(server, "吴敏", 2, 110108, 3, 20102);
        resume(server, "郑浩", 2, 110108, 5, 30101);
        resume(server, "钱红", 2, 110105, 3, 40101);
        resume(server, "冯雪", 2, 310101, 5, 50101);
        resume(server, "陈刚", 1, 310104, 3, 50102);
        HomeActivity home = (HomeActivity) Profiles.login(EMPLOYER);
        // Job 10102 is also 孙丽's job, and the first expectation puts 孙丽 ahead; the other resumes
        // run from the last saved to the first.
        EmployerFullTimeJobsTest.position(EmployerFullTimeJobsTest.token(), 10102, 0);

        Activity hall = FullTime.fullTime(home, R.id.ll_recruitment);
        RecyclerView list = hall.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("孙丽", "钱红", "郑浩", "吴敏", "周强"), jobs(list));

        choose(hall.findViewById(R.id.ll_citycahnge), "海淀区");
        // Choosing 海淀区 drops 钱红, the one 110105 resume; the rest follow newest first, with 孙丽
        // last.
        assertEquals(Arrays.asList("郑浩", "吴敏", "周强", "孙丽"), jobs(list));
        choose(hall.findViewById(R.id.ll_listview_price), "5000-7000元/月");
        // The salary choice removes 郑浩, the only remaining resume with pay code 5.
        assertEquals(Arrays.asList("吴敏", "周强", "孙丽"), jobs(list));
        // Item 1 of the sex list keeps the two sex-2 resumes. The click goes straight to the list
        // view, so settle lets the reload finish before the rows are read.
        sexList((ViewGroup) hall.getWindow().getDecorView()).performItemClick(null, 1, 1);
        Backend.settle();
        assertEquals(Arrays.asList("吴敏", "孙丽"), jobs(list));
        FullTime.clickText(hall.findViewById(R.id.dropDownMenu), "智能匹配");
        // Smart matching keeps the same two rows and moves 孙丽 first again.
        assertEquals(Arrays.asList("孙丽", "吴敏"), jobs(list));

        Screens.click(hall, R.id.ll_dingwei);
        FullTime.choose(hall, p -> FullTime.clickText(p.findViewById(R.id.right_perst), "上海市"));
        assertEquals("上海市", Screens.text(hall, R.id.act_cityname));
        // After the city change only 冯雪 (sex 2) is expected, not 陈刚 (sex 1).
        assertEquals(Arrays.asList("冯雪"), jobs(list));
        choose(hall.findViewById(R.id.ll_citycahnge), "黄浦区");
        assertEquals(Arrays.asList("冯雪"), jobs(list));
    }

    /** A job seeker (a token of their own) saves a resume: sex 1/2, city_id a district, pay_money a code. */
    private static void resume(StubServer server, String name, int sex, int district, int pay, int job) {
        // The phone comes from the users table's size, e.g. 3 rows give 13900004103; each seeker
        // added grows the table, so the seekers get distinct phones and tokens.
        String phone = "1390000" + (4100 + server.data().table("users").size());
        JsonObject seeker = Profiles.user(server, phone, 2);
        synchronized (server.data()) {
            seeker.addProperty("token", "hall-" + phone);
        }
        FullTime.call("hall-" + phone, "employ/resume/save_resume", "username", name, "sex", "" + sex,
                "age", "25", "education", "6", "phone", phone, "city_id", "" + district, "address", "1号",
                "job_id", "" + job, "pay_money", "" + pay);
    }
}
