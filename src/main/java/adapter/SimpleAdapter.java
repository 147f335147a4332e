/*
 * Feeds a list widget with city names in item_city_changelist rows and colors one row, the one at
 * thisPosition, in the orange style; the rest use black. The caller moves the highlight with
 * setThisPosition and replaces the data with setStrs.
 */
package adapter;

import activity.CityChange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.LingCity;

import com.example.administrator.part.R;

import java.util.List;

public
class SimpleAdapter extends BaseAdapter {
    private List<LingCity.DataBean.CityBean> strs;
    private Context mcontext;
    private List<LingCity.DataBean.CityBean> city;

    /**
     * Starts at 0, so the first city is highlighted until setThisPosition changes it. A value
     * outside the list highlights nothing.
     */
    private int thisPosition;

    public
    int getthisPosition() {
        return thisPosition;
    }

    public
    void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }

    private final LayoutInflater layoutm;

    public
    SimpleAdapter(CityChange cityChange, List<LingCity.DataBean.CityBean> city) {
        mcontext = cityChange;
        this.city = city;
        this.layoutm = LayoutInflater.from(mcontext);

    }

    @Override
    public
    int getCount() {
        return city == null ? 0 : city.size();
    }

    @Override
    public
    Object getItem(int position) {
        return null;
    }

    @Override
    public
    long getItemId(int position) {
        return 0;
    }

    @Override
    public
    View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses convertView when one is given, reading the TextView from its tag instead of
        // calling findViewById again.
        if (convertView == null) {
            convertView = layoutm.inflate(R.layout.item_city_changelist, null);
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.id.setText(city.get(position).getName());

        // Both branches set a color because a reused view may still carry the highlight from
        // another position. With thisPosition 2, row 2 turns orange and row 0 goes back to black.
        if (position == getthisPosition()) {
            holder.id.setTextColor(mcontext.getResources().getColor(R.color.orangeStyle));
        } else {
            holder.id.setTextColor(mcontext.getResources().getColor(R.color.blackStyle));
        }
        return convertView;
    }

    private static
    class ViewHolder {
        private TextView id;
    }

    /**
     * Points both strs and city at the new list, then notifies observers through
     * notifyDataSetInvalidated. A null list is ignored.
     */
    public
    void setStrs(List<LingCity.DataBean.CityBean> strs) {
        if (strs != null) {
            this.strs = strs;
            this.city = strs;
            notifyDataSetInvalidated();
        }
    }

}
