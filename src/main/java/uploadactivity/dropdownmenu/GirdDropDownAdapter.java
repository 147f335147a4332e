/*
 * Feeds a dropdown ListView with area names and tracks one checked row by its index, with -1
 * meaning none. setCheckItem and setNewData change the check and redraw the list, and getListone
 * reads the checked area back. Rows come from the static row method, which Priceadapter also uses,
 * so both dropdowns look alike.
 */
package uploadactivity.dropdownmenu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.City_son;

import com.example.administrator.part.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas of a city in a dropdown list, one of them checked at a time.
 */
public class GirdDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<City_son.DataBean.CityBean> list;
    private int checkItemPosition = -1;

    public GirdDropDownAdapter(Context context, List<City_son.DataBean.CityBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The position is stored without a range check, so a position outside the list leaves every
     * row unchecked.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The checked area as a one-item list, or null when none is checked.
     */
    public List<City_son.DataBean.CityBean> getListone() {
        // Returns null for a null list, the -1 default, or a stale index past the end, such as 5
        // in a 3-item list.
        if (list == null || checkItemPosition < 0 || checkItemPosition >= list.size()) {
            return null;
        }
        List<City_son.DataBean.CityBean> one = new ArrayList<>();
        one.add(list.get(checkItemPosition));
        return one;
    }

    /**
     * Shows a new list of areas; the check is cleared.
     */
    public void setNewData(List<City_son.DataBean.CityBean> list) {
        this.list = list;
        // The check is cleared because an index into the old list would mark an unrelated row of
        // the new one.
        checkItemPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(context, convertView, list.get(position).getName(), position == checkItemPosition);
    }

    /**
     * A left-aligned dropdown row with the name, in the checked colour when checked (Priceadapter's
     * rows too).
     */
    static TextView row(Context context, View convertView, String name, boolean checked) {
        TextView text;
        // Size, gravity, padding and layout params are set only on a new view. Text, selection and
        // colour are set on every call because a recycled row still shows another row's values.
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER_VERTICAL);
            float density = context.getResources().getDisplayMetrics().density;
            // The 20dp sides and 12dp top and bottom are turned into pixels, so at density 2.0
            // they become 40 px and 24 px.
            text.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        text.setText(name);
        text.setSelected(checked);
        text.setTextColor(ContextCompat.getColor(context, checked ? R.color.drop_down_selected : R.color.drop_down_unselected));
        return text;
    }
}
