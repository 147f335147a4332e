/*
 * Adapts a list of GroupItem entries to an expandable list whose rows are built in code rather
 * than inflated. A group row is a white horizontal bar holding the title and an arrow. A child row
 * is a grey TextView holding one string of that group's childList. Group rows are reused through a
 * GroupHolder kept in the view's tag, and child rows by checking that the recycled view is a
 * TextView. All sizes go through dp, so they scale with screen density.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wedgets.AnimatedExpandableListView;
import wedgets.GroupItem;

/**
 * The help list: each group shows a question title with an arrow, its children the answer texts.
 */
public class AnimatedListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private final Context context;
    /**
     * May be null, which getGroupCount treats as an empty list.
     */
    private final List<GroupItem> items;

    public AnimatedListAdapter(Context context, List<GroupItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GroupItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // Expects a non-null childList; getRealChildrenCount reports 0 children for a null one.
        return items.get(groupPosition).childList.get(childPosition);
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        List<String> childList = items.get(groupPosition).childList;
        return childList == null ? 0 : childList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A row is built only when no recycled view is given; otherwise the holder in its tag
        // supplies the two views.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            row.setPadding(dp(15), dp(14), dp(15), dp(14));
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new GroupHolder();
            holder.title = new TextView(context);
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A width of 0 with weight 1 lets the title take all the space left after the fixed
            // 20dp arrow.
            row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.arrow = new TextView(context);
            holder.arrow.setText("›");
            holder.arrow.setTextColor(Color.parseColor("#999999"));
            holder.arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            holder.arrow.setGravity(Gravity.CENTER);
            row.addView(holder.arrow, new LinearLayout.LayoutParams(dp(20), dp(20)));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.title.setText(getGroup(groupPosition).title);
        // Rotation is set on every bind because a reused row may still show another group's state:
        // 90 degrees when expanded, 0 when collapsed.
        holder.arrow.setRotation(isExpanded ? 90f : 0f);
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView text;
        // A recycled TextView is reused as it is, since it was styled when first built.
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(context);
            text.setTextColor(Color.parseColor("#666666"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Adds 3dp between lines on top of the normal spacing.
            text.setLineSpacing(dp(3), 1f);
            text.setBackgroundColor(Color.parseColor("#F5F5F5"));
            text.setPadding(dp(15), dp(10), dp(15), dp(10));
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        text.setText(getChild(groupPosition, childPosition));
        return text;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.5, dp(15) is 22.5 + 0.5 = 23.0, which gives
        // 23.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class GroupHolder {
        TextView title;
        TextView arrow;
    }
}
