/*
 * Robolectric tests that drive the account screens against a stub server holding sample accounts,
 * which setUp rebuilds for each test. Screens.type and Screens.click fill in and press views, and
 * each check reads the latest toast after ShadowToast.reset has cleared older ones. Register and
 * password reset are tested first with tables of form input and expected message, whose row order
 * follows the order of the checks, then with real codes from the stub server. The last test stores
 * login values and follows the app from launch to the screen it ends on.
 */
package activity;

import android.app.Activity;
import android.content.Intent;

import com.example.administrator.part.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Data;
import server.StubServer;
import testsupport.Accounts;
import testsupport.Phone;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Accounts.EMPLOYER;
import static testsupport.Accounts.NO_ROLE;
import static testsupport.Accounts.PASSWORD;
import static testsupport.Accounts.SEEKER;
import static testsupport.Accounts.save;
import static testsupport.Accounts.stored;
import static testsupport.Screens.click;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;

/**
 * The rules the account screens rest on: the register and reset checks (Register.check and
 * ChangePasswordActivity.checkPass with HttpUtil.check/checkpassword), the server's code checks as the
 * screens show them, and where each way of logging in leads by role.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * A new stub with the sample accounts for each test, queried afterwards for sent codes and
     * stored accounts.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = Accounts.withSamples();
        Phone.inBeijing();
    }

    @Test
    public void registerChecksTheFormInOrderThenTheServerChecksPhoneInviterAndCode() {
        Register register = Screens.open(Register.class);
        // Each row breaks only the check under test and passes those before it. The 10-digit phone
        // fails on format before the code is looked at, and 1234567 passes the 6-16 rule but fails
        // the 8-digit one that follows.
        String[][] cases = {
                // phone, code, password, confirmation, invite code -> what the user is told
                {"", "123456", "12345678", "12345678", "", "手机号不能为空"},
                {"1390000001", "123456", "12345678", "12345678", "", "手机号不正确"},
                {"13900000001", "", "12345678", "12345678", "", "验证码"},
                {"13900000001", "123456", "", "", "", "密码不能为空"},
                {"13900000001", "123456", "abc", "abc", "", "密码为6-16位字母或数字"},
                {"13900000001", "123456", "1234_678", "1234_678", "", "密码为6-16位字母或数字"},
                {"13900000001", "123456", "12345678", "12345687", "", "两次密码不同"},
                {"13900000001", "123456", "1234567", "1234567", "", "请输入8位数字密码"},
                // the form passes: the server's answers
                {SEEKER, "123456", "12345678", "12345678", "", "已注册账号无法重复注册"},
                {"13900000001", "123456", "12345678", "12345678", "NOSUCH", "邀请码不存在"},
                {"13900000001", "123456", "12345678", "12345678", "", "验证码错误"},
        };
        for (String[] c : cases) {
            type(register, R.id.et_phone_number, c[0]);
            type(register, R.id.et_validate_code, c[1]);
            type(register, R.id.et_password, c[2]);
            type(register, R.id.et_confirm_password, c[3]);
            type(register, R.id.aet_yaoqingcode, c[4]);
            ShadowToast.reset();
            click(register, R.id.btn_register);
            // The row's phone and passwords head the failure message so a failing row can be
            // found.
            assertEquals(c[0] + "/" + c[2] + "/" + c[3], c[5], toast());
        }
        // The send-code button runs the same phone checks before asking the server for a code.
        for (String[] c : new String[][]{{"", "手机号不能为空"}, {"1390000001", "手机号不正确"}}) {
            type(register, R.id.et_phone_number, c[0]);
            click(register, R.id.btn_validate_code);
            assertEquals(c[1], toast());
        }
        // No code was sent to the bad phone. The last rows passed the form but still created no
        // account, because their code was wrong.
        assertNull(server.smsCode("1390000001"));
        assertNull(Accounts.user(server, "13900000001"));
    }

    @Test
    public void resetChecksTheFormThenTheServerTakesACodeOnceAndInTime() {
        ChangePasswordActivity reset = Screens.open(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class).putExtra("forgetpasswrod", "1"));
        // The messages for a missing code and for a mismatch come from string resources, so the
        // test follows the app's own wording.
        String noCode = reset.getString(R.string.stringcode);
        String mismatch = reset.getString(R.string.passwordfail);
        String[][] cases = {
                {"", "123456", "abc12345", "abc12345", "手机号不能为空"},
                {"23800000002", "123456", "abc12345", "abc12345", "手机号不正确"},
                {SEEKER, "", "abc12345", "abc12345", noCode},
                {SEEKER, "123456", "abc", "abc", "密码为6-16位字母或数字"},
                {SEEKER, "123456", "abc12345", "", mismatch},
                {SEEKER, "123456", "abc12345", "abc12346", mismatch},
                {"13900000009", "123456", "abc12345", "abc12345", "账号未注册"},
        };
        for (String[] c : cases) {
            reset(reset, c[0], c[1], c[2], c[3]);
            assertEquals(c[0] + "/" + c[2] + "/" + c[3], c[4], toast());
        }

        type(reset, R.id.et_phone_number, SEEKER);
        click(reset, R.id.btn_validate_code);
        String code = server.smsCode(SEEKER);
        // A code that surely differs from the real one: 000001 if the real code is 000000,
        // otherwise 000000.
        reset(reset, SEEKER, code.equals("000000") ? "000001" : "000000", "abc12345", "abc12345");
        assertEquals("验证码错误", toast());
        long ttl = Data.codeTtl;
        // A negative lifetime makes the real code already expired; the static value is restored in
        // finally so later tests get the normal lifetime.
        Data.codeTtl = -1;
        try {
            reset(reset, SEEKER, code, "abc12345", "abc12345");
            assertEquals("验证码过期", toast());
        } finally {
            Data.codeTtl = ttl;
        }
        Screens.waitFor(Duration.ofSeconds(60)); // the button counts down before it sends again
        click(reset, R.id.btn_validate_code);
        code = server.smsCode(SEEKER);
        reset(reset, SEEKER, code, "abc12345", "abc12345");
        assertEquals("修改成功", toast());
        // The fresh code works once; using it again is refused, and the password stays the one set
        // first.
        reset(reset, SEEKER, code, "other123", "other123");
        assertEquals("验证码错误", toast());
        assertEquals("abc12345", Accounts.user(server, SEEKER).get("password").getAsString());
    }

    @Test
    public void everyWayInGoesByRoleAndAStaleTokenReturnsToLogin() {
        // The splash's stored login (job seekers: AccountJobsTest).
        save("username", NO_ROLE);
        save("password", PASSWORD);
        // runFrom returns the screen the launch ends on; an account with no role goes to identity
        // selection.
        assertTrue(Phone.runFrom(Phone.launch()) instanceof SelectIdentityActivity);
        save("username", EMPLOYER);
        // With an empty token, the employer's stored name and the password saved above still lead
        // to the recruiter home.
        save("parttoken", "");
        assertEquals("recruit", Phone.runFrom(Phone.launch()).getIntent().getStringExtra("identitytype"));

        // A stored token with no stored identity opens the job seeker's Home.
        save("username", "");
        save("parttoken", "token-seeker");
        save("login_type", "");
        assertEquals("foundjob", Phone.runFrom(Phone.launch()).getIntent().getStringExtra("identitytype"));

        // Main's quick login of an account that has a phone goes by its role.
        synchronized (server.data()) {
            Accounts.user(server, EMPLOYER).addProperty("openid", "wx-employer");
        }
        Main main = Accounts.toLogin();
        main.getQuickLogin("wx-employer", "weixin", "", "王老板");
        Activity home = Phone.runFrom(main);
        assertEquals("recruit", home.getIntent().getStringExtra("identitytype"));

        // A token that the server no longer knows (a login elsewhere made a new one): back to login.
        save("username", "");
        save("parttoken", "token-employer");
        save("login_type", "recruit");
        // The server rejects the stored token-employer; the app shows the server's message,
        // returns to Main and empties the stored token.
        assertTrue(Phone.runFrom(Phone.launch()) instanceof Main);
        assertEquals("token不存在", toast());
        assertEquals("", stored("parttoken"));
    }

    /**
     * Fills in the four reset fields, clears old toasts and presses the submit button, which has
     * the btn_register id on this screen.
     */
    private static void reset(ChangePasswordActivity screen, String phone, String code, String password, String confirmation) {
        type(screen, R.id.et_phone_number, phone);
        type(screen, R.id.et_validate_code, code);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_confirm_password, confirmation);
        ShadowToast.reset();
        click(screen, R.id.btn_register);
    }
}
