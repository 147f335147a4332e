/*
 * Walks the profile side of the app under Robolectric. It covers first-profile setup for a new
 * user of each identity, editing the profile, the reminder, help and feedback screens, the growth
 * record, the agreement, the invitation and push. Each test gets a fresh StubServer holding a
 * verified seeker and an employer, clicks through screens, follows the started intents and checks
 * the server rows afterwards. Screens opened for a result (avatar, ID card, licence) are opened by
 * hand from the started intent, and their result goes back through Profiles.back. Rows are changed
 * and read under the server data's lock.
 */
package jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;
import com.jph.takephoto.permission.PermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import activity.AddPicActivity;
import activity.ChangeImageView;
import activity.CompanyCodeActivity;
import activity.GrowupActivity;
import activity.Helpfeedback;
import activity.HomeActivity;
import activity.Main;
import activity.ModifyEmployeeInfoActivity;
import activity.ModifyUserInfoActivity;
import activity.RecommendedActivity;
import activity.RemindMessageActivity;
import activity.SelectIdentityActivity;
import activity.SettingEmployeeInfoActivity;
import activity.SettingUserInfoActivity;
import activity.UsedCodeActivity;
import activity.WebActivity;
import activity.activity_order.FilePage;
import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.Profiles;
import testsupport.Screens;
import utils.SharePrefUtil;
import wedgets.SwitchButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 (the first profile), 10 and 23: the profile, its settings and the rest, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * NEW_USER gets role 0 in newUser, so its login lands on the identity choice rather than Home.
     */
    private static final String NEW_USER = "13700000001";
    private static final String SEEKER = "13700000002";
    private static final String EMPLOYER = "13700000003";
    private StubServer server;
    private JsonObject seeker;
    private JsonObject employer;

    @Before
    public void setUp() {
        server = Backend.fresh();
        seeker = Profiles.user(server, SEEKER, 2);
        employer = Profiles.user(server, EMPLOYER, 1);
        synchronized (server.data()) {
            // The employer's company and title are what the edit form must show filled in.
            seeker.addProperty("real_name", "李明");
            seeker.addProperty("verify_status", 1);
            employer.addProperty("real_name", "王建国");
            employer.addProperty("company", "星火科技");
            employer.addProperty("job_name", "店长");
        }
    }

    /** Job 7, job seeker: choose the identity, then avatar, ID card and wanted job, then Home. */
    @Test
    public void seekerFirstProfile() {
        // The 17th digit of this ID number is 4, which is even; under the national ID format that
        // marks a woman, and the test expects 女 from it.
        JsonObject row = newUser("赵敏", "110101199403071248");
        Activity form = chooseIdentity(R.id.btn_found_word, SettingEmployeeInfoActivity.class);
        avatar(form, R.id.ll_avatar);
        idCard(form, R.id.ll_usercode);
        assertEquals("赵敏", Screens.text(form, R.id.et_username));
        // The ID number shows masked: the first 4 and last 4 digits are kept and the 10 between
        // are starred.
        assertEquals("1101**********1248", Screens.text(form, R.id.atv_id_code));
        assertEquals("女", Screens.text(form, R.id.tv_sex));
        Screens.click(form, R.id.ll_career_objective);
        Profiles.pick(ShadowDialog.getLatestDialog(), "服务员");
        assertEquals("服务员", Screens.text(form, R.id.tv_job));

        Screens.click(form, R.id.btn_complete);
        assertHome("foundjob");
        synchronized (server.data()) {
            // role_type 2 is the seeker and job_id 1 is the 服务员 picked. The stored avatar path
            // must name a file the server received.
            assertEquals(2, Data.num(row, "role_type"));
            assertEquals(1, Data.num(row, "job_id"));
            assertEquals(1, Data.num(row, "verify_status"));
            assertTrue(server.data().files.containsKey(Data.str(row, "real_headimg")));
        }
    }

    /** Job 7, employer: choose the identity, then avatar, ID card, company, title and licence, then Home. */
    @Test
    public void employerFirstProfile() {
        JsonObject row = newUser("周杰", "110101198801011234");
        Activity form = chooseIdentity(R.id.btn_recruitment, SettingUserInfoActivity.class);
        avatar(form, R.id.ll_pic);
        idCard(form, R.id.ll_usercode);
        assertEquals("周杰", Screens.text(form, R.id.et_username));
        Screens.type(form, R.id.et_company, "周记餐饮");
        Screens.type(form, R.id.et_job, "老板");
        licence(form);

        Screens.click(form, R.id.btn_complete);
        assertHome("recruit");
        synchronized (server.data()) {
            assertEquals(1, Data.num(row, "role_type"));
            assertEquals("周记餐饮", Data.str(row, "company"));
            assertEquals("老板", Data.str(row, "job_name"));
            assertTrue(server.data().files.containsKey(Data.str(row, "company_pic")));
        }
    }

    /** Job 23: the hub shows the profile; a new avatar is uploaded and shows from the server next time. */
    @Test
    public void profileHubWithAvatarUpload() {
        Activity hub = Profiles.hub(SEEKER);
        assertEquals("李明", Screens.text(hub, R.id.tv_username));
        Screens.click(hub, R.id.circleImageView);
        Profiles.galleryPhoto(hub);
        assertEquals("保存成功", Screens.toast());
        String path;
        synchronized (server.data()) {
            path = Data.str(seeker, "headimg");
            assertTrue(server.data().files.containsKey(path));
        }
        // Reopening the hub from its own intent reloads the profile. The saved headimg is the
        // server's base URL plus the stored path.
        Screens.open(hub.getClass(), hub.getIntent());
        assertEquals(server.baseUrl() + path, SharePrefUtil.getString(hub, "headimg", ""));
    }

    /** Job 23, employer: company and title edited, the business licence uploaded, the ID verified. */
    @Test
    public void employerEditsProfile() {
        synchronized (server.data()) {
            // The employer has an id_num, so uploading the ID card can end with verify_status 1.
            employer.addProperty("id_num", "110101198001011234");
        }
        Activity hub = Profiles.hub(EMPLOYER);
        Screens.click(hub, R.id.tv_change_user_info);
        Activity edit = Screens.follow();
        assertEquals(ModifyUserInfoActivity.class, edit.getClass());
        assertEquals("星火科技", Screens.text(edit, R.id.et_company));
        assertEquals("店长", Screens.text(edit, R.id.et_job));
        idCard(edit, R.id.ll_usercode);
        assertEquals("1101**********1234", Screens.text(edit, R.id.atv_id_code));
        licence(edit);
        Screens.type(edit, R.id.et_company, "星火餐饮");
        Screens.click(edit, R.id.btn_complete);
        assertTrue(edit.isFinishing());
        synchronized (server.data()) {
            assertEquals("星火餐饮", Data.str(employer, "company"));
            assertEquals(1, Data.num(employer, "verify_status"));
            assertTrue(server.data().files.containsKey(Data.str(employer, "company_pic")));
        }
    }

    /** Job 23, job seeker: the wanted job picked and saved, the new avatar uploaded. */
    @Test
    public void seekerEditsProfile() {
        synchronized (server.data()) {
            // The seeker starts unverified, and the editing runs from that state.
            seeker.addProperty("verify_status", 0);
        }
        Activity hub = Profiles.hub(SEEKER);
        Screens.click(hub, R.id.tv_change_user_info);
        Activity edit = Screens.follow();
        assertEquals(ModifyEmployeeInfoActivity.class, edit.getClass());
        assertEquals("李明", Screens.text(edit, R.id.et_username));
        avatar(edit, R.id.ll_avatar);
        Screens.click(edit, R.id.ll_career_objective);
        Profiles.pick(ShadowDialog.getLatestDialog(), "家教");
        Screens.click(edit, R.id.btn_complete);
        assertTrue(edit.isFinishing());
        synchronized (server.data()) {
            // 家教 is stored as job_id 4. The reopened form below must show it, and the avatar must
            // load from the server's path.
            assertEquals(4, Data.num(seeker, "job_id"));
            assertTrue(server.data().files.containsKey(Data.str(seeker, "real_headimg")));
        }
        Screens.click(hub, R.id.tv_change_user_info);
        edit = Screens.follow();
        assertEquals("家教", Screens.text(edit, R.id.tv_job));
        assertEquals(server.baseUrl() + Data.str(seeker, "real_headimg"), Profiles.glideModel(edit.findViewById(R.id.ll_cv_myself)));
    }

    /** Job 10: the reminder switches show the server's settings, and one switch saves itself. */
    @Test
    public void reminderSettings() {
        Activity hub = Profiles.hub(SEEKER);
        Screens.click(hub, R.id.iv_setting);
        Activity settings = Screens.follow();
        Screens.click(settings, R.id.ll_setting_tip);
        Activity remind = Screens.follow();
        assertEquals(RemindMessageActivity.class, remind.getClass());
        assertTrue(((SwitchButton) remind.findViewById(R.id.switch_button1)).isChecked());
        assertFalse(((SwitchButton) remind.findViewById(R.id.switch_button4)).isChecked());
        // Switch 4 saves itself when tapped: nomessage becomes 1 on the server while voice stays
        // 1.
        Screens.click(remind, R.id.switch_button4);
        synchronized (server.data()) {
            assertEquals(1, Data.num(seeker.getAsJsonObject("message_set"), "nomessage"));
            assertEquals(1, Data.num(seeker.getAsJsonObject("message_set"), "voice"));
        }
        // A new RemindMessageActivity reads the saved setting back, so switch 4 starts checked.
        remind = Screens.open(RemindMessageActivity.class);
        assertTrue(((SwitchButton) remind.findViewById(R.id.switch_button4)).isChecked());
    }

    /** Job 10: help as an expandable list, then feedback with a picture. */
    @Test
    public void helpAndFeedback() {
        Activity hub = Profiles.hub(EMPLOYER);
        // Hub menu item 6 opens help; items 5 and 4 below open the growth record and the
        // invitation.
        Profiles.menu(hub, 6);
        Activity help = Screens.follow();
        assertEquals(Helpfeedback.class, help.getClass());
        ExpandableListView list = help.findViewById(R.id.bbs_category_expandable_listview);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        // The group view is built straight from the adapter, both to read its text and to hand to
        // performItemClick.
        View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertTrue(Screens.visibleTexts(first).contains("如何注册账号？"));
        list.performItemClick(first, 0, list.getExpandableListAdapter().getGroupId(0));
        assertTrue(list.isGroupExpanded(0));

        Screens.click(help, R.id.tv_feedback_question);
        Activity feedback = Screens.follow();
        assertEquals(AddPicActivity.class, feedback.getClass());
        // With CAMERA denied, 拍照 first starts the permission request. After the grant is fed back
        // with PermissionManager's request code, the camera capture intent starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Screens.click(feedback, R.id.iv_add_pic);
        Profiles.pick(ShadowDialog.getLatestDialog(), "拍照");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Screens.started().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        feedback.onRequestPermissionsResult(PermissionManager.REQUEST_CODE, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, Screens.started().getAction());
        // The second tap on add picture takes a gallery photo; that photo is what the feedback
        // uploads.
        Screens.click(feedback, R.id.iv_add_pic);
        Profiles.galleryPhoto(feedback);
        Screens.type(feedback, R.id.et_content, "希望增加夜班订单");
        Screens.click(feedback, R.id.btn_confirm);
        assertEquals("提交成功，感谢您的反馈", Screens.toast());
        assertTrue(feedback.isFinishing());
        synchronized (server.data()) {
            // The feedback row is found by the employer's id and must carry both the text and an
            // uploaded image.
            JsonObject row = server.data().find("feedbacks", "user_id", Data.num(employer, "id"));
            assertEquals("希望增加夜班订单", Data.str(row, "content"));
            assertTrue(server.data().files.containsKey(Data.str(row, "image")));
        }
    }

    /** Job 10: the employer's growth record, from the orders the server holds. */
    @Test
    public void growthRecord() {
        // The rows go straight into the data. There are three orders with statuses 3, 4 and 0, and
        // three joins on the first order with statuses 1, 4 and 2; one join has employ_star 4 and
        // another has revoked_by 1.
        int me = Data.num(employer, "id");
        synchronized (server.data()) {
            int published = order(me, 3);
            order(me, 4);
            order(me, 0);
            join(published, 1, 4, 0);
            join(published, 4, 0, 1);
            join(published, 2, 0, 0);
        }
        Activity hub = Profiles.hub(EMPLOYER);
        Profiles.menu(hub, 5);
        Activity growth = Screens.follow();
        assertEquals(GrowupActivity.class, growth.getClass());
        assertEquals("发布次数", Screens.text(growth, R.id.atv_one));
        assertEquals("2", Screens.text(growth, R.id.baoming));
        assertEquals("1", Screens.text(growth, R.id.atv_number_chexiao));
        assertEquals("1", Screens.text(growth, R.id.act_wangcheng));
        assertEquals("9", Screens.text(growth, R.id.tv_experience_number));
        ProgressBar level = growth.findViewById(R.id.progress_bar);
        // The points still needed are the progress bar's max minus the 9 points already earned.
        assertEquals(String.valueOf(level.getMax() - 9), Screens.text(growth, R.id.tv_next_number));
        // A mean of 4, 0 and 0 would be about 1.33, so the asserted 4 means the zero stars are not
        // counted.
        assertEquals(4f, ((RatingBar) growth.findViewById(R.id.rb_evaluate)).getRating(), 0.01f);

        // Left again before its answer comes: the answer is dropped, not loaded into the closed screen.
        Profiles.menu(hub, 5);
        // Holding the data's lock keeps the answer from being built until the screen is closed and
        // destroyed.
        synchronized (server.data()) { // the server answers once the screen is gone
            ActivityController<GrowupActivity> early = Robolectric.buildActivity(GrowupActivity.class, Screens.started()).setup();
            early.get().findViewById(R.id.iv_back).performClick();
            early.pause().stop().destroy();
        }
        // Settling lets the late answer arrive. With no assert after it, the test fails only if
        // handling that answer throws.
        Backend.settle();
    }

    /** Job 10: the user agreement, from the register screen. */
    @Test
    public void userAgreement() throws Exception {
        Main main = Screens.open(Main.class);
        Screens.click(main, R.id.tv_login);
        Activity register = Screens.follow();
        Screens.click(register, R.id.tv_user_xieyi);
        Activity web = Screens.follow();
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("用户协议", Screens.text(web, R.id.title));
        WebView page = web.findViewById(R.id.wb_user_xieyi);
        // The URL that the WebView was told to load, read from its shadow.
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "api/agreement", url);
        // What the WebView gets there: the stand-in's agreement page.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("text/html;charset=utf-8", answer.header("Content-Type"));
            assertTrue(answer.body().string().contains("<h3>用户协议</h3>"));
        }
    }

    /** Job 10: invite friends: the share board, then WeChat, which is not installed here. */
    @Test
    public void inviteFriends() throws Exception {
        Activity hub = Profiles.hub(SEEKER);
        Profiles.menu(hub, 4);
        Activity invite = Screens.follow();
        assertEquals(RecommendedActivity.class, invite.getClass());
        Screens.click(invite, R.id.btn_invite_now);
        // The share board is held in a private field, so it is read by reflection.
        java.lang.reflect.Field field = RecommendedActivity.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        PopupWindow board = (PopupWindow) field.get(invite);
        assertTrue(board.isShowing());
        Screens.click(board.getContentView().findViewById(R.id.ll_weixing));
        assertFalse(board.isShowing());
        // WeChat is not installed under Robolectric, so tapping it closes the board and the share
        // reports failure.
        assertEquals("WEIXIN 分享失败", Screens.toast());
    }

    /** Job 10: push: the registration id reaches the server with the login; an opened notification shows the orders. */
    @Test
    public void pushRegistrationAndNotification() {
        // Settling first lets push registration finish and save its id under "rid" before the
        // login sends it.
        Backend.settle();
        String rid = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        assertEquals(rid, SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "rid", ""));
        Profiles.login(EMPLOYER);
        synchronized (server.data()) {
            assertEquals(rid, Data.str(employer, "rid"));
        }
        // A notification-opened broadcast for this app's package whose extra JSON carries Article
        // 1; the app answers by opening FilePage with its order tabs.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"Article\":\"1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        Backend.settle();
        Activity orders = Screens.follow();
        assertEquals(FilePage.class, orders.getClass());
        assertTrue(Screens.visibleTexts(orders.findViewById(R.id.tab_layout)).containsAll(Arrays.asList("未接单", "已撤单")));
    }

    // ---- steps ----

    private JsonObject newUser(String name, String idNum) {
        // Role 0 means no identity has been chosen yet. The name and ID number are what the forms
        // must show after the ID card upload.
        JsonObject row = Profiles.user(server, NEW_USER, 0);
        synchronized (server.data()) {
            row.addProperty("real_name", name);
            row.addProperty("id_num", idNum);
        }
        return row;
    }

    /** Logs the new user in, chooses the identity and closes the first profile's prompt (立即认证). */
    private Activity chooseIdentity(int button, Class<? extends Activity> formClass) {
        Activity choose = Profiles.login(NEW_USER);
        assertEquals(SelectIdentityActivity.class, choose.getClass());
        Screens.click(choose, button);
        Activity form = Screens.follow();
        assertEquals(formClass, form.getClass());
        // The first-profile prompt is dismissed through btn_know before the form is used.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_know));
        return form;
    }

    /** The avatar screen (ChangeImageView): a gallery photo, 保存, and back. */
    private void avatar(Activity form, int row) {
        Screens.click(form, row);
        // The avatar screen's intent is taken from the started queue and opened by hand, and
        // Profiles.back then hands its result back to the form.
        Intent request = Screens.started();
        Activity avatar = Screens.open(ChangeImageView.class, request);
        Screens.click(avatar, R.id.btn_business_up);
        Profiles.galleryPhoto(avatar);
        Screens.click(avatar, R.id.right2);
        assertEquals("保存成功", Screens.toast());
        Profiles.back(form, request, avatar);
    }

    /** The ID card screen (UsedCodeActivity): both sides from the gallery, 保存, and back. */
    private void idCard(Activity form, int row) {
        Screens.click(form, row);
        Intent request = Screens.started();
        Activity card = Screens.open(UsedCodeActivity.class, request);
        Screens.click(card, R.id.btn_id_card_front);
        Profiles.galleryPhoto(card);
        Screens.click(card, R.id.btn_id_card_back);
        Profiles.galleryPhoto(card);
        Screens.click(card, R.id.right2);
        // Saving with both sides uploaded finishes the ID card screen.
        assertTrue(card.isFinishing());
        Profiles.back(form, request, card);
    }

    /** The business licence screen (CompanyCodeActivity): a gallery photo, 保存, and back. */
    private void licence(Activity form) {
        Screens.click(form, R.id.ll_valid_document);
        Intent request = Screens.started();
        Activity licence = Screens.open(CompanyCodeActivity.class, request);
        Screens.click(licence, R.id.btn_company_code);
        Profiles.galleryPhoto(licence);
        Screens.click(licence, R.id.right2);
        Profiles.back(form, request, licence);
        // The form's licence line confirms that the result came back from the licence screen.
        assertEquals("营业执照已上传", Screens.text(form, R.id.atv_yingyecode));
    }

    private static void assertHome(String identity) {
        // The next started intent must be Home, and its identitytype extra names the chosen
        // identity: foundjob or recruit.
        Intent home = Screens.started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(identity, home.getStringExtra("identitytype"));
    }

    /**
     * Inserts an order row directly, bypassing the app, and returns the id the insert assigned.
     * The caller holds the data's lock.
     */
    private int order(int employerId, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", employerId);
        o.addProperty("status", status);
        return Data.num(server.data().insert("orders", o), "id");
    }

    /**
     * Inserts a join row for the seeker on the given order, directly into the data; the caller
     * holds the lock.
     */
    private void join(int orderId, int status, int employStar, int revokedBy) {
        JsonObject j = new JsonObject();
        j.addProperty("order_id", orderId);
        j.addProperty("user_id", Data.num(seeker, "id"));
        j.addProperty("status", status);
        j.addProperty("employ_star", employStar);
        j.addProperty("revoked_by", revokedBy);
        server.data().insert("joins", j);
    }
}
