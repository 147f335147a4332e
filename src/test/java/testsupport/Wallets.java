package testsupport;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import activity.HomeActivity;
import activity.Main;
import activity.MyUserInfo;
import activity.PurseActivity;
import server.Data;
import server.StubServer;
import utils.SharePrefUtil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The money world: a verified employer (500 yuan, 20 coins) and job seeker (100 yuan, 10 coins)
 * on the server, logged in on the login screen, and the ways to the wallet screens from Home.
 */
public final class Wallets {
    public static final String EMPLOYER = "13800000101";
    public static final String SEEKER = "13800000102";
    public static final String PASSWORD = "12345678";

    private Wallets() {
    }

    /** Backend.fresh() with the two accounts. */
    public static StubServer accounts() {
        StubServer server = Backend.fresh();
        synchronized (server.data()) {
            user(server, EMPLOYER, 1, "王建国", 500, 20);
            user(server, SEEKER, 2, "李明", 100, 10);
        }
        return server;
    }

    private static void user(StubServer server, String phone, int role, String name, double balance, int credit) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", PASSWORD);
        u.addProperty("role_type", role);
        u.addProperty("verify_status", 1);
        u.addProperty("real_name", name);
        u.addProperty("nick_name", name);
        u.addProperty("company", role == 1 ? "北京星火科技有限公司" : "");
        u.addProperty("invite_code", "W" + phone.substring(7));
        u.addProperty("balance", balance);
        u.addProperty("credit", credit);
        server.data().insert("users", u);
    }

    /** The server's row of that phone (lock server.data() around its use). */
    public static JsonObject row(StubServer server, String phone) {
        return server.data().find("users", "phone", phone);
    }

    /** Gives the account a token and saves what a login saves (token, verification), for screens opened on their own. */
    public static void signedIn(StubServer server, String phone) {
        String token = "token-" + phone;
        int verified;
        int role;
        synchronized (server.data()) {
            row(server, phone).addProperty("token", token);
            verified = Data.num(row(server, phone), "verify_status");
            role = Data.num(row(server, phone), "role_type");
        }
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "parttoken", token);
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "login_type", role == 1 ? "recruit" : "foundjob");
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "verifey_type", "" + verified);
    }

    /** A bank card of the user's, as the server keeps it. */
    public static void card(StubServer server, String phone, String number, String bank) {
        synchronized (server.data()) {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", Data.num(row(server, phone), "id"));
            c.addProperty("name", Data.str(row(server, phone), "real_name"));
            c.addProperty("bank_name", bank);
            c.addProperty("card_num", number);
            c.addProperty("card_type", "储蓄卡");
            c.addProperty("image", "");
            server.data().insert("bank_cards", c);
        }
    }

    /** Logs in on the login screen, the phone in Beijing: the Home of the account's identity. */
    public static HomeActivity home(String phone) {
        Phone.inBeijing();
        Main main = Screens.open(Main.class);
        Screens.type(main, R.id.et_username, phone);
        Screens.type(main, R.id.ll_password, PASSWORD);
        Screens.click(main, R.id.tv_register);
        return (HomeActivity) Screens.follow();
    }

    /** Home's avatar: MyUserInfo. */
    public static MyUserInfo me(String phone) {
        HomeActivity home = home(phone);
        Screens.click(home, R.id.circle);
        return (MyUserInfo) Screens.follow();
    }

    /** The screen that MyUserInfo's menu row opens. */
    public static Activity menu(MyUserInfo me, int row) {
        FullTime.clickRow((RecyclerView) me.findViewById(R.id.recycler_view_set), row);
        return Screens.follow();
    }

    /** MyUserInfo → 我的钱包 (row 3 for a job seeker, 2 for an employer). */
    public static PurseActivity wallet(String phone) {
        return (PurseActivity) menu(me(phone), phone.equals(SEEKER) ? 3 : 2);
    }

    /** The screen the app started, opened and kept with its controller (to bring it back later). */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> followController() {
        Intent intent = Screens.started();
        assertNotNull("the app started no screen", intent);
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            Backend.settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks that line of the action sheet (dialog.SelectDialog) now showing. */
    public static void pickSheet(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ListView lines = findList(sheet.getWindow().getDecorView());
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            if (text.equals(lines.getAdapter().getItem(i))) {
                lines.performItemClick(lines.getAdapter().getView(i, null, lines), i, i);
                Backend.settle();
                return;
            }
        }
        throw new AssertionError("no line " + text);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of a toast shown since ShadowToast.reset(), waiting (5 s at most) for one posted from another thread. */
    public static String awaitToast() {
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return Screens.toast();
    }

    /** The text of the latest toast shown with its own view (dialog.CustomToast). */
    public static String customToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The screen WeChat opens after a payment, by the name it uses, with the SDK's message and WeChat's token. */
    public static Intent fromWeChat(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        Intent intent = Screens.started().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }
}
