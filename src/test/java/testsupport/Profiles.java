package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import activity.HomeActivity;
import activity.Main;
import server.Data;
import server.StubServer;
import utils.SharePrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts on the server, a login through the login screen, and the photo a user picks from the
 * phone's gallery when a screen asks through its 拍照 / 相册 sheet (the TakePhoto stand-in).
 */
public final class Profiles {
    public static final String PASSWORD = "12345678";

    private Profiles() {
    }

    /** A user row (role 0 none, 1 employer, 2 job seeker), not verified, no identity yet. */
    public static JsonObject user(StubServer server, String phone, int role) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", PASSWORD);
        u.addProperty("role_type", role);
        u.addProperty("verify_status", 0);
        u.addProperty("invite_code", "INV" + phone.substring(7));
        synchronized (server.data()) {
            return server.data().insert("users", u);
        }
    }

    /** Gives the user a token and saves it as the app saves it after a login (for screens opened on their own). */
    public static void signedIn(StubServer server, JsonObject user) {
        String token = "token-" + Data.str(user, "phone");
        synchronized (server.data()) {
            user.addProperty("token", token);
        }
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "parttoken", token);
    }

    /** Logs in on the login screen (the phone in Beijing); answers the screen the login opens. */
    public static Activity login(String phone) {
        Phone.inBeijing();
        Main main = Screens.open(Main.class);
        Screens.type(main, R.id.et_username, phone);
        Screens.type(main, R.id.ll_password, PASSWORD);
        Screens.click(main, R.id.tv_register);
        return Screens.follow();
    }

    /** The profile hub (MyUserInfo), opened from Home's avatar. */
    public static Activity hub(String phone) {
        Activity home = login(phone);
        assertEquals(HomeActivity.class, home.getClass());
        Screens.click(home, R.id.circle);
        return Screens.follow();
    }

    /** Taps row `row` of the hub's menu. */
    public static void menu(Activity hub, int row) {
        RecyclerView rows = hub.findViewById(R.id.recycler_view_set);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        Screens.click(rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_item_my_info));
    }

    /** In the 拍照 / 相册 sheet now open: 相册, then the gallery answers a new photo; its file. */
    public static File galleryPhoto(Activity caller) {
        pick(ShadowDialog.getLatestDialog(), "相册");
        Intent pick = Screens.started();
        assertNotNull("no gallery opened", pick);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(("a photo " + photo.getName()).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(caller).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Backend.settle();
        return photo;
    }

    /** Taps the item of the dialog's list or grid that shows that text. */
    public static void pick(Dialog dialog, String text) {
        AdapterView<?> items = find(dialog.getWindow().getDecorView(), AdapterView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View item = items.getAdapter().getView(i, null, items);
            if (Screens.visibleTexts(item).contains(text)) {
                items.performItemClick(item, i, items.getAdapter().getItemId(i));
                Backend.settle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" to pick");
    }

    /** Hands the result that the screen (opened for a result by caller) set back to caller. */
    public static void back(Activity caller, Intent request, Activity screen) {
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Backend.settle();
    }

    /** What Glide was last asked to load into the view (Glide 3 keeps its request as the view's tag), or null. */
    public static Object glideModel(ImageView view) {
        try {
            Object request = view.getTag();
            if (request == null) {
                return null;
            }
            java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }


    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
