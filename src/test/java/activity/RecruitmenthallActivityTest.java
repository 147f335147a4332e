/*
 * Checks the full-time hall's list from end to end. Posts are seeded on a fresh backend, then Home
 * opens the hall and the test checks the first page, the smart-match order, load-more, and the
 * area, salary and sex filters in turn. The helpers work the list views directly: choose ticks and
 * confirms a filter row, jobs reads the rows' job names, and sexList finds the list that has no
 * id. Each filter narrows what the one before it left, so the order of the steps matters.
 */
package activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.part.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import testsupport.Backend;
import testsupport.FullTime;
import testsupport.Screens;
import uploadactivity.dropdownmenu.ListDropDownAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hall's list: smart matching, pages of five, and the area, salary and sex filters. */
@RunWith(RobolectricTestRunner.class)
public class RecruitmenthallActivityTest {

    @Test
    public void smartMatchLoadMoreAndFilters() {
        // Accounts must exist before any post is made, and Backend.fresh() gives the run a server
        // with no earlier data.
        FullTime.accounts(Backend.fresh(), 0);
        FullTime.post(20103, 110108, 4, "13900000011", "sex", "2");
        FullTime.post(40101, 110108, 3, "13900000012", "sex", "1");
        // Four like posts bring the total to seven, which is more than one page of five.
        for (int i = 0; i < 4; i++) {
            FullTime.post(10101, 110101, 6, "13900000013");
        }
        FullTime.post(20101, 110105, 2, "13900000014");
        HomeActivity home = FullTime.home();
        // The seeker's resume is what the smart match ranks against, so the two leading rows
        // asserted below depend on it.
        FullTime.resume(FullTime.seekerToken(), 20102);

        Activity hall = FullTime.fullTime(home, R.id.ll_recruitment);
        RecyclerView list = hall.findViewById(R.id.recyclerView);
        // Seven posts but five rows: only the first page has loaded.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("厨师", "收银员"), jobs(list).subList(0, 2));
        ((BGARefreshLayout) hall.findViewById(R.id.bgaRefreshLayout)).beginLoadingMore();
        Backend.settle();
        // The second page adds the last two posts: 5 + 2 = 7.
        assertEquals(7, list.getAdapter().getItemCount());

        // The salary filter then applies on top of the area filter's two rows, so its result can
        // only be a subset of them.
        choose(hall.findViewById(R.id.ll_citycahnge), "海淀区");
        assertEquals(Arrays.asList("快递员", "收银员"), jobs(list));
        choose(hall.findViewById(R.id.ll_listview_price), "5000-7000元/月");
        assertEquals(Arrays.asList("快递员"), jobs(list));
        // The sex list is found by walking the whole decor view; clicking its position 1 and
        // settling leaves no rows.
        sexList((ViewGroup) hall.getWindow().getDecorView()).performItemClick(null, 1, 1);
        Backend.settle();
        assertTrue(jobs(list).isEmpty());
    }

    /** Ticks the row of a filter's list that shows that text, then its 确定. */
    static void choose(ListView filter, String text) {
        for (int i = 0; i < filter.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a new row for each position, so its texts can be
            // read without the list being laid out.
            View row = filter.getAdapter().getView(i, null, filter);
            if (Screens.visibleTexts(row).contains(text)) {
                // The item click ticks the row; the bt_ok next to the list in the same parent then
                // applies the choice.
                filter.performItemClick(row, i, i);
                Screens.click(((View) filter.getParent()).findViewById(R.id.bt_ok));
                return;
            }
        }
        // Fails the test when no row shows the text, rather than letting a filter pass unchanged.
        throw new AssertionError("no " + text + " to choose");
    }

    /** The job names of the rows, top down. */
    static List<String> jobs(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads each row's atv_job_type in adapter order, so the list order is part of what
            // gets compared.
            names.add(((TextView) FullTime.row(list, i).findViewById(R.id.atv_job_type)).getText().toString());
        }
        return names;
    }

    /** The sex filter's list (the menu's one list without an id). */
    static ListView sexList(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            // Depth first: the first ListView backed by a ListDropDownAdapter wins, so child order
            // decides if there is more than one.
            if (v instanceof ListView && ((ListView) v).getAdapter() instanceof ListDropDownAdapter) {
                return (ListView) v;
            }
            if (v instanceof ViewGroup) {
                ListView found = sexList((ViewGroup) v);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null tells the calling level to keep searching its remaining children.
        return null;
    }
}
