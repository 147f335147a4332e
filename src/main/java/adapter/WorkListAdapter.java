/*
 * Shows a list of job posts in item_part_time_work rows. Each row's data goes to
 * Worklistholder.fillData, and taps on the row are reported through a
 * RecyclerViewItemClickListener. setStrs replaces the list and redraws.
 */
package adapter;

import adapter.holder.Worklistholder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.Employlistbean;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain ViewHolder and must
 * cast it.
 */
public
class WorkListAdapter extends RecyclerView.Adapter {
    Context context;
    boolean isN = true;

    List<Employlistbean.DataBeanX.ListBean.DataBean> titleList;
    LayoutInflater mInflater;
    List<Integer> drawableResList;

    public
    WorkListAdapter(FragmentActivity activity, List<Employlistbean.DataBeanX.ListBean.DataBean> city) {
        this.context = activity;
        this.titleList = city;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored. Otherwise notifyDataSetChanged rebinds every row.
     */
    public
    void setStrs(List<Employlistbean.DataBeanX.ListBean.DataBean> city) {
        if (city != null) {
            this.titleList = city;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_part_time_work, parent, false);

        return new Worklistholder(view);
    }

    @Override
    public
    void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Employlistbean.DataBeanX.ListBean.DataBean titleName = titleList.get(position);
        // The cast holds because onCreateViewHolder only creates Worklistholder instances.
        Worklistholder viewHolder = (Worklistholder) holder;
        viewHolder.fillData(titleName,context);
        // The click handler keeps the position from bind time and reads listener when tapped, so a
        // tap does nothing until setListener is called.
        viewHolder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public
    int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    public
    void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    RecyclerViewItemClickListener listener;



}
