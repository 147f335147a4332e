package testsupport;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.example.administrator.part.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import activity.HomeActivity;
import server.Data;
import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The part-time world of a job seeker: the accounts of {@link FullTime} (the employer with money),
 * the employer's own server calls that publish orders and answer sign-ups, and the seeker's way
 * from Home to the part-time screens.
 */
public final class PartTimeOrders {
    private PartTimeOrders() {
    }

    /** The seeker and the employer of FullTime; the employer has 10000 yuan to pay orders with. */
    public static void accounts(StubServer server) {
        FullTime.accounts(server, 0);
        synchronized (server.data()) {
            server.data().find("users", "token", FullTime.EMPLOYER_TOKEN).addProperty("balance", 10000);
        }
    }

    /** The employer posts an order (two workers, 9:00-17:00 with an hour's meal) and pays it: its ordersn. */
    public static String publish(int jobId, int cityId, int price, LocalDate... days) {
        StringBuilder dates = new StringBuilder();
        for (LocalDate d : days) {
            dates.append(dates.length() == 0 ? "" : ",").append(d);
        }
        String sn = FullTime.call(FullTime.EMPLOYER_TOKEN, "recruit/order/create", "job_id", "" + jobId, "sex", "0",
                "people_num", "2", "price", "" + price, "datestring", dates.toString(), "work_time", "09:00-17:00",
                "eat_time", "1", "city_id", "" + cityId, "address", "建国路88号", "contact_name", "王建国",
                "phone", "13911112222", "remark", "自带工服", "pay_way", "1")
                .getAsJsonObject("data").get("ordersn").getAsString();
        FullTime.call(FullTime.EMPLOYER_TOKEN, "recruit/order/pay", "ordersn", sn, "pay_type", "1");
        return sn;
    }

    /** A copy of the seeker's sign-up of the order, as the server holds it (null when none). */
    public static JsonObject join(StubServer server, String ordersn) {
        synchronized (server.data()) {
            JsonObject o = server.data().find("orders", "ordersn", ordersn);
            for (JsonElement e : server.data().table("joins")) {
                JsonObject j = e.getAsJsonObject();
                if (Data.num(j, "order_id") == Data.num(o, "id")) {
                    return j.deepCopy();
                }
            }
            return null;
        }
    }

    /** The employer's step on the seeker's sign-up (2 accept, -1 refuse, 4 revoke, 1 complete). */
    public static void employer(StubServer server, String ordersn, String status) {
        FullTime.call(FullTime.EMPLOYER_TOKEN, "recruit/order/join_update_status",
                "join_id", "" + Data.num(join(server, ordersn), "id"), "status", status);
    }

    /** The seeker's own step: "create" signs up, else employ/order/update_status (2 confirm, -1 cancel, 3 revoke). */
    public static void seeker(StubServer server, String ordersn, String status) {
        if (status.equals("create")) {
            FullTime.call(FullTime.seekerToken(), "employ/order/create", "ordersn", ordersn);
        } else {
            FullTime.call(FullTime.seekerToken(), "employ/order/update_status",
                    "join_id", "" + Data.num(join(server, ordersn), "id"), "status", status);
        }
    }

    /** Home's temporary tab, then one of its buttons (R.id.ll_recruitment or R.id.ll_manager): the screen it opens. */
    public static Activity partTime(HomeActivity home, int button) {
        Screens.click(home, R.id.tv_temporary_worker);
        Screens.click(home, button);
        return Screens.follow();
    }

    /** The list of the page (a fragment of that class) of a tabbed screen. */
    public static RecyclerView list(Activity screen, Class<? extends Fragment> page) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** The order numbers the list shows, in its order. */
    public static List<String> ordersns(RecyclerView list) {
        List<String> sns = new ArrayList<>();
        for (String text : FullTime.texts(list)) {
            if (text.matches("\\d{18}")) {
                sns.add(text);
            }
        }
        return sns;
    }

    public static void assertStatus(StubServer server, String ordersn, int status) {
        assertEquals(status, Data.num(join(server, ordersn), "status"));
    }
}
