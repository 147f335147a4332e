/*
 * Shows order entries in rows inflated from item_miss_order and hands each entry to
 * OrderlistHolder.fillData. Taps on a row's ll_item_my_info go to a RecyclerViewItemClickListener
 * with the row position. setStrs replaces the list and always asks the view to redraw.
 */
package adapter;

import adapter.holder.OrderlistHolder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.Orderlist;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class RevocationAdapter extends RecyclerView.Adapter {
    Context context;
    List<Orderlist.DataBeanX.ListBean.DataBean> titleList;
    LayoutInflater mInflater;

    RecyclerViewItemClickListener listener;

    boolean isN = true;

    public RevocationAdapter(FragmentActivity activity, List<Orderlist.DataBeanX.ListBean.DataBean> msg) {
        context = activity;
        titleList = msg;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is stored as given and then shows zero rows, since getItemCount treats null as
     * empty.
     */
    public void setStrs(List<Orderlist.DataBeanX.ListBean.DataBean> titleList) {
        this.titleList = titleList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_miss_order, parent, false);
        return new OrderlistHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Orderlist.DataBeanX.ListBean.DataBean titleName = titleList.get(position);
        // The cast holds because onCreateViewHolder creates only OrderlistHolder instances.
        OrderlistHolder viewHolder = (OrderlistHolder) holder;
        viewHolder.fillData( titleName);
        // The handler captures this bind's position and does nothing while no listener is set.
        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {

        this.listener = listener;
    }

}
