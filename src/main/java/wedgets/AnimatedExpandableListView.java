/*
 * Extends ExpandableListView with an animated open and close for each group. Expanding opens the
 * group first and animates its child rows on the next pre-draw, once the list has laid them out.
 * Collapsing animates the rows first and closes the group only after every row's animation has
 * ended. Both paths use animatingGroups to mark a group busy from start to end, and
 * startRowAnimations to count finished animations and run the final step once. Only rows currently
 * on screen are animated.
 */
package wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An ExpandableListView whose groups can open and close with the child rows sliding and fading in
 * or out. A group that is already animating ignores a second call until its animation ends.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 250;

    /**
     * Positions of groups whose animation is running; an entry is removed by the end step of its
     * animation, or at once when no rows are visible.
     */
    private final Set<Integer> animatingGroups = new HashSet<>();

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Positions belong to the old adapter, so the busy marks are dropped when a new adapter is
        // set.
        animatingGroups.clear();
        super.setAdapter(adapter);
    }

    /**
     * Opens the group, then slides its visible child rows in.
     *
     * @return whether the group was opened by this call
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        // Returns false while the group is busy or already open, so a double tap starts only one
        // animation.
        if (animatingGroups.contains(groupPos) || isGroupExpanded(groupPos)) {
            return false;
        }
        boolean expanded = expandGroup(groupPos);
        if (!expanded) {
            return false;
        }
        animatingGroups.add(groupPos);
        // The child rows exist only after the list lays out following expandGroup. The pre-draw
        // listener runs after that layout and before the frame is drawn, so the rows begin at
        // their animation's start state instead of appearing fully drawn first.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so that it runs for this one draw only.
                getViewTreeObserver().removeOnPreDrawListener(this);
                List<View> rows = visibleChildRows(groupPos);
                // With no child row on screen, for example an empty group or one at the bottom
                // edge, the busy mark is cleared and nothing is animated.
                if (rows.isEmpty()) {
                    animatingGroups.remove(groupPos);
                    return true;
                }
                startRowAnimations(rows, true, new Runnable() {
                    @Override
                    public void run() {
                        animatingGroups.remove(groupPos);
                    }
                });
                return true;
            }
        });
        return true;
    }

    /**
     * Slides the visible child rows of the group out, then closes it.
     *
     * @return whether a close was started by this call
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        if (animatingGroups.contains(groupPos) || !isGroupExpanded(groupPos)) {
            return false;
        }
        // Rows are collected while the group is still open; if none is on screen, the group closes
        // at once without animation.
        List<View> rows = visibleChildRows(groupPos);
        if (rows.isEmpty()) {
            return collapseGroup(groupPos);
        }
        animatingGroups.add(groupPos);
        // The group closes only in the end step, after its rows have faded out, and its busy mark
        // is removed just before.
        startRowAnimations(rows, false, new Runnable() {
            @Override
            public void run() {
                animatingGroups.remove(groupPos);
                collapseGroup(groupPos);
            }
        });
        return true;
    }

    /**
     * The on-screen rows that show children of the given group.
     */
    private List<View> visibleChildRows(int groupPos) {
        List<View> rows = new ArrayList<>();
        int first = getFirstVisiblePosition();
        // Maps each on-screen view to its flat position (first + i) and keeps the views the list
        // reports as children of groupPos.
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                rows.add(getChildAt(i));
            }
        }
        return rows;
    }

    private void startRowAnimations(final List<View> rows, final boolean in, final Runnable end) {
        // A one-element array so the listeners can count down; with three rows, the end step runs
        // after the third onAnimationEnd.
        final int[] remaining = {rows.size()};
        for (final View row : rows) {
            // Rows move by half their height: a 100 px row slides from -50 to 0 when opening and
            // from 0 to -50 when closing.
            float shift = -row.getHeight() / 2f;
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(in ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f));
            set.addAnimation(in ? new TranslateAnimation(0, 0, shift, 0) : new TranslateAnimation(0, 0, 0, shift));
            set.setDuration(ANIMATION_DURATION);
            // Closing rows keep their faded end state until collapseGroup removes them, so they do
            // not flash back for a frame.
            set.setFillAfter(!in);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    remaining[0]--;
                    if (remaining[0] == 0) {
                        // Runs after the current draw pass, since the list changes its rows here.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                for (View r : rows) {
                                    // Clearing the animations drops the kept faded state before
                                    // the end step changes the list.
                                    r.clearAnimation();
                                }
                                end.run();
                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            row.startAnimation(set);
        }
    }

    /**
     * The adapter of this list: subclasses give the children through getRealChildView and
     * getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
