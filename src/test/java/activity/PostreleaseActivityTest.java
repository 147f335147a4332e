/*
 * Drives the position-posting form and its address picker in Robolectric against a fresh stub
 * backend, reading the toast each 确定 tap gives and then the positions table the stub server keeps.
 * setUp clears sticky EventBus events, makes an employer row with a token, a verify status and a
 * real name, and saves that token under parttoken so the screens act as this employer. Each test
 * then sets or leaves out the company name, which decides whether the form first asks for the
 * licence. Writes to the employer row and reads of server tables are done while holding the lock
 * on server.data().
 */
package activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks of the position form (PostreleaseActivity) and of its address picker (AddressMessage). */
@RunWith(RobolectricTestRunner.class)
public class PostreleaseActivityTest {
    /**
     * Written both into the employer row and into the parttoken preference, so the token the app
     * sends is found on this row.
     */
    private static final String TOKEN = "pr-employer";
    private StubServer server;
    private JsonObject employer;

    @Before
    public void setUp() {
        // Drops sticky events left by earlier tests, so none of them reaches the screens opened
        // here.
        EventBus.getDefault().removeAllStickyEvents();
        server = Backend.fresh();
        employer = Profiles.user(server, "13800000501", 1);
        // The employer object is the live row in the stub's data, so these properties change what
        // the server answers about this user.
        synchronized (server.data()) {
            employer.addProperty("token", TOKEN);
            employer.addProperty("verify_status", 1);
            employer.addProperty("real_name", "王建国");
        }
        // Saves the same token as the app's login token, so the form opens signed in without going
        // through login.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "parttoken", TOKEN);
    }

    /**
     * 确定 names the first missing field, in screen order, and posts nothing until all pass (duties
     * first ask for the job); the address picker wants a detail and a region; the server's refusal of
     * a head count of 0 keeps the form; the 不限 / 面议 choices (code 0) post as such.
     */
    @Test
    public void checksFieldsInOrder() {
        setCompany("北京星火科技有限公司");
        Activity form = form();
        // With nothing filled, the job is checked first; the company set above keeps the licence
        // dialog from opening.
        assertEquals("请选择职位", confirm(form));
        // Tapping duties before a job is chosen brings up a dialog, and its positive button leads
        // on to the job picker answered below.
        Screens.click(form, R.id.atv_zhizhe);
        EmployerFullTimeJobsTest.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The search only runs on the keyboard's search action, so typing alone is not enough;
        // settle is called so the results are listed before a row is tapped.
        FullTime.choose(form, picker -> {
            Screens.type(picker, R.id.et_username, "厨师");
            ((EditText) picker.findViewById(R.id.et_username)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Backend.settle();
            FullTime.clickText(picker.findViewById(R.id.rv_list), "厨师");
        });
        assertEquals("请选择学历", confirm(form));
        EmployerFullTimeJobsTest.pick(form, R.id.atv_education, "不限");
        assertEquals("请选择工作经验", confirm(form));
        EmployerFullTimeJobsTest.pick(form, R.id.atv_woke_time, "不限");
        assertEquals("请输入人数", confirm(form));
        // A head count of 0 gets past the form's own check, since the next toast is about pay; the
        // server refuses it later.
        Screens.type(form, R.id.aet_work_number, "0");
        assertEquals("请选择薪资", confirm(form));
        EmployerFullTimeJobsTest.pick(form, R.id.atv_money_get, "面议");
        assertEquals("请选择福利", confirm(form));
        Screens.click(form, R.id.atv_fuli);
        FullTime.choose(form, picker -> {
            FullTime.clickText(picker.findViewById(R.id.rv_eat_time), "休息日");
            Screens.click(picker, R.id.right2);
        });
        assertEquals("请选择工作职责", confirm(form));
        Screens.click(form, R.id.atv_zhizhe);
        FullTime.choose(form, picker -> {
            FullTime.clickText(picker.findViewById(R.id.rv_eat_time), "负责餐厅日常接待与点餐服务");
            Screens.click(picker, R.id.right2);
        });
        // The contact field is emptied to reach its check, then given a name so that the phone
        // check comes next.
        Screens.type(form, R.id.et_lianxiren, "");
        assertEquals("请输入联系人姓名", confirm(form));
        Screens.type(form, R.id.et_lianxiren, "王建国");
        // Ten digits: a number one digit short of eleven fails the phone check.
        Screens.type(form, R.id.lianxi_ophone, "1380000050");
        assertEquals("输入的手机号码错误", confirm(form));
        Screens.type(form, R.id.lianxi_ophone, "13800000501");
        // Every field on the form itself now passes; only the address is left.
        assertEquals("请选择工作地址", confirm(form));

        Screens.click(form, R.id.atv_address);
        Activity address = Screens.follow();
        // The picker checks the detail before the region, so with only the detail typed its 确定
        // still refuses.
        Screens.click(address, R.id.right2);
        assertEquals("请填写详细地址", Screens.toast());
        Screens.type(address, R.id.aet_address, "前门大街2号");
        Screens.click(address, R.id.right2);
        assertEquals("请选择地址", Screens.toast());
        // A refused 确定 leaves the picker open.
        assertFalse(address.isFinishing());
        Screens.click(address, R.id.ll_select_address);
        // The region choice is a popup window rather than a screen, found as the latest popup
        // shown in the app.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Taps the province, city and district levels and then the popup's 确定, in that order; 北京市
        // appears at two levels, so it is tapped twice.
        for (String place : new String[]{"北京市", "北京市", "西城区", "确定"}) {
            FullTime.clickText(popup, place);
        }
        Screens.click(address, R.id.right2);
        // The picker closes once both parts are given, and picking an address posts no position by
        // itself.
        assertTrue(address.isFinishing());
        synchronized (server.data()) {
            assertEquals(0, server.data().table("positions").size());
        }

        // All checks now pass, so the post is sent and the server's refusal of 0 comes back as
        // this toast; the form stays open with its fields kept.
        assertEquals("请填写招聘人数", confirm(form));
        assertFalse(form.isFinishing());
        Screens.type(form, R.id.aet_work_number, "2");
        // With 2 the post succeeds and the form closes.
        assertEquals("发布成功", confirm(form));
        assertTrue(form.isFinishing());
        synchronized (server.data()) {
            // The row is looked up by the employer's id, so only this employer's position is
            // checked.
            JsonObject p = server.data().find("positions", "user_id", Data.num(employer, "id"));
            assertEquals(20101, Data.num(p, "job_id"));
            // The four codes are checked together as a sum of 0: education, experience and pay
            // were picked as 不限 or 面议, and sex was never set on the form.
            assertEquals(0, Data.num(p, "sex") + Data.num(p, "education") + Data.num(p, "work_years") + Data.num(p, "pay_money"));
            assertEquals("4", Data.str(p, "welfare"));
            assertEquals("9", Data.str(p, "responsibility"));
            // The city id comes from the region chosen in the popup; the typed detail is posted
            // separately as address.
            assertEquals(110102, Data.num(p, "city_id"));
            assertEquals("前门大街2号", Data.str(p, "address"));
        }
    }

    /**
     * Without a company name the form asks for the business licence (the employer's profile,
     * request 1120); coming back reloads the defaults with the company now saved.
     */
    @Test
    public void asksForLicenceWithoutCompany() {
        // With no company on the row, the company field starts empty and the form shows a dialog
        // at once.
        Activity form = form();
        assertEquals("", Screens.text(form, R.id.et_company_name));
        // The dialog's positive button starts the edit screen where the licence is given.
        EmployerFullTimeJobsTest.clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent licence = Screens.started();
        assertEquals(ModifyUserInfoActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("1", licence.getStringExtra("type"));
        // The company must be saved before the result is handed back: the form reloads its
        // defaults when the result arrives and would otherwise find the company still empty.
        setCompany("北京星火科技有限公司");
        shadowOf(form).receiveResult(licence, 1120, null);
        // Lets that reload finish before the field is read.
        Backend.settle();
        assertEquals("北京星火科技有限公司", Screens.text(form, R.id.et_company_name));
    }

    /**
     * Every test opens the form through here, with fabutype set to 1.
     */
    private Activity form() {
        return Screens.open(PostreleaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostreleaseActivity.class).putExtra("fabutype", "1"));
    }

    /**
     * The form reads the company from the server when it loads, so this must run before form()
     * unless a reload is triggered afterwards.
     */
    private void setCompany(String company) {
        synchronized (server.data()) {
            employer.addProperty("company", company);
        }
    }

    /** 确定: the toast it gives. */
    private static String confirm(Activity form) {
        Screens.click(form, R.id.btn_confirm);
        return Screens.toast();
    }
}
