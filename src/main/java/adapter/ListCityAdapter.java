/*
 * Feeds a ListView with city names, one item_city_changelist row per entry. The row at
 * thisPosition is drawn in orangeStyle and every other row in blackStyle. getView reuses inflated
 * rows through a tag-stored holder, and setStrs swaps the list and invalidates the view.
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

public class ListCityAdapter extends BaseAdapter {
	private Context mcontext;
	private final LayoutInflater layoutm;
	private List<LingCity.DataBean.CityBean> strs;
	private List<LingCity.DataBean.CityBean> city;
	/**
	 * Highlighted row index. It defaults to 0, so the first city is orange until changed.
	 */
	private int thisPosition;

	public int getthisPosition() {
		return thisPosition;
	}

	public void setThisPosition(int thisPosition) {
		this.thisPosition = thisPosition;
	}

	public ListCityAdapter(CityChange cityChange, List<LingCity.DataBean.CityBean> city) {
		this.mcontext = cityChange;
		this.city = city;
		this.layoutm = LayoutInflater.from(mcontext);

	}

	@Override
	public int getCount() {

		return city == null ? 0 : city.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so row data is reached only through the list given to the
		// constructor or setStrs.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated only when there is no view to reuse. Otherwise the holder stored
		// in the view's tag is taken back.
		if (convertView == null) {
			convertView = layoutm.inflate(R.layout.item_city_changelist, null);
			holder = new ViewHolder();
			holder.id = (TextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text and colour are both set on each call, so a reused row never keeps the name or
		// highlight of another position.
		holder.id.setText(city.get(position).getName());
		if (position == getthisPosition()) {
			holder.id.setTextColor(mcontext.getResources().getColor(R.color.orangeStyle));
		} else {
			holder.id.setTextColor(mcontext.getResources().getColor(R.color.blackStyle));
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView id;
	}
	/**
	 * A null list is ignored and the current list stays. Otherwise the list is stored in both
	 * fields and the ListView is told to rebuild.
	 */
	public void setStrs(List<LingCity.DataBean.CityBean> strs) {
		if (strs != null) {
			this.strs = strs;
			this.city = strs;
			notifyDataSetInvalidated();
		}
	}
}
