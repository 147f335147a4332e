/*
 * Shows city names in item_city_changelist rows for a RecruitmentFragment, coloring the row at
 * thisPosition orange and the rest black. Rows come only from setStrs: the constructor takes its
 * context from the fragment's activity and leaves city null, so getCount returns 0 until setStrs
 * supplies a list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bean.LingCity;

import com.example.administrator.part.R;

import fragment.RecruitmentFragment;

import java.util.List;
import java.util.Map;

public
class SimpletwoAdapter extends BaseAdapter {
    private List<LingCity.DataBean.CityBean> strs;
    private Context mcontext;
    private List<LingCity.DataBean.CityBean> city;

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
    SimpletwoAdapter(RecruitmentFragment cityChange, List<Map<String, Object>> city) {
        // getActivity must return non-null here, so the fragment has to be attached when the
        // adapter is built; otherwise LayoutInflater.from fails on the null context.
        mcontext = cityChange.getActivity();
        layoutm = LayoutInflater.from(mcontext);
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
        SimpletwoAdapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutm.inflate(R.layout.item_city_changelist, null);
            holder = new SimpletwoAdapter.ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (SimpletwoAdapter.ViewHolder) convertView.getTag();
        }
        holder.id.setText(city.get(position).getName());

        // thisPosition defaults to 0. Both branches set a color so a reused row never keeps an old
        // highlight.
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
     * A null list is ignored and the current rows stay.
     */
    public
    void setStrs(List<LingCity.DataBean.CityBean> strs) {
        if (strs != null) {
            this.city = strs;
            notifyDataSetInvalidated();
        }
    }

}
