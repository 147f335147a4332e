/*
 * Binds order entries into rows inflated from item_miss_order, and sets a status marker in
 * lv_jujue. Each row shows the order number, creation time, job, head count, hourly price, total,
 * start date with day count, and work time. The list comes from the constructor or from setStrs,
 * which rebinds all rows; a null list yields no rows. A tap on ll_item_my_info goes to a
 * RecyclerViewItemClickListener with the bind-time position. A long press goes to the adapter's
 * own OnItemLongClickListener with the holder's current layout position, but only if that listener
 * was set before the row was bound.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bean.OrderListnew;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class ChangeOrderAdapter extends RecyclerView.Adapter<ChangeOrderAdapter.ChangeHoolder> {

    boolean isN = true;
    Context context;
    List<OrderListnew.DataBeanX.ListBean.DataBean> titleList;
    LayoutInflater mInflater;

    /**
     * Keeps the list by reference and builds the inflater from the activity once.
     */
    public ChangeOrderAdapter(FragmentActivity activity, List<OrderListnew.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list and redraws every row; null is accepted and shows zero rows.
     */
    public void setStrs(List<OrderListnew.DataBeanX.ListBean.DataBean> msg) {
        this.titleList = msg;
        notifyDataSetChanged();
    }


    @Override
    public ChangeHoolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_miss_order, parent, false);
        return new ChangeHoolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ChangeHoolder holder, final int position) {
        // The list is non-null here, since getItemCount gave a size above 0.
        final OrderListnew.DataBeanX.ListBean.DataBean beanlist = titleList.get(position);
        ChangeHoolder viewHolder = holder;
        // The listener is read when the tap happens, so setListener can be called after rows are
        // bound.
        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        viewHolder.tv_order_number.setText(beanlist.getOrdersn());
        viewHolder.tv_order_time.setText(beanlist.getCreated_at());
        viewHolder.tv_job.setText(beanlist.getJob_name());
        // Same suffix format as the other order rows, e.g. people_num 2 becomes "2人".
        viewHolder.tv_people_number.setText(beanlist.getPeople_num() + "人");
        viewHolder.tv_price.setText(beanlist.getPrice() + "元/小时/人");
        viewHolder.tv_amount.setText(beanlist.getTotal_price() + "元");
        viewHolder.tv_work_date.setText(beanlist.getStartdate() + "(" + beanlist.getDays() + ")");
        viewHolder.tv_work_time.setText(beanlist.getWork_time());
        // order_join must be present; a null value throws a NullPointerException here.
        int paid = beanlist.getOrder_join().getPaid();
        int status = beanlist.getOrder_join().getStatus();
        // Holders are reused across positions, so the marker is hidden first; without this, a
        // marker from an earlier row would stay on a row that has neither status.
        viewHolder.lv_jujue.setVisibility(View.GONE);
        if (status == 4) {//自己撤单
            viewHolder.lv_jujue.setVisibility(View.VISIBLE);
            viewHolder.lv_jujue.setImageResource(R.mipmap.yicedan);

        }
        // This check runs after the status check, so it wins when both match. For example, status
        // 4 with paid 4 ends with the duifangcedan image.
        if (paid == 4) {//别人撤单
            viewHolder.lv_jujue.setVisibility(View.VISIBLE);
            viewHolder.lv_jujue.setImageResource(R.mipmap.duifangcedan);
        }

        // The handler is attached only when a listener exists at bind time, so a listener set
        // later reaches only rows bound afterwards.
        if (mOnItemLongClickListener != null) {
            viewHolder.ll_item_my_info.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read from the holder when the press happens, not taken from
                    // the bind-time value, so it reflects the current layout.
                    int position = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    /**
     * Optional tap callback; it stays null until setListener is called.
     */
    RecyclerViewItemClickListener listener;

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Callback for long presses; it receives the row's itemView and its layout position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }


    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * Holds one row's views. The fields are open to the enclosing adapter so onBindViewHolder can
     * set them directly.
     */
    class ChangeHoolder extends RecyclerView.ViewHolder {

        Context context;
        AppCompatImageView iv_drawable;
        private AppCompatTextView tv_title;
        public LinearLayout ll_item_my_info;
        public AppCompatTextView tv_order_number;
        public AppCompatTextView tv_order_time;
        public AppCompatTextView tv_job;
        public final AppCompatTextView tv_people_number;
        public final AppCompatTextView tv_price;
        public final AppCompatTextView tv_amount;
        public final AppCompatTextView tv_work_date;
        public final AppCompatTextView tv_work_time;
        int paid = 0;
        public final ImageView lv_jujue;


        /**
         * Resolves every view once at creation, so binding only assigns text and visibility.
         */
        public ChangeHoolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            iv_drawable = itemView.findViewById(R.id.iv_drawable);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_item_my_info = itemView.findViewById(R.id.ll_item_my_info);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            tv_job = itemView.findViewById(R.id.tv_job);
            tv_people_number = itemView.findViewById(R.id.tv_people_number);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_work_date = itemView.findViewById(R.id.tv_work_date);
            tv_work_time = itemView.findViewById(R.id.tv_work_time);
            lv_jujue = itemView.findViewById(R.id.lv_jujue);

        }

    }


}
