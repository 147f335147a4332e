/*
 * Runs the app's start and account flows through its screens against a server seeded with sample
 * accounts, with the phone placed in Beijing before each test. The flows covered are the splash,
 * password and quick login, registration, password reset, phone binding and change, identity
 * choice and switching, logout, and Home's areas. The checks cover which activity was started, the
 * toasts, the shared preferences the app stores, and the server's user records. Accounts supplies
 * login, save and stored, Screens drives clicks and text, and the local helpers cover failed
 * logins, the path to settings, started class names and dialog texts.
 */
package jobs;

import activity.ApplicationHallActivity;
import activity.ChangePasswordActivity;
import activity.HomeActivity;
import activity.Main;
import activity.ModifyPhoneActivity;
import activity.MyPartTimeWorkActivity;
import activity.MyUserInfo;
import activity.PartTimeWorkActivity;
import activity.PurseActivity;
import activity.RecruitmentActivity;
import activity.RecruitmenthallActivity;
import activity.Register;
import activity.SelectIdentityActivity;
import activity.SettingActivity;
import activity.SettingEmployeeInfoActivity;
import activity.SettingUserInfoActivity;
import activity.SwitchIdentityActivity;
import activity.activity_order.FilePage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.baidu.mapapi.map.MapView;
import com.example.administrator.part.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import testsupport.Accounts;
import testsupport.Backend;
import testsupport.Phone;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Accounts.EMPLOYER;
import static testsupport.Accounts.NO_ROLE;
import static testsupport.Accounts.PASSWORD;
import static testsupport.Accounts.SEEKER;
import static testsupport.Accounts.login;
import static testsupport.Accounts.save;
import static testsupport.Accounts.stored;
import static testsupport.Accounts.toLogin;
import static testsupport.Accounts.user;
import static testsupport.Screens.click;
import static testsupport.Screens.text;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;

/**
 * The start and the account jobs (1-9), from the app's launcher against the stand-in server with its
 * sample accounts (employers and job seekers located in Beijing, one account with no role yet), the
 * phone in Beijing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Replaced in setUp before every test, so no user record carries over between tests.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = Accounts.withSamples();
        Phone.inBeijing();
    }

    @Test
    public void splashCountsDownOrIsTappedToLogin() {
        Activity loading = Phone.launch();
        // The countdown starts at 3; after three seconds the splash starts Main by itself.
        assertEquals("跳过 3", text(loading, R.id.tv_countdown));
        Screens.waitFor(Duration.ofSeconds(3));
        assertEquals(Main.class.getName(), startedName());

        // A tap on the countdown skips the wait and also leads to Main.
        click(Phone.launch(), R.id.tv_countdown);
        assertEquals(Main.class.getName(), startedName());
    }

    @Test
    public void splashLogsInWithTheStoredLoginOrOpensHomeWithTheStoredToken() {
        // A stored username and password make the splash log in rather than show the login screen.
        save("username", SEEKER);
        save("password", PASSWORD);
        click(Phone.launch(), R.id.tv_countdown);
        assertEquals(HomeActivity.class.getName(), startedName());
        // Once the tap has moved on, the countdown running out starts nothing further.
        Screens.waitFor(Duration.ofSeconds(3));
        assertNull(Screens.started());
        Activity home = Phone.runFrom(Phone.launch());
        assertEquals("foundjob", home.getIntent().getStringExtra("identitytype"));
        assertEquals(user(server, SEEKER).get("token").getAsString(), stored("parttoken"));

        // An empty username but a stored token and login_type "recruit" take the token path, with
        // no login.
        save("username", "");
        save("parttoken", "token-employer");
        save("login_type", "recruit");
        save("verifey_type", "");
        home = Phone.runFrom(Phone.launch());
        assertTrue(home instanceof HomeActivity);
        assertEquals("recruit", home.getIntent().getStringExtra("identitytype"));
        // No login: Home works with the stored token and loads the verification status.
        assertEquals("token-employer", user(server, EMPLOYER).get("token").getAsString());
        // verifey_type was stored empty, so its "1" could only have come from the server's
        // verification status.
        assertEquals("1", stored("verifey_type"));
    }

    /** A refused stored password leads to the login screen; a stored quick login stays in Home. */
    @Test
    public void splashOpensLoginWhenTheStoredLoginIsRefusedAndHomeAfterAStoredQuickLogin() {
        save("username", SEEKER);
        // The stored password no longer matches, so the launch ends on Main.
        save("password", "changed1");
        assertTrue(Phone.runFrom(Phone.launch()) instanceof Main);

        synchronized (server.data()) {
            user(server, SEEKER).addProperty("openid", "wx-openid-2");
        }
        save("username", "");
        // The key is "opendid" as the app stores it; an empty username makes the launch use it.
        save("opendid", "wx-openid-2");
        Activity home = Phone.runFrom(Phone.launch());
        assertEquals("foundjob", home.getIntent().getStringExtra("identitytype"));
        assertEquals(user(server, SEEKER).get("token").getAsString(), stored("parttoken")); // Main would clear it
    }

    @Test
    public void passwordLoginGoesByRole() {
        Main main = toLogin();
        // With nothing typed, tv_register shows the missing-username toast.
        click(main, R.id.tv_register);
        assertEquals("请输入用户名", toast());
        assertEquals("密码错误", loginFails(main, SEEKER, "wrong123"));

        Activity home = login(main, SEEKER, PASSWORD);
        assertEquals("foundjob", home.getIntent().getStringExtra("identitytype"));
        assertEquals(user(server, SEEKER).get("token").getAsString(), stored("parttoken"));
        assertEquals(SEEKER, stored("username"));
        // No avatar yet, so the stored headimg is the server's base URL alone.
        assertEquals(server.baseUrl(), stored("headimg")); // the avatar's URL (none yet) on the server
        assertEquals("recruit", login(toLogin(), EMPLOYER, PASSWORD).getIntent().getStringExtra("identitytype"));
        // An account with no role goes to identity selection instead of Home.
        assertTrue(login(toLogin(), NO_ROLE, PASSWORD) instanceof SelectIdentityActivity);
    }

    @Test
    public void quickLoginShowsMainsFailureWithoutPlatformApps() {
        Main main = toLogin();
        // Each of the three platform icons toasts 授权失败 and starts nothing, and Main stays open.
        for (int icon : new int[]{R.id.iv_qq, R.id.iv_wechat, R.id.iv_weibo}) {
            click(main, icon);
            assertEquals("授权失败", toast());
            assertNull(Screens.started());
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        Main main = toLogin();
        click(main, R.id.tv_login);
        // The intent is kept so that Main can receive the registration's result later.
        Intent toRegister = Screens.started();
        Register register = Screens.open(Register.class, toRegister);
        String phone = "13900000004";
        type(register, R.id.et_phone_number, phone);
        click(register, R.id.btn_validate_code);
        // Sending the code disables the button and starts its countdown at 59 seconds.
        assertEquals("59秒后重新获取", text(register, R.id.btn_validate_code));
        assertFalse(register.findViewById(R.id.btn_validate_code).isEnabled());
        // smsCode reads the code the server issued for this phone.
        type(register, R.id.et_validate_code, server.smsCode(phone));
        type(register, R.id.et_password, "24681357");
        type(register, R.id.et_confirm_password, "24681357");
        type(register, R.id.aet_yaoqingcode, "EMP001");
        click(register, R.id.btn_register);
        assertEquals("恭喜您零工王注册成功 ", toast());
        Screens.waitFor(Duration.ofMillis(1500));
        assertTrue(register.isFinishing());
        // The registration finishes with result code 1119. Main receives it with the result
        // intent, which fills the username field.
        assertEquals(1119, shadowOf(register).getResultCode());

        // The inviter (the sample employer, invite code EMP001) earns the referral's work coins.
        assertEquals(1, user(server, phone).get("inviter_id").getAsInt());
        // The inviter's credit reads 25 after the referral.
        assertEquals(25, user(server, EMPLOYER).get("credit").getAsInt());
        shadowOf(main).receiveResult(toRegister, 1119, shadowOf(register).getResultIntent());
        assertEquals(phone, text(main, R.id.et_username));
        assertTrue(login(main, phone, "24681357") instanceof SelectIdentityActivity);
    }

    @Test
    public void forgottenOrChangedPasswordIsResetWithSmsCode() {
        Main main = toLogin();
        click(main, R.id.tv_forget_password);
        ChangePasswordActivity reset = (ChangePasswordActivity) Screens.follow();
        assertEquals("忘记密码", text(reset, R.id.title));
        type(reset, R.id.et_phone_number, SEEKER);
        click(reset, R.id.btn_validate_code);
        type(reset, R.id.et_validate_code, server.smsCode(SEEKER));
        type(reset, R.id.et_password, "abc12345");
        type(reset, R.id.et_confirm_password, "abc12345");
        click(reset, R.id.btn_register);
        assertEquals("修改成功", toast());
        assertTrue(reset.isFinishing());

        // The old password is now refused.
        assertEquals("密码错误", loginFails(main, SEEKER, PASSWORD));
        Activity home = login(main, SEEKER, "abc12345");

        // From the settings: the phone is the account's; the change logs out.
        SettingActivity settings = settings(home);
        click(settings, R.id.ll_change_password);
        ChangePasswordActivity change = (ChangePasswordActivity) Screens.follow();
        assertEquals("修改密码", text(change, R.id.title));
        // The phone field is filled with the account's own phone.
        assertEquals(SEEKER, text(change, R.id.et_phone_number));
        click(change, R.id.btn_validate_code);
        type(change, R.id.et_validate_code, server.smsCode(SEEKER));
        type(change, R.id.et_password, "xyz98765");
        type(change, R.id.et_confirm_password, "xyz98765");
        click(change, R.id.btn_register);
        // Changing the password logs out: Main starts, the token and password are cleared, and the
        // server holds the new password.
        assertEquals(Main.class.getName(), startedName());
        assertEquals("", stored("parttoken"));
        assertEquals("", stored("password"));
        assertEquals("xyz98765", user(server, SEEKER).get("password").getAsString());
    }

    @Test
    public void quickLoginBindsAPhoneAndChangingThePhoneLogsOut() {
        // Main's own step after a platform sign-in (the stand-in never signs in): the server's quick login.
        Main main = toLogin();
        save("rid", "push-rid-7");
        // getQuickLogin is called with an openid, its type, an empty value and a nickname. An
        // openid no account has leads to phone binding.
        main.getQuickLogin("qq-openid-7", "qq", "", "QQ用户");
        Backend.settle();
        ModifyPhoneActivity bind = (ModifyPhoneActivity) Screens.follow();
        assertEquals("确认绑定", text(bind, R.id.btn_confirm_modify));
        String phone = "13900000007";
        type(bind, R.id.et_new_phone, phone);
        click(bind, R.id.btn_validate_code);
        type(bind, R.id.et_validate_code, server.smsCode(phone));
        // Binding creates the user for the phone, carrying the openid and the rid stored before.
        click(bind, R.id.btn_confirm_modify);
        assertEquals(SelectIdentityActivity.class.getName(), startedName());
        assertEquals("qq-openid-7", user(server, phone).get("openid").getAsString());
        assertEquals("push-rid-7", user(server, phone).get("rid").getAsString());

        SettingActivity settings = settings(login(toLogin(), SEEKER, PASSWORD));
        click(settings, R.id.ll_modify_phone);
        ModifyPhoneActivity change = (ModifyPhoneActivity) Screens.follow();
        assertEquals(SEEKER, text(change, R.id.et_new_phone));
        type(change, R.id.et_new_phone, "13900000008");
        click(change, R.id.btn_validate_code);
        type(change, R.id.et_validate_code, server.smsCode("13900000008"));
        // After the change the old phone has no user, and the new phone logs in with the same
        // password.
        click(change, R.id.btn_confirm_modify);
        assertEquals(Main.class.getName(), startedName());
        assertEquals("", stored("parttoken"));
        assertNull(user(server, SEEKER));
        assertTrue(login(toLogin(), "13900000008", PASSWORD) instanceof HomeActivity);
    }

    @Test
    public void choosingAnIdentitySetsTheRoleAndOpensTheFirstProfile() {
        Activity select = login(toLogin(), NO_ROLE, PASSWORD);
        // Choosing the seeker side sets role_type 2 and opens SettingEmployeeInfoActivity; the
        // recruiter side then sets 1 and opens SettingUserInfoActivity.
        click(select, R.id.btn_found_word);
        assertEquals(2, user(server, NO_ROLE).get("role_type").getAsInt());
        Activity profile = Screens.follow();
        assertTrue(profile instanceof SettingEmployeeInfoActivity);
        assertFalse(profile.isFinishing());

        click(select, R.id.btn_recruitment);
        assertEquals(1, user(server, NO_ROLE).get("role_type").getAsInt());
        assertTrue(Screens.follow() instanceof SettingUserInfoActivity);
    }

    @Test
    public void switchingIdentityOpensTheOtherHomeAndLogOutReturnsToLogin() {
        SettingActivity settings = settings(login(toLogin(), SEEKER, PASSWORD));
        click(settings, R.id.ll_switch_identity);
        SwitchIdentityActivity change = (SwitchIdentityActivity) Screens.follow();
        assertEquals("您当前的身份是“应聘方”", text(change, R.id.tv_switch_identity));
        click(change, R.id.btn_switch_identity);
        // Switching makes the seeker an employer: role_type 1 and a Home with identitytype
        // "recruit".
        Activity home = Phone.runFrom(change);
        assertEquals("recruit", home.getIntent().getStringExtra("identitytype"));
        assertEquals(1, user(server, SEEKER).get("role_type").getAsInt());

        settings = settings(home);
        // Logout clears the token and username, so a new launch stops at Main.
        click(settings, R.id.btn_log_out);
        assertEquals(Main.class.getName(), startedName());
        assertEquals("", stored("parttoken"));
        assertEquals("", stored("username"));
        assertTrue(Phone.runFrom(Phone.launch()) instanceof Main);
    }

    @Test
    public void homeShowsCityNearbyUsersVersionAndOpensEachAreaForBothIdentities() {
        synchronized (server.data()) {
            // is_new_user 1 makes Home show the new-user prompt and grant its coins.
            user(server, SEEKER).addProperty("is_new_user", 1);
        }
        // Each row holds the account, then the part-time list, the manage screen and its
        // managementtype, then the full-time list and manage screen.
        String[][] cases = {
                {SEEKER, PartTimeWorkActivity.class.getName(), FilePage.class.getName(), "order",
                        RecruitmenthallActivity.class.getName(), MyPartTimeWorkActivity.class.getName()},
                {EMPLOYER, RecruitmentActivity.class.getName(), FilePage.class.getName(), "labor",
                        ApplicationHallActivity.class.getName(), MyPartTimeWorkActivity.class.getName()},
        };
        for (String[] c : cases) {
            HomeActivity home = (HomeActivity) login(toLogin(), c[0], PASSWORD);
            assertEquals("北京市", text(home, R.id.title));
            assertEquals(110100, user(server, c[0]).get("city_id").getAsInt());
            // The version dialog shows for both identities.
            assertTrue(dialogTexts().contains("发现新版本：1.1"));
            // The users of the other role located in Beijing: two employers, or two job seekers.
            assertEquals(2, ((MapView) home.findViewById(R.id.map_view)).getMap().getOverlays().size());

            click(home, R.id.ll_recruitment);
            Intent list = Screens.started();
            assertEquals(c[1], list.getComponent().getClassName());
            click(home, R.id.ll_manager);
            Intent manage = Screens.started();
            assertEquals(c[2], manage.getComponent().getClassName());
            assertEquals(c[3], manage.getStringExtra("managementtype"));
            // tv_full_time switches Home to full time, so the same two areas open the full-time
            // screens.
            click(home, R.id.tv_full_time);
            click(home, R.id.ll_recruitment);
            assertEquals(c[4], startedName());
            click(home, R.id.ll_manager);
            assertEquals(c[5], startedName());
            click(home, R.id.circle);
            assertEquals(MyUserInfo.class.getName(), startedName());
            click(home, R.id.right2);
            assertEquals(PurseActivity.class.getName(), startedName());
        }
        // The new user's prompt showed, and the server gave the new-user work coins once.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // After two logins the flag is 0 and the credit is 20, so the coins were granted once.
        assertEquals(0, user(server, SEEKER).get("is_new_user").getAsInt());
        assertEquals(20, user(server, SEEKER).get("credit").getAsInt());
    }

    /** A login that opens nothing; answers the toast it shows. */
    static String loginFails(Main main, String phone, String password) {
        // Returning main itself means the login opened no other screen.
        assertTrue(login(main, phone, password) == main);
        return toast();
    }

    /** Home → the avatar (MyUserInfo) → its settings button. */
    static SettingActivity settings(Activity home) {
        click(home, R.id.circle);
        Activity info = Screens.follow();
        click(info, R.id.iv_setting);
        return (SettingActivity) Screens.follow();
    }

    static String startedName() {
        Intent intent = Screens.started();
        // Null when nothing was started, instead of failing on a missing component.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing contribute texts; ones already dismissed are skipped.
            if (dialog.isShowing()) {
                texts.addAll(Screens.visibleTexts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }
}
