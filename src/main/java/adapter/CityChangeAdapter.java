/*
 * Shows city entries in rows inflated from item_city_changegrid and hands the text filling to
 * CityListChangeHolder.fillData. setStrs ignores null, so the current list stays on screen when no
 * data arrives; any other list replaces it and rebinds all rows. A tap on a row's tv_city_name
 * calls the RecyclerViewItemClickListener's onItemClick with the bind position, if a listener is
 * set.
 */
package adapter;

import adapter.holder.CityListChangeHolder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.City_son;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class CityChangeAdapter extends RecyclerView.Adapter {
    boolean isN = true;
    List<Integer> drawableResList;
    Context context;
    List<City_son.DataBean.CityBean> titleList;
    LayoutInflater mInflater;

    public CityChangeAdapter(FragmentActivity activity, List<City_son.DataBean.CityBean> city) {
        this.drawableResList = drawableResList;
        this.context = activity;
        this.titleList = city;
        mInflater = LayoutInflater.from(context);
    }

    public void setStrs(List<City_son.DataBean.CityBean> city) {
        // A null argument is ignored, so the old list and rows stay as they are.
        if (city != null) {
            titleList = city;
            notifyDataSetChanged();
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_city_changegrid, parent, false);
        // Only one view type is created, which is why onBindViewHolder can cast without checking.
        return new CityListChangeHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        City_son.DataBean.CityBean titleName = titleList.get(position);
        // This cast relies on onCreateViewHolder, which always returns a CityListChangeHolder.
        CityListChangeHolder viewHolder = (CityListChangeHolder) holder;
        viewHolder.fillData(titleName);
        // Only the city-name text reacts to taps, not the whole row. The handler reports the
        // bind-time position.
        viewHolder.tv_city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list, which only the constructor can set, counts as zero rows.
        return titleList == null ? 0 : titleList.size();
    }

    RecyclerViewItemClickListener listener;

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }


}
