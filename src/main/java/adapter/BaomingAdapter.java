/*
 * Adapter that binds OrderListnew order entries to rows inflated from item_miss_order, filled by
 * BaomingHoolder. A tap on a row's container reports the position captured at bind time to a
 * RecyclerViewItemClickListener, and a long press reports the row's current layout position to an
 * optional OnItemLongClickListener.
 */
package adapter;

import adapter.holder.BaomingHoolder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.OrderListnew;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class BaomingAdapter extends RecyclerView.Adapter {
    private OnItemLongClickListener mOnItemLongClickListener;
    boolean isN=true;

    LayoutInflater mInflater;
    RecyclerViewItemClickListener listener;
    List<OrderListnew.DataBeanX.ListBean.DataBean> titleList;

    Context context;

    public BaomingAdapter(FragmentActivity activity, List<OrderListnew.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        mInflater= LayoutInflater.from(context);
    }

    /**
     * Unlike setListChange in the bank card adapter, null and empty lists are accepted here; a
     * null list simply shows zero rows.
     */
    public void setStrs(List<OrderListnew.DataBeanX.ListBean.DataBean> titleList) {

        this.titleList = titleList;
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_miss_order, parent, false);

        return new BaomingHoolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final OrderListnew.DataBeanX.ListBean.DataBean titleName = titleList.get(position);

        final BaomingHoolder viewHolder = (BaomingHoolder) holder;

        viewHolder.fillData(titleName);


        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });

// The long-click handler is attached only when a listener is set at bind time, so a listener set
// later applies only to rows bound after that.
if(mOnItemLongClickListener!=null) {

    viewHolder.ll_item_my_info.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Reads the position at press time instead of the bind-time value, and returning true
            // consumes the press so the click handler does not also fire.
            int position = viewHolder.getLayoutPosition();
            mOnItemLongClickListener.onItemLongClick(viewHolder.itemView, position);
            return true;
        }
    });
}


    }


    @Override
    public int getItemCount() {
        return titleList == null ?0:titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for long presses on a row; it receives the row's item view and its layout position.
     */
    public interface OnItemLongClickListener {

        void onItemLongClick(View view, int position);
    }
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }


}
