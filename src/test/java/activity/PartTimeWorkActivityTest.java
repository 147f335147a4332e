package activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.part.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bean.City_son;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import server.StubServer;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.PartTimeOrders;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;

/** The filters of the part-time order list (PartTimeWorkActivity) and the server's answers to them. */
@RunWith(RobolectricTestRunner.class)
public class PartTimeWorkActivityTest {
    private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.fresh();
        PartTimeOrders.accounts(server);
    }

    /** The price tab: both bounds needed, the lower not above the upper; a range and a preset filter the rows. */
    @Test
    public void priceChecksRangesAndPresets() {
        PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        PartTimeOrders.publish(4, 110108, 150, TOMORROW);
        PartTimeOrders.publish(3, 110101, 250, TOMORROW);
        PartTimeWorkActivity work = open();

        menu(work, "价格");
        Screens.click(work.findViewById(R.id.bt_confirm));
        assertEquals("请输入最低价格", Screens.toast());
        ((EditText) work.findViewById(R.id.aet_shibie_nunber)).setText("200");
        ((EditText) work.findViewById(R.id.aet_shibie_nunber2)).setText("100");
        Screens.click(work.findViewById(R.id.bt_confirm));
        assertEquals("最高价格不能低于最低价格", Screens.toast());
        ((EditText) work.findViewById(R.id.aet_shibie_nunber)).setText("100");
        ((EditText) work.findViewById(R.id.aet_shibie_nunber2)).setText("200");
        Screens.click(work.findViewById(R.id.bt_confirm));
        assertEquals(Arrays.asList("家教"), jobs(work));
        menu(work, "价格");
        ((EditText) work.findViewById(R.id.aet_shibie_nunber)).setText("0");
        ((EditText) work.findViewById(R.id.aet_shibie_nunber2)).setText("3000000000");
        Screens.click(work.findViewById(R.id.bt_confirm));
        assertEquals(3, jobs(work).size());

        menu(work, "价格");
        Screens.click(work.findViewById(R.id.tv_title3));
        Screens.click(work.findViewById(R.id.bt_confirm));
        assertEquals(Arrays.asList("促销导购"), jobs(work));
        menu(work, "价格");
        Screens.click(work.findViewById(R.id.tv_title1));
        Screens.click(work.findViewById(R.id.bt_confirm));
        assertEquals(Arrays.asList("服务员"), jobs(work));
    }

    /**
     * Smart matching (the start, and its tab) keeps only the orders the seeker's sex fits, earliest
     * first, and drops the other filters; a keyword search shows every sex; a date keeps the orders
     * that work on that day, and a job type then narrows them.
     */
    @Test
    public void smartMatchingDateJobAndKeyword() {
        PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        PartTimeOrders.publish(4, 110108, 80, TOMORROW.plusDays(1));
        String womenOnly = PartTimeOrders.publish(3, 110101, 30, TOMORROW);
        synchronized (server.data()) {
            server.data().find("orders", "ordersn", womenOnly).addProperty("sex", 2);
        }
        PartTimeWorkActivity work = open();
        assertEquals(Arrays.asList("服务员", "家教"), jobs(work));
        EditText keyword = work.findViewById(R.id.et_username);
        keyword.setText("促销");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Backend.settle();
        assertEquals(Arrays.asList("促销导购"), jobs(work));
        keyword.setText("");

        menu(work, "日期");
        pickDay(work.findViewById(R.id.robotoCalendarPicker), TOMORROW.plusDays(1));
        Screens.click(work.findViewById(R.id.bt_itemconfirm));
        assertEquals(Arrays.asList("家教"), jobs(work));
        menu(work, "职位");
        FullTime.clickText(work.findViewById(R.id.recycler_view), "服务员");
        Screens.click(work.findViewById(R.id.ok));
        assertEquals(Arrays.asList(), jobs(work));
        FullTime.clickText(work.findViewById(R.id.dropDownMenu), "智能匹配");
        assertEquals(Arrays.asList("服务员", "家教"), jobs(work));
    }

    /**
     * The title's city picker reloads the list for the new city; the area menu's picker changes the
     * city of the areas, whose choice then reloads the list.
     */
    @Test
    public void changeCityFromTitleAndAreaMenu() {
        PartTimeOrders.publish(1, 110105, 25, TOMORROW);
        PartTimeOrders.publish(4, 310104, 80, TOMORROW);
        PartTimeWorkActivity work = open();
        assertEquals(Arrays.asList("服务员"), jobs(work));

        Screens.click(work, R.id.ll_dingwei);
        FullTime.choose(work, p -> FullTime.clickText(p.findViewById(R.id.right_perst), "上海市"));
        assertEquals("上海市", Screens.text(work, R.id.act_cityname));
        assertEquals(Arrays.asList("家教"), jobs(work));

        menu(work, "区域");
        Screens.click(work.findViewById(R.id.change_city));
        FullTime.choose(work, p -> FullTime.clickText(p.findViewById(R.id.right_perst), "北京市"));
        ListView areas = work.findViewById(R.id.ll_citycahnge);
        assertEquals("朝阳区", ((City_son.DataBean.CityBean) areas.getItemAtPosition(3)).getName());
        areas.performItemClick(null, 3, 3);
        Screens.click(work.findViewById(R.id.bt_ok));
        assertEquals(Arrays.asList("服务员"), jobs(work));
    }

    /** Load more appends the next page; a job or price filter then starts again at the first page; a refresh too. */
    @Test
    public void loadMoreThenFilterAndRefresh() {
        for (int price = 21; price <= 27; price++) {
            PartTimeOrders.publish(1, 110105, price, TOMORROW);
        }
        PartTimeWorkActivity work = open();
        assertEquals(5, jobs(work).size());
        BGARefreshLayout layout = work.findViewById(R.id.bgaRefreshLayout);
        layout.beginLoadingMore();
        Screens.waitFor(Duration.ofSeconds(1));
        assertEquals(7, jobs(work).size());
        menu(work, "职位");
        FullTime.clickText(work.findViewById(R.id.recycler_view), "服务员");
        Screens.click(work.findViewById(R.id.ok));
        assertEquals(5, jobs(work).size());
        layout.beginLoadingMore();
        Screens.waitFor(Duration.ofSeconds(1));
        assertEquals(7, jobs(work).size());

        menu(work, "价格");
        ((EditText) work.findViewById(R.id.aet_shibie_nunber)).setText("21");
        ((EditText) work.findViewById(R.id.aet_shibie_nunber2)).setText("26");
        Screens.click(work.findViewById(R.id.bt_confirm));
        assertEquals(Arrays.asList("26/小时", "25/小时", "24/小时", "23/小时", "22/小时"), rows(work, R.id.atv_job_money));
        layout.beginRefreshing();
        Screens.waitFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("26/小时", "25/小时", "24/小时", "23/小时", "22/小时"), rows(work, R.id.atv_job_money));
    }

    /** The list of a seeker logged in and gone from Home's temporary tab to the order list. */
    private static PartTimeWorkActivity open() {
        Activity work = PartTimeOrders.partTime(FullTime.home(), R.id.ll_recruitment);
        return (PartTimeWorkActivity) work;
    }

    private static void menu(Activity work, String tab) {
        FullTime.clickText(work.findViewById(R.id.dropDownMenu), tab);
    }

    /** The job names of the rows shown. */
    private static List<String> jobs(Activity work) {
        return rows(work, R.id.atv_job_type);
    }

    /** The text of that view of each row shown. */
    private static List<String> rows(Activity work, int id) {
        RecyclerView list = work.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) FullTime.row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** In the calendar, the day (turning to the next month when needed). */
    private static void pickDay(View calendar, LocalDate day) {
        ArrayList<View> found = new ArrayList<>();
        calendar.findViewsWithText(found, day.toString(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) {
            Screens.click(((ViewGroup) ((ViewGroup) calendar).getChildAt(0)).getChildAt(2));
            calendar.findViewsWithText(found, day.toString(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        Screens.click(found.get(0));
    }
}
