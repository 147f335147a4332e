/*
 * Binds one order entry to a list row. The constructor looks up the row's views once, and fillData
 * writes the order fields as display text. fillData also shows a marker image only when the
 * order's join record reports paid equal to -1. The paid value is copied into an instance field on
 * every bind. ll_item_my_info is static, so all instances share one field, and it holds the layout
 * of whichever holder was constructed last.
 */
package adapter.holder;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bean.OrderListnew;

import com.example.administrator.part.R;

public class OrdernewHoolder extends RecyclerView.ViewHolder {
    private AppCompatTextView tv_title;
    /**
     * Static and reassigned by every constructor, so it points at the most recently created row's
     * container and not at this holder's own row.
     */
    public static  LinearLayout ll_item_my_info;
    Context context;
    private AppCompatTextView tv_order_number;
    private AppCompatTextView tv_order_time;
    private AppCompatTextView tv_job;
    private final AppCompatTextView tv_people_number;
    private final AppCompatTextView tv_price;
    private final AppCompatTextView tv_amount;
    private final AppCompatTextView tv_work_date;
    private final AppCompatTextView tv_work_time;
    /**
     * Marker image whose visibility fillData sets on every bind.
     */
    private final ImageView lv_jujue;

    public OrdernewHoolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        iv_drawable = (AppCompatImageView)itemView.findViewById(R.id.iv_drawable);
        tv_title =(AppCompatTextView) itemView.findViewById(R.id.tv_title);
        ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
        tv_order_number =(AppCompatTextView) itemView.findViewById(R.id.tv_order_number);
        tv_order_time =(AppCompatTextView) itemView.findViewById(R.id.tv_order_time);
        tv_job =(AppCompatTextView) itemView.findViewById(R.id.tv_job);
        tv_people_number =(AppCompatTextView) itemView.findViewById(R.id.tv_people_number);
        tv_price =(AppCompatTextView) itemView.findViewById(R.id.tv_price);
        tv_amount =(AppCompatTextView) itemView.findViewById(R.id.tv_amount);
        tv_work_date =(AppCompatTextView) itemView.findViewById(R.id.tv_work_date);
        tv_work_time =(AppCompatTextView) itemView.findViewById(R.id.tv_work_time);
        ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
        lv_jujue = (ImageView) itemView.findViewById(R.id.lv_jujue);

    }

    /**
     * Call this on every bind. Both marker branches set visibility explicitly, so a recycled row
     * never keeps the previous order's marker.
     */
    public void fillData(final OrderListnew.DataBeanX.ListBean.DataBean beanlist) {
        tv_order_number.setText(beanlist.getOrdersn());
        tv_order_time.setText(beanlist.getCreated_at());
        tv_job.setText(beanlist.getJob_name());
        // For example, people_num 3 displays as "3人".
        tv_people_number.setText(beanlist.getPeople_num()+"人");
        // For example, a price of 20 displays as "20元/小时/人".
        tv_price.setText(beanlist.getPrice()+"元/小时/人");
        tv_amount.setText(beanlist.getTotal_price()+"元");
        // The start date is followed by the day count in parentheses, so a start date S with days
        // 3 shows as "S(3)".
        tv_work_date.setText(beanlist.getStartdate()+"("+beanlist.getDays()+")");
        tv_work_time.setText(beanlist.getWork_time());
        // getOrder_join() is dereferenced directly, so an order without a join record throws
        // NullPointerException here.
        paid =beanlist.getOrder_join().getPaid();
        beanlist.getOrder_join().getStatus();
        // Only paid == -1 shows the marker. For any other value the marker is hidden.
        switch (paid){
            case -1:
                // 已拒绝
                lv_jujue.setVisibility(View.VISIBLE);
                lv_jujue.setImageResource(R.mipmap.yijujue);
                break;
            default:
                // GONE removes the marker's space from the layout rather than only hiding it.
                lv_jujue.setVisibility(View.GONE);
                break;
        }
    }

    AppCompatImageView iv_drawable;
    /**
     * Holds the paid value of the last order bound to this holder, and is 0 before the first bind.
     */
    int paid =0;
}
