package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bean.OrderContentBean;

import com.example.administrator.part.R;

import java.util.ArrayList;
import java.util.List;

import service.RecyclerViewThreeItemClickListener;

/**
 * Lists sign-ups for an order. Each row offers agree and refuse buttons, a cancel button, and a
 * dialler that opens when the phone number is tapped.
 */
public class OrderContentAdapter extends RecyclerView.Adapter<OrderContentAdapter.MyViewHolder> implements View.OnClickListener {

    Context context;
    private List<Integer> listPos = new ArrayList<>();
    List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> titleList;
    RecyclerViewThreeItemClickListener listener;
    LayoutInflater mInflater;
    private List<Boolean> isClicks;
    private List<Boolean> twoClicks;
    boolean isN = true;


    public OrderContentAdapter(FragmentActivity activity, List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join) {
        this.context = activity;
        this.titleList = order_join;
        mInflater = LayoutInflater.from(context);
        // isClicks and twoClicks get one false per item present at construction. order_join must
        // be non-null, and setStrs does not resize these lists.
        isClicks = new ArrayList<>();
        twoClicks = new ArrayList<>();
        for (int i = 0; i < order_join.size(); i++) {
            isClicks.add(false);
            twoClicks.add(false);

        }
    }

    /**
     * A null list keeps the current data.
     */
    public void setStrs(List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> titleList, OrderContentAdapter adapter1) {
        if (titleList != null) {

            this.titleList = titleList;

        }
        // A redraw happens only when adapter1 is non-null. Then both adapter1 and this adapter are
        // notified, and a null adapter1 means nothing is redrawn.
        if (adapter1 != null) {

            adapter1.notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final OrderContentBean.DataBeanX.OrderJoinBean.DataBean titleName = titleList.get(position);
        final MyViewHolder viewHolder = holder;
        // join_star arrives as a string. Float.parseFloat throws on null or non-numeric text, and
        // the bind fails.
        viewHolder.rb_score.setRating(Float.parseFloat(titleName.getJoin_star()));
        viewHolder.tv_name_recruit.setText(titleName.getName());
        int sex = titleName.getSex();
        String sexs = "";
        // Code 0 shows 不限, 1 shows 男 and 2 shows 女. Any other code leaves the text empty.
        switch (sex) {
            case 0:
                sexs = "不限";
                break;
            case 1:
                sexs = "男";
                break;
            case 2:
                sexs = "女";
                break;
        }
        viewHolder.tv_gender_recruit.setText(sexs);
        viewHolder.tv_age_recruit.setText(titleName.getAge() + "岁");
        viewHolder.tv_phone_recruit.setText(titleName.getPhone());
        viewHolder.tv_complete_number_recruit.setText(titleName.getChengjiao_count() + "次");
        viewHolder.tv_break_contract_number.setText(titleName.getFinish_count() + "次");
        viewHolder.tv_cancel_number.setText(titleName.getDeny_count() + "次");
        viewHolder.tv_receiver_number_recruit.setText(titleName.getCreate_count() + "次");
        viewHolder.btn_appeal_or_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//同意报名
                if (listener != null) {
                    // Left button means agree to the sign-up. The bind-time position is passed.
                    listener.onItemleftClick(v, position);
                }
            }
        });

        viewHolder.btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Right button means refuse.
                    listener.onItemrightClick(v, position);
                }

            }
        });


        viewHolder.btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//取消
                if (listener != null) {
                    // Calls the third callback, for cancel.
                    listener.onItemlestClick(v, position);
                }

            }
        });//电话
        viewHolder.tv_phone_recruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用intent启动拨打电话
                Intent intents = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialler with the number filled in. It places no call,
                // so no call permission is needed.
                Uri data = Uri.parse("tel:" + titleName.getPhone());
                intents.setData(data);
                context.startActivity(intents);

            }
        });
        // Paid 0 shows the agree/refuse pair and hides cancel, and 2 shows only cancel. Other
        // codes hide both.
        switch (titleName.getPaid()) {
            case 0:
                viewHolder.ll_two_button.setVisibility(View.VISIBLE);
                viewHolder.btn_quxiao.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.ll_two_button.setVisibility(View.GONE);
                viewHolder.btn_quxiao.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.ll_two_button.setVisibility(View.GONE);
                viewHolder.btn_quxiao.setVisibility(View.GONE);
                break;

        }
    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewThreeItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Row clicks go through the per-view listeners set in onBindViewHolder, not through this
     * method.
     */
    @Override
    public void onClick(View v) {
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name_recruit = (AppCompatTextView) itemView.findViewById(R.id.tv_name_recruit);
            tv_gender_recruit = (AppCompatTextView) itemView.findViewById(R.id.tv_gender_recruit);
            tv_age_recruit = (AppCompatTextView) itemView.findViewById(R.id.tv_age_recruit);
            tv_phone_recruit = (AppCompatTextView) itemView.findViewById(R.id.tv_phone_recruit);
            tv_receiver_number_recruit = (AppCompatTextView) itemView.findViewById(R.id.tv_receiver_number_recruit);
            tv_complete_number_recruit = (AppCompatTextView) itemView.findViewById(R.id.tv_complete_number_recruit);
            tv_cancel_number = (AppCompatTextView) itemView.findViewById(R.id.tv_cancel_number);
            tv_break_contract_number = (AppCompatTextView) itemView.findViewById(R.id.tv_break_contract_number);
            rb_score = (AppCompatRatingBar) itemView.findViewById(R.id.rb_score);
            btn_appeal_or_cancel = (AppCompatButton) itemView.findViewById(R.id.btn_appeal_or_cancel);
            btn_refuse = (AppCompatButton) itemView.findViewById(R.id.btn_refuse);
            btn_quxiao = (AppCompatButton) itemView.findViewById(R.id.btn_quxiao);
            ll_two_button = (LinearLayout) itemView.findViewById(R.id.ll_two_button);
            // Labels are set once per holder, so every row shows 同意 and 拒绝.
            btn_appeal_or_cancel.setText("同意");
            btn_refuse.setText("拒绝");
        }

        public LinearLayout ll_item_my_info;

        private AppCompatTextView tv_name_recruit;
        private AppCompatTextView tv_gender_recruit;
        private AppCompatTextView tv_age_recruit;
        private AppCompatTextView tv_phone_recruit;
        private AppCompatTextView tv_receiver_number_recruit;
        private AppCompatTextView tv_complete_number_recruit;
        private AppCompatTextView tv_cancel_number;
        private AppCompatTextView tv_break_contract_number;

        private AppCompatRatingBar rb_score;
        public AppCompatButton btn_appeal_or_cancel;
        public AppCompatButton btn_refuse;
        public AppCompatButton btn_quxiao;
        public LinearLayout ll_two_button;


    }


}
