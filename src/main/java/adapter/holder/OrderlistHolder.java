/*
 * Holds the views of one order row in the order list and fills them from an order bean. fillData
 * writes the order number, creation time, job, head count, hourly price per person, total, the
 * start date with its day count, and the work time. It then sets a fixed 报名人数 label.
 */
package adapter.holder;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bean.Orderlist;

import com.example.administrator.part.R;

public class OrderlistHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_item_my_info;
    AppCompatImageView iv_drawable;
    private final ImageView lv_jujue;
    Context context;
    private AppCompatTextView tv_title;
    private AppCompatTextView tv_order_number;
    private AppCompatTextView tv_order_time;
    private AppCompatTextView tv_job;
    private final AppCompatTextView tv_people_number;
    private final AppCompatTextView tv_price;
    private final AppCompatTextView tv_amount;
    private final AppCompatTextView tv_work_date;
    private final AppCompatTextView tv_work_time;
    private final AppCompatTextView atv_baomingnumber;

    public OrderlistHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        iv_drawable = (AppCompatImageView) itemView.findViewById(R.id.iv_drawable);
        tv_title = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
        ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
        tv_order_number = (AppCompatTextView) itemView.findViewById(R.id.tv_order_number);
        tv_order_time = (AppCompatTextView) itemView.findViewById(R.id.tv_order_time);
        tv_job = (AppCompatTextView) itemView.findViewById(R.id.tv_job);
        tv_people_number = (AppCompatTextView) itemView.findViewById(R.id.tv_people_number);
        tv_price = (AppCompatTextView) itemView.findViewById(R.id.tv_price);
        tv_amount = (AppCompatTextView) itemView.findViewById(R.id.tv_amount);
        tv_work_date = (AppCompatTextView) itemView.findViewById(R.id.tv_work_date);
        tv_work_time = (AppCompatTextView) itemView.findViewById(R.id.tv_work_time);
        this.ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
        lv_jujue = (ImageView) itemView.findViewById(R.id.lv_jujue);
        atv_baomingnumber = (AppCompatTextView) itemView.findViewById(R.id.atv_baomingnumber);

    }

    public void fillData(Orderlist.DataBeanX.ListBean.DataBean beanlist) {
        tv_order_number.setText(beanlist.getOrdersn());
        tv_order_time.setText(beanlist.getCreated_at());
        tv_job.setText(beanlist.getJob_name());
        tv_people_number.setText(beanlist.getPeople_num() + "人");
        // Price is per hour per person and the total is in yuan. For example, price 20 and
        // total_price 600 show as "20元/小时/人" and "600元".
        tv_price.setText(beanlist.getPrice() + "元/小时/人");
        tv_amount.setText(beanlist.getTotal_price() + "元");
        // The day count goes in parentheses with 天. For example, days 3 gives "<start>(3天)".
        tv_work_date.setText(beanlist.getStartdate() + "(" + beanlist.getDays() + "天)");
        tv_work_time.setText(beanlist.getWork_time());
        // This label is the same text for every row. No count from the bean is written here.
        atv_baomingnumber.setText("报名人数");
    }


}
