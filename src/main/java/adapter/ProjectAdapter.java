/*
 * Feeds a RecyclerView with order entries from an Orderlist response. Each row is inflated from
 * item_miss_order and wrapped in an OrderlistHolder, which fills itself from its entry. Taps on
 * the row's ll_item_my_info container go to the listener set through setListener, together with
 * the row position.
 */
package adapter;

import adapter.holder.OrderlistHolder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bean.Orderlist;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class ProjectAdapter extends RecyclerView.Adapter{
    Context context;
    List<Orderlist.DataBeanX.ListBean.DataBean> titleList;
    LayoutInflater mInflater;
    boolean isN=true;

    private LinearLayout oldContainer;
    private int oldPosition=0;
    RecyclerViewItemClickListener listener;
    /**
     * Keeps the caller's list reference rather than a copy, so the caller's later edits show up
     * after a notify call; the inflater is taken from the activity.
     */
    public ProjectAdapter(FragmentActivity activity, List<Orderlist.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mInflater = LayoutInflater.from(context);
    }
    /**
     * Swaps in the new list and redraws every row; each row reads from whatever list is current
     * when it binds.
     */
    public void setStrs(List<Orderlist.DataBeanX.ListBean.DataBean> titleList) {
        this.titleList = titleList;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_miss_order, parent, false);
        return new OrderlistHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Orderlist.DataBeanX.ListBean.DataBean titleName = titleList.get(position);
        OrderlistHolder viewHolder = (OrderlistHolder) holder;
        viewHolder.fillData(titleName);
        // The position is fixed when the row binds, so the listener gets the index the row had at
        // its last bind.
        final int post = position;
        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called are ignored.
                if (listener!=null){
                    listener.onItemClick(v,post);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}
