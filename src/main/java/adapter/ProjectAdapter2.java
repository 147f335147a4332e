/*
 * Lists work orders from an Orderlist response in item_miss_order rows, using its own
 * OrderlistHolder2, which looks up each child view once so that binding only sets text.
 * onBindViewHolder formats the order number, creation time, job, head count, hourly rate, total
 * price, date range and work time. An optional type of "1" changes one caption. Row taps go to a
 * RecyclerViewItemClickListener with the bound position. Long presses go to the nested
 * OnItemLongClickListener with the position read at press time; that listener is checked during
 * binding, so rows bound before it is set get no long-press handler until they are rebound.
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

import bean.Orderlist;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class ProjectAdapter2 extends RecyclerView.Adapter<ProjectAdapter2.OrderlistHolder2>{
Context context;
List<Orderlist.DataBeanX.ListBean.DataBean> titleList;
LayoutInflater mInflater;
boolean isN=true;
/**
 * Empty by default, so the equals check during binding works when the two-argument constructor is
 * used.
 */
String type="";
    private LinearLayout oldContainer;
    private int oldPosition=0;
RecyclerViewItemClickListener listener;
    public ProjectAdapter2(FragmentActivity activity, List<Orderlist.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mInflater = LayoutInflater.from(context);
    }
    /**
     * Also stores type; passing "1" makes every row change its atv_baomingnumber caption.
     */
    public ProjectAdapter2(FragmentActivity activity, List<Orderlist.DataBeanX.ListBean.DataBean> msg,String type) {
        this.context = activity;
        this.titleList = msg;
        this.type=type;
        this.mInflater = LayoutInflater.from(context);
    }
    /**
     * Null until set; onBindViewHolder checks it each time a row binds.
     */
    private OnItemLongClickListener mOnItemLongClickListener;
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener){
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }
    /**
     * Replaces the list reference and rebinds all rows; getItemCount calls size on it, so it must
     * not be null.
     */
    public void setStrs(List<Orderlist.DataBeanX.ListBean.DataBean> titleList) {
        this.titleList = titleList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public OrderlistHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_miss_order, parent, false);
        return new OrderlistHolder2(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final OrderlistHolder2 holder, final int position) {
        // The getters below are joined with unit text, for example a people_num of 5 shows "5人", a
        // price of 30 shows "30元/小时/人", and 3 days shows the datestring followed by "(3天)".
        final Orderlist.DataBeanX.ListBean.DataBean titleName = titleList.get(position);
        OrderlistHolder2 viewHolder = holder;
        /**
         * 工单编号
         */
        viewHolder.tv_order_number.setText(titleName.getOrdersn());
        /**
         * 工单发布时间
         */
        viewHolder.tv_order_time.setText(titleName.getCreated_at());
        /**
         * 工种信息
         */
        viewHolder.tv_job.setText(titleName.getJob_name());
        /**
         * 总共用人
         */
        viewHolder.tv_people_number.setText(titleName.getPeople_num()+"人");
        /**
         *每工价格
         */
        viewHolder.tv_price.setText(titleName.getPrice()+"元/小时/人");
        /**
         * 总价
         */
        viewHolder.tv_amount.setText(titleName.getTotal_price()+"元");
        /**
         * 用工日期
         */
        viewHolder.tv_work_date.setText(titleName.getDatestring()+"("+titleName.getDays()+"天)");
        // Only type "1" sets this caption; any other type leaves the text as it is. type is
        // assigned only in the constructor, so all rows get the same treatment.
        if(type.equals("1")){
            viewHolder.atv_baomingnumber.setText("录用人数");
        }
        /**
         * 用工时间段
         */
        viewHolder.tv_work_time.setText(titleName.getWork_time());

        // A fresh click listener replaces the old one each time a recycled holder is rebound, and
        // it carries the position from this bind.
        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        if (mOnItemLongClickListener != null) {
            viewHolder.ll_item_my_info.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads the layout position at press time, so the index matches where the row
                    // currently sits rather than the bound position that the click handler uses.
                    int position = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so the ordinary click handler does
                    // not also fire for it.
                    return true;
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        return  titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Caches the child views of one item_miss_order row; the casts assume the layout's ids have
     * these widget types.
     */
    class OrderlistHolder2 extends RecyclerView.ViewHolder {
        AppCompatImageView iv_drawable;
        private AppCompatTextView tv_title;
        public LinearLayout ll_item_my_info;
        Context context;
        private AppCompatTextView tv_order_number;//工单编号
        private AppCompatTextView tv_order_time;//工单发布时间
        private AppCompatTextView tv_job;//工种信息
        private final AppCompatTextView tv_people_number;//总共用人
        private final AppCompatTextView tv_price;//每工价格
        private final AppCompatTextView tv_amount;//总价
        private final AppCompatTextView tv_work_date;//用工日期
        private final AppCompatTextView tv_work_time;//用工时间段
        private final ImageView lv_jujue;
        private final AppCompatTextView atv_baomingnumber;
        public OrderlistHolder2(View itemView) {
            super(itemView);
            context = itemView.getContext();
            iv_drawable=(AppCompatImageView) itemView.findViewById(R.id.iv_drawable);
            tv_title=(AppCompatTextView) itemView.findViewById(R.id.tv_title);
            ll_item_my_info = (LinearLayout)itemView.findViewById(R.id.ll_item_my_info);
            tv_order_number = (AppCompatTextView)itemView.findViewById(R.id.tv_order_number);
            tv_order_time = (AppCompatTextView)itemView.findViewById(R.id.tv_order_time);
            tv_job = (AppCompatTextView)itemView.findViewById(R.id.tv_job);
            tv_people_number = (AppCompatTextView)itemView.findViewById(R.id.tv_people_number);
            tv_price = (AppCompatTextView)itemView.findViewById(R.id.tv_price);
            tv_amount = (AppCompatTextView)itemView.findViewById(R.id.tv_amount);
            tv_work_date = (AppCompatTextView)itemView.findViewById(R.id.tv_work_date);
            tv_work_time = (AppCompatTextView)itemView.findViewById(R.id.tv_work_time);
            ll_item_my_info = (LinearLayout)itemView.findViewById(R.id.ll_item_my_info);
            lv_jujue=(ImageView) itemView.findViewById(R.id.lv_jujue);
            atv_baomingnumber=(AppCompatTextView) itemView.findViewById(R.id.atv_baomingnumber);
        }
    }
    /**
     * Gets the pressed row view and its current layout position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int pos);
    }

}
