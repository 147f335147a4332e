/*
 * Holds the views of one order row and fills them from an order entry in fillData. It uses the
 * same text formats as the order adapters: head count with 人, price per hour per person, total in
 * 元, and the start date with its day count. fillData first hides lv_jujue, then makes it visible
 * when order_join status is 4. It also makes lv_jujue visible and picks its image when paid is -1
 * or 4. The entry's paid value is kept in the paid field.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bean.OrderListnew;

import com.example.administrator.part.R;

class ChangeOrderHoolder extends RecyclerView.ViewHolder {

    Context context;
    AppCompatImageView iv_drawable;
    private AppCompatTextView tv_title;
    public LinearLayout ll_item_my_info;
    private AppCompatTextView tv_order_number;
    private AppCompatTextView tv_order_time;
    private AppCompatTextView tv_job;
    private final AppCompatTextView tv_people_number;
    private final AppCompatTextView tv_price;
    private final AppCompatTextView tv_amount;
    private final AppCompatTextView tv_work_date;
    private final AppCompatTextView tv_work_time;
    int paid = 0;
    private final ImageView lv_jujue;


    /**
     * Each lookup is cast to its widget type; a layout whose view has a different type fails here
     * with a ClassCastException.
     */
    public ChangeOrderHoolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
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
        ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
        lv_jujue = (ImageView) itemView.findViewById(R.id.lv_jujue);

    }

    /**
     * beanlist and its order_join must both be non-null, or this method throws a
     * NullPointerException.
     */
    public void fillData(OrderListnew.DataBeanX.ListBean.DataBean beanlist) {
        tv_order_number.setText(beanlist.getOrdersn());
        tv_order_time.setText(beanlist.getCreated_at());
        tv_job.setText(beanlist.getJob_name());
        tv_people_number.setText(beanlist.getPeople_num() + "人");
        tv_price.setText(beanlist.getPrice() + "元/小时/人");
        tv_amount.setText(beanlist.getTotal_price() + "元");
        tv_work_date.setText(beanlist.getStartdate() + "(" + beanlist.getDays() + ")");
        tv_work_time.setText(beanlist.getWork_time());
        // Stored on the holder, so it keeps the paid value of the entry bound last.
        paid = beanlist.getOrder_join().getPaid();
        // Reset first so a reused holder does not keep the previous entry's marker.
        lv_jujue.setVisibility(View.GONE);
        // Status only controls visibility; the image itself is chosen by paid below.
        switch (beanlist.getOrder_join().getStatus()) {
            case 4:
                lv_jujue.setVisibility(View.VISIBLE);
                break;

        }

        // This runs after the status switch, so paid decides the image. For example, paid -1 shows
        // duifangcedan, and paid 4 shows yicedan, whatever the status is.
        switch (paid) {
            case -1:
                lv_jujue.setVisibility(View.VISIBLE);
                lv_jujue.setImageResource(R.mipmap.duifangcedan);//别人撤单
                break;
            case 4:
                lv_jujue.setVisibility(View.VISIBLE);
                lv_jujue.setImageResource(R.mipmap.yicedan);
                break;


        }


    }

}
