/*
 * Binds a list of order entries into rows inflated from item_miss_order_baoming. Each row shows
 * the order number, job, head count, hourly price, total, start date with day count, and work
 * time. The list comes from the constructor or from setStrs, and a null list gives zero rows. Each
 * bind reads the entry's order_join: is_agree 1 disables the left button, and paid -1 shows the
 * lv_jujue image. The left button, the right button and the whole row each pass their clicks, with
 * the bound position, to one RecyclerViewThreeItemClickListener set through setRvlistener; while
 * none is set the clicks do nothing.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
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

import service.RecyclerViewThreeItemClickListener;

public class BaomingAdapter2 extends RecyclerView.Adapter<BaomingAdapter2.oldBaomingHoolder> {

    boolean isN = true;
    Context context;
    /**
     * Held by plain reference, so later changes to the caller's list show up on the next rebind.
     * It may be null, and getItemCount then reports 0.
     */
    List<OrderListnew.DataBeanX.ListBean.DataBean> titleList;
    /**
     * Built once from the activity in the constructor and reused by every onCreateViewHolder call.
     */
    LayoutInflater mInflater;

    public BaomingAdapter2(FragmentActivity activity, List<OrderListnew.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound.
     * Passing null empties the view, because getItemCount then returns 0.
     */
    public void setStrs(List<OrderListnew.DataBeanX.ListBean.DataBean> msg) {
        this.titleList = msg;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    /**
     * Stays null until setRvlistener is called. Each click handler reads it when the click
     * happens, so a listener set after binding still receives clicks.
     */
    RecyclerViewThreeItemClickListener rvlistener;

    public void setRvlistener(RecyclerViewThreeItemClickListener rvlistener) {
        this.rvlistener = rvlistener;
    }

    @Override
    @NonNull
    public oldBaomingHoolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving the RecyclerView to attach it.
        View view = mInflater.inflate(R.layout.item_miss_order_baoming, parent, false);
        return new oldBaomingHoolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull oldBaomingHoolder holder, final int position) {
        // The bind below only ever disables the left button and shows the marker; it never undoes
        // either. Making the holder non-recyclable keeps it out of the shared pool, so one row's
        // disabled button or marker is not carried into another row.
        holder.setIsRecyclable(false);
        // titleList is non-null here because getItemCount returned more than 0, and position is
        // within 0..size-1.
        final OrderListnew.DataBeanX.ListBean.DataBean dataBean = titleList.get(position);
        oldBaomingHoolder viewHolder = holder;
        viewHolder.tv_order_number.setText(dataBean.getOrdersn());
        viewHolder.tv_job.setText(dataBean.getJob_name());
        // Number suffixes. For example, people_num 3 becomes "3人", price 20 becomes "20元/小时/人",
        // and total_price 60 becomes "60元".
        viewHolder.tv_people_number.setText(dataBean.getPeople_num() + "人");
        viewHolder.tv_price.setText(dataBean.getPrice() + "元/小时/人");
        viewHolder.tv_amount.setText(dataBean.getTotal_price() + "元");
        // Start date followed by the day count in parentheses, as "<startdate>(<days>)".
        viewHolder.tv_work_date.setText(dataBean.getStartdate() + "(" + dataBean.getDays() + ")");
        viewHolder.tv_work_time.setText(dataBean.getWork_time());
        // getOrder_join() must not be null, or this line throws a NullPointerException.
        int paid = dataBean.getOrder_join().getPaid();
        if (dataBean.getOrder_join().getIs_agree() == 1) {
            viewHolder.btn_appeal_or_cancel.setEnabled(false);
        }
        // Only -1 is handled; any other paid value leaves lv_jujue as the layout inflated it.
        switch (paid) {
            case -1:
                viewHolder.lv_jujue.setVisibility(View.VISIBLE);
                viewHolder.lv_jujue.setImageResource(R.mipmap.yijujue);//被拒绝
                break;
        }

        //左键
        viewHolder.btn_appeal_or_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvlistener != null) {
                    rvlistener.onItemleftClick(v, position);
                }
            }
        });
        //右键
        viewHolder.btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvlistener != null) {
                    rvlistener.onItemrightClick(v, position);
                }
            }
        });

        //主体
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvlistener != null) {
                    // A tap on the row body goes to a separate callback, onItemlestClick, so the
                    // caller can tell it apart from the two buttons.
                    rvlistener.onItemlestClick(v, position);
                }
            }
        });

    }

    /**
     * <-- ViewHolder 封装类 -->
     */
    class oldBaomingHoolder extends RecyclerView.ViewHolder {

        Context context;
        AppCompatImageView iv_drawable;
        private AppCompatTextView tv_title;
        public LinearLayout ll_item_my_info;
        private AppCompatTextView tv_order_number;
        private AppCompatTextView tv_job;
        private final AppCompatTextView tv_people_number;
        private final AppCompatTextView tv_price;
        private final AppCompatTextView tv_amount;
        private final AppCompatTextView tv_work_date;
        private final AppCompatTextView tv_work_time;
        int paid = 0;
        private final ImageView lv_jujue;
        private AppCompatButton btn_appeal_or_cancel;
        private AppCompatButton btn_refuse;


        /**
         * Each view is looked up once when the row is created, so binding only has to set values.
         */
        public oldBaomingHoolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            iv_drawable = itemView.findViewById(R.id.iv_drawable);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_item_my_info = itemView.findViewById(R.id.ll_item_my_info);
            tv_order_number = itemView.findViewById(R.id.tv_order_number);
            tv_job = itemView.findViewById(R.id.tv_job);
            tv_people_number = itemView.findViewById(R.id.tv_people_number);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_work_date = itemView.findViewById(R.id.tv_work_date);
            tv_work_time = itemView.findViewById(R.id.tv_work_time);
            ll_item_my_info = itemView.findViewById(R.id.ll_item_my_info);
            lv_jujue = itemView.findViewById(R.id.lv_jujue);
            btn_appeal_or_cancel = itemView.findViewById(R.id.btn_appeal_or_cancel);
            btn_refuse = itemView.findViewById(R.id.btn_refuse);

        }


    }

}
