/*
 * Checks the rules of the profile screens against a fresh stub server in Robolectric, reading
 * toasts, the intent a tap started, Glide models on image views, and the server's tables
 * afterwards. setUp makes one user with identity 1. Each test changes that user's row while
 * holding the lock on server.data(), and only then signs in or opens a hub, because the screens
 * read the row when they load. The helpers answer and menus rely on Screens.started handing back
 * started intents one at a time. Leftover intents are therefore consumed or drained before the tap
 * whose result is checked.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import activity.activity_order.FilePage;
import server.Data;
import server.StubServer;
import testsupport.Backend;
import testsupport.Profiles;
import testsupport.Screens;
import utils.SharePrefUtil;
import wedgets.SwitchButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the profile screens: their checks, refusals, error answers and what they show where. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private StubServer server;
    private JsonObject user;

    @Before
    public void setUp() {
        server = Backend.fresh();
        // Identity 1 gets the hub menu with the invoice row; the identity 2 users made in the
        // tests get the menu without it.
        user = Profiles.user(server, "13700000009", 1);
    }

    /** Both sides are needed; each photo shows on its own side; a token the server no longer knows logs out. */
    @Test
    public void idCardSidesAndLoggedOutAnswer() {
        Profiles.signedIn(server, user);
        UsedCodeActivity card = Screens.open(UsedCodeActivity.class);
        // Confirming with neither side chosen stops on the screen and starts nothing.
        Screens.click(card, R.id.right2);
        assertEquals("请选择两张图片", Screens.toast());
        assertNull(Screens.started());

        ImageView front = card.findViewById(R.id.iv_id_card_front);
        ImageView back = card.findViewById(R.id.iv_id_card_back);
        // Each button fills only its own view: after the front, the back view still carries no
        // Glide tag.
        Screens.click(card, R.id.btn_id_card_front);
        File frontPhoto = Profiles.galleryPhoto(card);
        assertEquals(frontPhoto.getAbsolutePath(), Profiles.glideModel(front));
        assertNull(back.getTag());
        Screens.click(card, R.id.btn_id_card_back);
        File backPhoto = Profiles.galleryPhoto(card);
        assertEquals(backPhoto.getAbsolutePath(), Profiles.glideModel(back));
        // Choosing the back leaves the front's photo in place.
        assertEquals(frontPhoto.getAbsolutePath(), Profiles.glideModel(front));

        // Changing the row's token makes the token the app holds unknown to the server, which then
        // answers token不存在.
        synchronized (server.data()) {
            user.addProperty("token", "another-device");
        }
        Screens.click(card, R.id.right2);
        assertEquals("token不存在", Screens.toast());
        // On that answer the app starts Main and the saved parttoken reads empty instead of the
        // default; the upload left verify_status at 0.
        assertEquals(Main.class.getName(), Screens.started().getComponent().getClassName());
        assertEquals("", SharePrefUtil.getString(card, "parttoken", "x"));
        assertEquals(0, Data.num(user, "verify_status"));
    }

    /** The first profile's checks, in order; 以后再说 leads to Home for either identity. */
    @Test
    public void firstProfileChecksAndLater() {
        Profiles.signedIn(server, user);
        SettingUserInfoActivity form = Screens.open(SettingUserInfoActivity.class);
        Screens.click(form, R.id.btn_complete);
        assertEquals("请用户头像", Screens.toast());
        // The avatar row's screen is answered with code 1000 and the touxing and touxingpath
        // extras, which the form takes as a chosen avatar.
        answer(form, R.id.ll_pic, 1000, new Intent().putExtra("touxing", "1").putExtra("touxingpath", "/x.jpg"));
        Screens.click(form, R.id.btn_complete);
        assertEquals("请上传身份证", Screens.toast());
        // The ID row's screen is answered with code 1100 and a name and ID number.
        answer(form, R.id.ll_usercode, 1100, new Intent().putExtra("name", "周杰").putExtra("idcode", "110101198801011234"));
        Screens.click(form, R.id.btn_complete);
        assertEquals("请填写公司", Screens.toast());
        Screens.type(form, R.id.et_company, "周记");
        Screens.click(form, R.id.btn_complete);
        // The checks stop at the title, so nothing was saved and the typed company is not on the
        // row.
        assertEquals("请填写职位", Screens.toast());
        assertEquals("", Data.str(user, "company"));
        // The form's dialog offers 以后再说, which goes to Home as the employer side.
        later(form, "recruit");

        // The job seeker's first profile is opened for the same signed-in user; its first check
        // has its own wording, and its 以后再说 passes foundjob.
        SettingEmployeeInfoActivity seeker = Screens.open(SettingEmployeeInfoActivity.class);
        Screens.click(seeker, R.id.btn_complete);
        assertEquals("请上传用户头像", Screens.toast());
        later(seeker, "foundjob");
    }

    /**
     * The employer's edit screen shows the saved avatar and licence from the server, refuses a new
     * avatar or ID once verified, and needs company and title; unverified, the avatar screen shows
     * the saved avatar.
     */
    @Test
    public void employerEditRules() {
        // A verified employer whose avatar and licence are stored as paths relative to the server.
        synchronized (server.data()) {
            user.addProperty("verify_status", 1);
            user.addProperty("company", "星火科技");
            user.addProperty("real_headimg", "uploads/7.jpg");
            user.addProperty("company_pic", "uploads/8.jpg");
        }
        Profiles.signedIn(server, user);
        ModifyUserInfoActivity edit = Screens.open(ModifyUserInfoActivity.class);
        // The avatar is loaded from the server's base URL joined with the stored path.
        assertEquals(server.baseUrl() + "uploads/7.jpg", Profiles.glideModel(edit.findViewById(R.id.civ_imageview)));
        // Once verified, both rows refuse with a toast and start no screen.
        Screens.click(edit, R.id.ll_pic);
        assertEquals("用户已认证", Screens.toast());
        Screens.click(edit, R.id.ll_usercode);
        assertEquals("用户已认证", Screens.toast());
        assertNull(Screens.started());
        // A lone space counts as no company, so the check trims the text.
        Screens.type(edit, R.id.et_company, " ");
        Screens.click(edit, R.id.btn_complete);
        assertEquals("请填写公司名称", Screens.toast());
        Screens.type(edit, R.id.et_company, "星火餐饮");
        Screens.click(edit, R.id.btn_complete);
        assertEquals("请填写职位名称", Screens.toast());
        // The refused save left the stored company unchanged.
        assertEquals("星火科技", Data.str(user, "company"));

        // The licence screen is opened with the intent the edit screen started, so it gets that
        // intent's extras.
        Screens.click(edit, R.id.ll_valid_document);
        CompanyCodeActivity licence = Screens.open(CompanyCodeActivity.class, Screens.started());
        assertEquals(server.baseUrl() + "uploads/8.jpg", Profiles.glideModel(licence.findViewById(R.id.iv_company_code)));
        Screens.click(licence, R.id.right2);
        assertEquals("请选择营业执照图片", Screens.toast());

        // The edit screen is opened again so that it reads the new status; unverified, the avatar
        // row now starts the avatar screen.
        synchronized (server.data()) {
            user.addProperty("verify_status", 0);
        }
        edit = Screens.open(ModifyUserInfoActivity.class);
        Screens.click(edit, R.id.ll_pic);
        ChangeImageView avatar = Screens.open(ChangeImageView.class, Screens.started());
        assertEquals(server.baseUrl() + "uploads/7.jpg", Profiles.glideModel(avatar.findViewById(R.id.iv_switch_identity)));
        // The avatar screen refuses 确定 until a new picture is chosen, even though the saved one is
        // shown.
        Screens.click(avatar, R.id.right2);
        assertEquals("请选择图片", Screens.toast());
    }

    /** Each reminder switch shows and saves its own setting. */
    @Test
    public void eachReminderSwitchIsItsOwnSetting() {
        // The four settings alternate 0 and 1, so a switch that read a neighbour's value would
        // show the wrong state.
        JsonObject set = new JsonObject();
        set.addProperty("voice", 0);
        set.addProperty("shake", 1);
        set.addProperty("sms", 0);
        set.addProperty("nomessage", 1);
        synchronized (server.data()) {
            user.add("message_set", set);
        }
        Profiles.signedIn(server, user);
        RemindMessageActivity remind = Screens.open(RemindMessageActivity.class);
        int[] switches = {R.id.switch_button1, R.id.switch_button2, R.id.switch_button3, R.id.switch_button4};
        List<Boolean> shown = new ArrayList<>();
        // Each switch's shown state is read before it is tapped, and the tap flips it.
        for (int id : switches) {
            shown.add(((SwitchButton) remind.findViewById(id)).isChecked());
            Screens.click(remind, id);
        }
        assertEquals(Arrays.asList(false, true, false, true), shown);
        synchronized (server.data()) {
            // Every setting was flipped and saved under its own key; the object is compared as a
            // JSON string, so key order is checked too.
            assertEquals("{\"voice\":1,\"shake\":0,\"sms\":1,\"nomessage\":0}", user.getAsJsonObject("message_set").toString());
        }
    }

    /** Feedback needs text; text alone is sent without a picture. */
    @Test
    public void feedbackNeedsText() {
        Profiles.signedIn(server, user);
        AddPicActivity feedback = Screens.open(AddPicActivity.class);
        // Text of spaces only counts as no feedback.
        Screens.type(feedback, R.id.et_content, "   ");
        Screens.click(feedback, R.id.btn_confirm);
        assertEquals("请输入反馈内容", Screens.toast());
        assertEquals(0, server.data().table("feedbacks").size());
        Screens.type(feedback, R.id.et_content, "很好用");
        Screens.click(feedback, R.id.btn_confirm);
        assertTrue(feedback.isFinishing());
        synchronized (server.data()) {
            JsonObject row = server.data().find("feedbacks", "user_id", Data.num(user, "id"));
            assertEquals("很好用", Data.str(row, "content"));
            // Without a picture, the image field is stored as an empty string.
            assertEquals("", Data.str(row, "image"));
        }
    }

    /** The job seeker's growth record counts sign-ups, cancellations and own revocations, and the employers' stars. */
    @Test
    public void seekerGrowthRecord() {
        // A second user with identity 2, the job seeker whose record is checked.
        JsonObject seeker = Profiles.user(server, "13700000008", 2);
        synchronized (server.data()) {
            seeker.addProperty("verify_status", 1);
            // One order of the first user, with status 3, that every join below points to.
            JsonObject order = new JsonObject();
            order.addProperty("user_id", Data.num(user, "id"));
            order.addProperty("status", 3);
            int id = Data.num(server.data().insert("orders", order), "id");
            // Each triple is a join's status, recruit_star and revoked_by. Only two joins carry a
            // star, 5 and 3, and the rating bar's 4 is their mean.
            int[][] joins = {{1, 5, 0}, {-1, 0, 0}, {4, 0, 2}, {4, 0, 1}, {2, 3, 0}};
            for (int[] j : joins) {
                JsonObject row = new JsonObject();
                row.addProperty("order_id", id);
                row.addProperty("user_id", Data.num(seeker, "id"));
                row.addProperty("status", j[0]);
                row.addProperty("recruit_star", j[1]);
                row.addProperty("revoked_by", j[2]);
                server.data().insert("joins", row);
            }
        }
        // Index 5 counts every adapter row, including the resume row, which opens only a dialog;
        // that is why it reaches the growth screen.
        Activity hub = Profiles.hub("13700000008");
        Profiles.menu(hub, 5);
        Activity growth = Screens.follow();
        assertEquals("报名次数", Screens.text(growth, R.id.atv_one));
        assertEquals(Arrays.asList("5", "1", "1", "15"), Arrays.asList(Screens.text(growth, R.id.baoming),
                Screens.text(growth, R.id.atv_number_chexiao), Screens.text(growth, R.id.act_wangcheng),
                Screens.text(growth, R.id.tv_experience_number)));
        assertEquals(4f, ((android.widget.RatingBar) growth.findViewById(R.id.rb_evaluate)).getRating(), 0.01f);
    }

    /** The hub's menu rows open their screens, for each identity; the resume needs a verified job seeker. */
    @Test
    public void hubMenusForEachIdentity() {
        // Adds the job seeker so the second hub can be opened with that phone.
        Profiles.user(server, "13700000008", 2);
        assertEquals(Arrays.asList("FilePage", "MyPartTimeWorkActivity", "PurseActivity", "InvoiceActivity",
                "RecommendedActivity", "GrowupActivity", "Helpfeedback"), menus(Profiles.hub("13700000009")));
        List<String> seeker = menus(Profiles.hub("13700000008"));
        assertEquals(Arrays.asList("FilePage", "MyPartTimeWorkActivity", "PurseActivity",
                "RecommendedActivity", "GrowupActivity", "Helpfeedback"), seeker);
        // The seeker was never verified, so the resume row shows a dialog instead of a screen and
        // is left out of the list.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 我的简历: verify first
    }

    // ---- steps ----

    /** Taps the row that opens a screen for a result, and hands back the answer that screen gives. */
    private static void answer(Activity form, int row, int resultCode, Intent data) {
        // The intent the row started is handed back as the request, so the form matches it to its
        // own request; settle lets any server call the result makes finish before the next check.
        Screens.click(form, row);
        shadowOf(form).receiveResult(Screens.started(), resultCode, data);
        Backend.settle();
    }

    /**
     * Taps the dialog's atv_cancal button, then checks that Home starts with the given identity
     * and that the form is finishing.
     */
    private static void later(Activity form, String identity) {
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.atv_cancal));
        Intent home = Screens.started();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(identity, home.getStringExtra("identitytype"));
        assertTrue(form.isFinishing());
    }

    /** The screens that the hub's rows open, in order (rows that open none are left out). */
    private static List<String> menus(Activity hub) {
        RecyclerView rows = hub.findViewById(R.id.recycler_view_set);
        List<String> opened = new ArrayList<>();
        // The count comes from the adapter, so every row is tapped, not only the visible ones.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            while (Screens.started() != null) {
                // screens started before: not this row's
            }
            Profiles.menu(hub, i);
            Intent started = Screens.started();
            if (started != null) {
                // Keeps only the simple class name: everything up to the last dot is removed,
                // whatever prefix the short name has.
                opened.add(started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            }
        }
        return opened;
    }
}
