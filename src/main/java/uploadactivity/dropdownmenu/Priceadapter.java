/*
 * Feeds a dropdown ListView with salary ranges and tracks one checked range by its index, with -1
 * meaning none. getListone hands the checked range back as a one-item list. Its rows come from
 * GirdDropDownAdapter.row, so they match the area dropdown.
 */
package uploadactivity.dropdownmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bean.Pricebean;

import java.util.ArrayList;
import java.util.List;

/**
 * The salary ranges in a dropdown list, one of them checked at a time.
 */
public class Priceadapter extends BaseAdapter {

    private Context context;
    private List<Pricebean> list;
    private int checkItemPosition = -1;

    public Priceadapter(Context context, List<Pricebean> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The checked range as a one-item list, or null when none is checked.
     */
    public List<Pricebean> getListone() {
        // Returns null for a null list, for no check, and for an index past the end, such as 9 in
        // a list of 9.
        if (list == null || checkItemPosition < 0 || checkItemPosition >= list.size()) {
            return null;
        }
        List<Pricebean> one = new ArrayList<>();
        one.add(list.get(checkItemPosition));
        return one;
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
        // A position equal to checkItemPosition gets the checked colour, and with -1 no row
        // matches.
        return GirdDropDownAdapter.row(context, convertView, list.get(position).getName(), position == checkItemPosition);
    }
}
