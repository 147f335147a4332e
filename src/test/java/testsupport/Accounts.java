package testsupport;

import android.app.Activity;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import activity.Main;
import server.Data;
import server.StubServer;
import utils.SharePrefUtil;

import static testsupport.Screens.click;
import static testsupport.Screens.type;

/**
 * Accounts: the server with its sample accounts (stubs/server/resources/server/sample-users.json),
 * the login screen as the app reaches it, and the login values the app stores.
 */
public final class Accounts {
    public static final String EMPLOYER = "13800000001";
    public static final String SEEKER = "13800000002";
    public static final String NO_ROLE = "13800000005";
    public static final String PASSWORD = "12345678";

    private Accounts() {
    }

    /** Backend.fresh(), with the sample accounts added to the server's data. */
    public static StubServer withSamples() {
        String before = System.getProperty(Data.EXTRA_PROPERTY);
        System.setProperty(Data.EXTRA_PROPERTY, "classpath:/server/sample-users.json");
        try {
            return Backend.fresh();
        } finally {
            if (before == null) {
                System.clearProperty(Data.EXTRA_PROPERTY);
            } else {
                System.setProperty(Data.EXTRA_PROPERTY, before);
            }
        }
    }

    /** The server's account of that phone, or null. */
    public static JsonObject user(StubServer server, String phone) {
        synchronized (server.data()) {
            return server.data().find("users", "phone", phone);
        }
    }

    /** The app started with no login stored (as after a log out), the splash run out: the login screen. */
    public static Main toLogin() {
        for (String key : new String[]{"username", "password", "parttoken", "opendid"}) {
            save(key, "");
        }
        return (Main) Phone.runFrom(Phone.launch());
    }

    /** Logs in on the login screen; answers the screen the app reaches (the login screen when it fails). */
    public static Activity login(Main main, String phone, String password) {
        type(main, R.id.et_username, phone);
        type(main, R.id.ll_password, password);
        click(main, R.id.tv_register);
        return Phone.runFrom(main);
    }

    public static void save(String key, String value) {
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), key, value);
    }

    public static String stored(String key) {
        return SharePrefUtil.getString(RuntimeEnvironment.getApplication(), key, null);
    }
}
