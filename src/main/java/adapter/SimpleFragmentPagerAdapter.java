/*
 * Serves a fixed list of fragments to a ViewPager and builds a custom tab view for each page from
 * parallel lists of titles and badge counts. The three lists are indexed by page position. Only
 * the fragment list sets the page count; a shorter or null title list gives an empty title, and a
 * shorter or null count list gives a zero badge. getTabItemView reads the same lists as
 * getPageTitle, so a caller that edits its lists and rebuilds the tabs sees the new values.
 */
package adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.part.R;

import java.util.List;

import views.BadgeView;

/**
 * Pages of a TabLayout + ViewPager screen. The badge counts are read from the caller's list each
 * time getTabItemView builds a tab, so a changed count shows once the tabs are rebuilt.
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<Fragment> fragments;
    private final List<String> titles;
    private final List<Integer> badgeCounts;

    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles, List<Integer> badgeCounts) {
        super(fm);
        this.context = context;
        // The lists are kept by reference, not copied, so later edits by the caller show through.
        this.fragments = fragments;
        this.titles = titles;
        this.badgeCounts = badgeCounts;
    }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check, so the position must be below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null || position >= titles.size() ? "" : titles.get(position);
    }

    /**
     * A tab's custom view: the page title, with the page's badge count beside it. The title
     * colour follows the view's selected state.
     */
    public View getTabItemView(int position) {
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(context);
        // The fixed ids text1 and text2 let a caller find the title and the badge inside the
        // returned tab.
        title.setId(android.R.id.text1);
        title.setText(getPageTitle(position));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        title.setDuplicateParentStateEnabled(true);
        // The first matching state set wins: a selected view gets the selected colour, and the
        // empty set matches every other state.
        title.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.drop_down_selected),
                        ContextCompat.getColor(context, R.color.drop_down_unselected)}));
        tab.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        BadgeView badge = new BadgeView(context);
        badge.setId(android.R.id.text2);
        // Falls back to 0 instead of unboxing a null entry; with counts [3] and position 1 the
        // list is too short, so the badge gets 0.
        int count = badgeCounts == null || position >= badgeCounts.size() || badgeCounts.get(position) == null
                ? 0 : badgeCounts.get(position);
        badge.setBadgeCount(count);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are dp turned into pixels and truncated: at density 2.75 that is 11px left
        // and 22px bottom, which nudges the badge up beside the centred title.
        badgeParams.setMargins((int) (4 * density), 0, 0, (int) (8 * density));
        tab.addView(badge, badgeParams);
        return tab;
    }
}
