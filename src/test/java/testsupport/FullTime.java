package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.part.R;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import activity.HomeActivity;
import activity.Main;
import daltavia.uipickview.view.WheelTime;
import daltavia.uipickview.view.WheelView;
import server.StubServer;
import utils.SharePrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-time world of a job seeker: a verified seeker and a verified employer on the server,
 * the seeker logged in through the login screen and located in Beijing, and the employer's own
 * server calls (what the employer's app would post) to make the positions and interviews.
 */
public final class FullTime {
    public static final String SEEKER_PHONE = "13900000009";
    public static final String PASSWORD = "12345678";
    public static final String EMPLOYER_TOKEN = "fulltime-employer";
    public static final String EMPLOYER_PHONE = "13900000001";

    private FullTime() {
    }

    /** The seeker (male, 26, with that many work coins) and the employer, as rows of the server's users. */
    public static void accounts(StubServer server, int credit) {
        synchronized (server.data()) {
            JsonObject seeker = user(SEEKER_PHONE, 2, "李明");
            seeker.addProperty("sex", 1);
            seeker.addProperty("age", 26);
            seeker.addProperty("credit", credit);
            server.data().insert("users", seeker);
            JsonObject employer = user(EMPLOYER_PHONE, 1, "王建国");
            employer.addProperty("token", EMPLOYER_TOKEN);
            employer.addProperty("company", "北京星火科技有限公司");
            server.data().insert("users", employer);
        }
    }

    private static JsonObject user(String phone, int role, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", PASSWORD);
        u.addProperty("role_type", role);
        u.addProperty("verify_status", 1);
        u.addProperty("real_name", name);
        u.addProperty("nick_name", name);
        u.addProperty("invite_code", "FT" + phone.substring(9));
        return u;
    }

    /** Logs the seeker in on the login screen (the device in Beijing) and returns the Home it opens. */
    public static HomeActivity home() {
        Phone.inBeijing();
        Main main = Screens.open(Main.class);
        Screens.type(main, R.id.et_username, SEEKER_PHONE);
        Screens.type(main, R.id.ll_password, PASSWORD);
        Screens.click(main, R.id.tv_register);
        Activity home = Screens.follow();
        assertEquals(HomeActivity.class, home.getClass());
        Backend.settle();
        return (HomeActivity) home;
    }

    /** Home's full-time tab, then one of its two buttons (R.id.ll_recruitment or R.id.ll_manager): the screen it opens. */
    public static Activity fullTime(HomeActivity home, int button) {
        Screens.click(home, R.id.tv_full_time);
        Screens.click(home, button);
        return Screens.follow();
    }


    /** The token the seeker's app holds after the login. */
    public static String seekerToken() {
        return SharePrefUtil.getString(RuntimeEnvironment.getApplication(), "parttoken", "");
    }

    /** A call to the server as another app would make it: the answer's JSON, which must be code 200. */
    public static JsonObject call(String token, String path, String... keyValues) {
        JsonObject answer = Backend.post(token, path, keyValues);
        assertEquals(path + ": " + answer, "200", answer.get("code").getAsString());
        return answer;
    }

    /** The employer posts a position (job a level-3 full_job_list id; more: fields to change) and gets its ordersn. */
    public static String post(int jobId, int cityId, int pay, String contactPhone, String... more) {
        String[] form = {"company_name", "北京星火科技有限公司", "job_id", "" + jobId, "people_num", "3",
                "contact_name", "王建国", "phone", contactPhone, "city_id", "" + cityId, "address", "建国路88号",
                "pay_money", "" + pay, "education", "5", "work_years", "2", "sex", "0", "welfare", "1,2",
                "responsibility", "1,2"};
        String[] all = Arrays.copyOf(form, form.length + more.length);
        System.arraycopy(more, 0, all, form.length, more.length);
        return call(EMPLOYER_TOKEN, "recruit/orderfull/create", all).getAsJsonObject("data").get("ordersn").getAsString();
    }

    /** The seeker's resume as saved from the resume screen (education posted as code + 1). */
    public static int resume(String seekerToken, int jobId) {
        return call(seekerToken, "employ/resume/save_resume", "username", "李明", "sex", "1", "age", "26",
                "education", "6", "phone", SEEKER_PHONE, "city_id", "110105", "address", "建国路1号",
                "job_id", "" + jobId, "pay_money", "3")
                .getAsJsonObject("data").get("resume_id").getAsInt();
    }

    /** Clicks, as a finger would, the row of the list at that position (its clickable part). */
    public static void clickRow(RecyclerView list, int position) {
        Screens.click(clickable(row(list, position)));
    }

    public static void longClickRow(RecyclerView list, int position) {
        row(list, position).performLongClick();
        Backend.settle();
    }

    /** The list of the tab page (a fragment of that class) of the screen. */
    public static RecyclerView page(Activity screen, Class<? extends Fragment> page) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The texts the list shows, all rows laid out. */
    public static List<String> texts(RecyclerView list) {
        layout(list);
        return Screens.visibleTexts(list);
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The picker screen that the caller started for a result: opened, used by `pick`, and its
     * answer handed back to the caller as the system would.
     */
    public static void choose(Activity caller, Consumer<Activity> pick) {
        Intent request = Screens.started();
        assertNotNull("no picker started", request);
        Activity picker;
        try {
            picker = Screens.open(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        pick.accept(picker);
        assertTrue("the picker stays open", picker.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Backend.settle();
    }

    /**
     * Clicks, as a finger would, the last view under root that shows that text (rows come after
     * tabs and titles): the view itself or the row around it that takes the click.
     */
    public static void clickText(View root, String text) {
        if (root instanceof RecyclerView) {
            layout((RecyclerView) root);
        }
        List<View> found = new ArrayList<>();
        withText(root, text, found);
        assertFalse("no \"" + text + "\" shown", found.isEmpty());
        View target = found.get(found.size() - 1);
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Screens.click(target);
    }

    private static void withText(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** In the month picker now open: turns its wheels to that year and month (1-12), then 确定. */
    public static void pickMonth(int year, int month) {
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setCurrentItem(year - WheelTime.DEFAULT_START_YEAR);
        wheels.get(1).setCurrentItem(month - 1);
        clickText(picker.getWindow().getDecorView(), "确定");
    }

    private static void wheels(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
