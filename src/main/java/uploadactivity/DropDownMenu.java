/*
 * Builds a tab row, a one-pixel divider and a stacked container holding the content, a dim mask
 * and the popup holder. setDropDownMenu creates the tabs and popups and must run before any tab
 * exists; each tab's click goes to switchMenu, which shows the matching popup, while closeMenu
 * hides everything. currentTabPosition is the one piece of state they share: it picks which tab is
 * highlighted and which popup child is visible, and -1 means closed.
 */
package uploadactivity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.part.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs above a content view. Tapping a tab opens its popup view over the content
 * (with a dimmed mask); tapping it again, or the mask, closes it. Tabs and popup views are paired
 * by position, in the order given to setDropDownMenu.
 */
public class DropDownMenu extends LinearLayout {

    public interface OnItemMenuClickListener {
        void OnItemMenuClick(TextView tabView, int position);
    }

    private static final int ANIMATION_DURATION = 200;

    /**
     * Holds the menu tabs, plus any views placed there with addTab.
     */
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    /**
     * Has one child per popup, at the same index as its tab in tabs, so a position selects both.
     */
    private final FrameLayout popupMenuViews;
    private final View maskView;
    private final Orientation orientation;
    /**
     * Only the tabs made by addMenuTab, never views from addTab, so its indexes stay aligned with
     * the popup children.
     */
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * The popup (and tab) shown now, -1 while closed.
     */
    private int currentTabPosition = -1;
    private int textSelectedColor;
    private int textUnselectedColor;
    private OnItemMenuClickListener onItemMenuClickListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        textSelectedColor = ContextCompat.getColor(context, R.color.drop_down_selected);
        textUnselectedColor = ContextCompat.getColor(context, R.color.drop_down_unselected);
        orientation = new Orientation(context);
        // The tab arrows: Orientation gives the drawables for the open and closed state.
        orientation.init(Orientation.right, 0, 0);

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setGravity(Gravity.CENTER_VERTICAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View underLine = new View(context);
        underLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(underLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#88888888"));
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });

        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(Color.WHITE);
        popupMenuViews.setVisibility(GONE);
    }

    /**
     * Builds one tab per title and pairs each with the popup view at the same position; the
     * content view fills the space below the tabs.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // The check runs before anything is cleared, so a size mismatch leaves the current menu
        // untouched.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Clearing the tab row also drops views added earlier with addTab, so addTab must be
        // called after this method.
        tabMenuView.removeAllViews();
        tabs.clear();
        popupMenuViews.removeAllViews();
        containerView.removeAllViews();
        // Resets the open tab, because the old index would point into the lists that were just
        // cleared.
        currentTabPosition = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addMenuTab(tabTexts.get(i), i);
        }

        // Fixed indexes set the stacking order: content at the bottom, mask over it to catch taps
        // outside the popup, popups drawn on top.
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The reset index means closed, so the mask and popup holder are hidden to match it.
        maskView.setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);

        for (int i = 0; i < popupViews.size(); i++) {
            View popup = popupViews.get(i);
            // A view can have only one parent, and addView throws if the popup is still attached
            // somewhere else.
            ViewGroup parent = (ViewGroup) popup.getParent();
            if (parent != null) {
                parent.removeView(popup);
            }
            // Each popup starts hidden; switchMenu later shows only the one for the tapped tab.
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, i, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addMenuTab(String text, final int position) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(textUnselectedColor);
        int vertical = dp(12);
        int horizontal = dp(5);
        tab.setPadding(horizontal, vertical, horizontal, vertical);
        tab.setText(text);
        // New tabs start with the closed-state arrow.
        setTabArrow(tab, true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(position);
            }
        });
        tabs.add(tab);
        // Zero width with weight 1 splits the row's width evenly among the menu tabs.
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
    }

    /**
     * Puts an extra view into the tab row at the given index; it opens no popup.
     */
    public void addTab(View tab, int index) {
        ViewGroup parent = (ViewGroup) tab.getParent();
        if (parent != null) {
            parent.removeView(tab);
        }
        // The index is clamped to the row, so -3 inserts first and 10 with three children appends
        // at index 3.
        tabMenuView.addView(tab, Math.min(Math.max(index, 0), tabMenuView.getChildCount()));
    }

    /**
     * Changes the caption of the tab whose popup is open; does nothing while closed.
     */
    public void setTabText(String text) {
        // Works when called from the click listener, since switchMenu updates the index before
        // notifying it.
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setText(text);
        }
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.onItemMenuClickListener = listener;
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        if (currentTabPosition == -1) {
            return;
        }
        // Only the open tab needs restoring, because switchMenu highlights one tab at a time.
        TextView tab = tabs.get(currentTabPosition);
        tab.setTextColor(textUnselectedColor);
        setTabArrow(tab, true);
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(GONE);
        }
        // Stops a running slide or fade so it cannot keep playing on views that are now gone.
        popupMenuViews.clearAnimation();
        maskView.clearAnimation();
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }

    private void switchMenu(int position) {
        // Tapping the open tab again closes the menu instead of reopening it.
        if (currentTabPosition == position) {
            closeMenu();
            return;
        }
        // Tells a fresh open apart from a jump between tabs, which decides the animation below.
        boolean wasOpen = currentTabPosition != -1;
        if (wasOpen) {
            TextView old = tabs.get(currentTabPosition);
            old.setTextColor(textUnselectedColor);
            setTabArrow(old, true);
        }
        // Shows the chosen popup and hides the rest, so switching tabs swaps content without
        // closing.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        currentTabPosition = position;
        TextView tab = tabs.get(position);
        tab.setTextColor(textSelectedColor);
        setTabArrow(tab, false);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        // The slide and fade play only when opening from closed; switching between tabs just swaps
        // the visible popup.
        if (!wasOpen) {
            // Moves the popup holder from one full height of itself above its place down to its
            // place, so it slides in from the tab row.
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(ANIMATION_DURATION);
            popupMenuViews.startAnimation(in);
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(ANIMATION_DURATION);
            maskView.startAnimation(fade);
        }
        // Called after the state and highlight change, so the listener sees the new tab as open.
        if (onItemMenuClickListener != null) {
            onItemMenuClickListener.OnItemMenuClick(tab, position);
        }
    }

    /**
     * close picks the arrow drawables for the closed state when true and for the open state when
     * false, on whichever sides Orientation provides.
     */
    private void setTabArrow(TextView tab, boolean close) {
        tab.setCompoundDrawablesWithIntrinsicBounds(orientation.getLeft(close), orientation.getTop(close),
                orientation.getRight(close), orientation.getBottom(close));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.0, dp(12) is 24.5 and becomes 24; at density
        // 1.5, dp(5) is 8.0 and becomes 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
