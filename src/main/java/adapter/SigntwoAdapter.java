/*
 * Binds a list of order participants into RecyclerView rows built from item_order. Each row shows
 * the person's rating, name, gender, age, phone, several counts and an amount. The constructor
 * stores the list and a matching set of flags, setStrs swaps the list, and onBindViewHolder fills
 * a reused MyViewHolder from one DataBean. Each row's three buttons pass clicks, with the row
 * position, to a RecyclerViewThreeItemClickListener set through setListener. Because holders are
 * reused, each bind first resets the tag image and the visibility of several layouts, then applies
 * the row's own values.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.OrderContentBean;

import com.example.administrator.part.R;

import java.util.ArrayList;
import java.util.List;

import service.RecyclerViewThreeItemClickListener;

import utils.Logger;

public class SigntwoAdapter extends RecyclerView.Adapter<SigntwoAdapter.MyViewHolder> implements View.OnClickListener {
    Context context;
    boolean isN = true;
    private List<Integer> listPos = new ArrayList<>();


    /**
     * Rows in display order. getItemCount guards against null, but the constructor calls size on
     * the first list, so that list must be non-null.
     */
    List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> titleList;
    LayoutInflater mInflater;
    private List<Boolean> isClicks;
    private List<Boolean> twoClicks;

    /**
     * Builds isClicks and twoClicks with one false per initial row, so a list of 3 gives each
     * [false, false, false]. Lists passed later to setStrs do not resize them.
     */
    public SigntwoAdapter(FragmentActivity activity, List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join) {
        this.context = activity;
        titleList = order_join;
        mInflater = LayoutInflater.from(context);
        isClicks = new ArrayList<>();
        twoClicks = new ArrayList<>();
        for (int i = 0; i < order_join.size(); i++) {
            isClicks.add(false);
            twoClicks.add(false);
        }
    }

    /**
     * A null titleList keeps the current rows. Both adapters are notified only when adapter1 is
     * non-null, so setStrs(newList, null) replaces the data without redrawing until something else
     * notifies.
     */
    public void setStrs(List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> titleList, SigntwoAdapter adapter1) {
        if (titleList != null) {
            this.titleList = titleList;
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.i("onCreateViewHolder");
        View view = mInflater.inflate(R.layout.item_order, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        Logger.i("onBindViewHolder");
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean titleName = titleList.get(position);
        MyViewHolder viewHolder = holder;
        // join_star arrives as text. Float.parseFloat throws NumberFormatException for non-numeric
        // text and NullPointerException for null, so one bad value fails the whole bind.
        viewHolder.rb_score.setRating(Float.parseFloat(titleName.getJoin_star()));
        viewHolder.tv_name_recruit.setText(titleName.getName());
        int sex = titleName.getSex();
        String sexs = "";
        viewHolder.ll_thou_layout.setVisibility(View.VISIBLE);
        // Maps the sex code to its label: 0, 1 and 2 each have one. Any other value leaves sexs
        // empty, so the gender text is cleared.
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
        int paid = titleName.getPaid();
        int status = titleName.getStatus();


        viewHolder.tv_yifumoney.setText(titleName.getMoney());
        viewHolder.tv_yifumoney.setTextColor(context.getResources().getColor(R.color.red_adapter));

        // Cleared first because the holder may come from a row that had a tag. If neither code
        // equals 4, the image stays empty.
        viewHolder.image_tag.setImageDrawable(null);
        if (paid == 4) {
            viewHolder.image_tag.setImageResource(R.mipmap.yicedan);
        }
        // Checked after paid, so status wins when both are 4. Paid 4 with status 1 shows yicedan;
        // paid 4 with status 4 shows duifangcedan.
        if (status == 4) {
            viewHolder.image_tag.setImageResource(R.mipmap.duifangcedan);
        }


        viewHolder.tv_gender_recruit.setText(sexs);
        // ll_two_button, ll_two_layout and ll_three_layout are hidden on every bind. Only the
        // visibility of btn_quxiao depends on the row.
        viewHolder.ll_two_button.setVisibility(View.GONE);
        viewHolder.tv_age_recruit.setText(titleName.getAge() + "岁");
        viewHolder.tv_phone_recruit.setText(titleName.getPhone());
        viewHolder.tv_complete_number_recruit.setText(titleName.getChengjiao_count() + "");
        viewHolder.tv_break_contract_number.setText(titleName.getFinish_count() + "次");
        viewHolder.tv_cancel_number.setText(titleName.getDeny_count() + "次");
        viewHolder.tv_receiver_number_recruit.setText(titleName.getCreate_count() + "次");

        // New listeners are attached on each bind and keep the position from bind time. The
        // listener field is read at click time, so setListener called after binding still works,
        // and clicks are dropped while it is null.
        viewHolder.btn_appeal_or_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemleftClick(v, position);
                }
            }
        });
        viewHolder.btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemrightClick(v, position);
                }
            }
        });

        viewHolder.btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemlestClick(v, position);
                }
            }
        });

        viewHolder.ll_two_layout.setVisibility(View.GONE);
        viewHolder.ll_three_layout.setVisibility(View.GONE);
        // is_assess 1 hides the button, and 0 shows it enabled with its review label. Any other
        // value leaves the visibility, enabled state and text the reused holder already had.
        if (titleName.getIs_assess() == 1) {
            viewHolder.btn_quxiao.setVisibility(View.GONE);
        } else if (titleName.getIs_assess() == 0) {//这个时候去评价
            viewHolder.btn_quxiao.setVisibility(View.VISIBLE);
            viewHolder.btn_quxiao.setEnabled(true);
            viewHolder.btn_quxiao.setText("去评价");
        }


    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewThreeItemClickListener listener) {
        this.listener = listener;
    }

    RecyclerViewThreeItemClickListener listener;

    /**
     * Required by the View.OnClickListener interface the class implements. It has no body; the row
     * buttons use the anonymous listeners set in onBindViewHolder instead.
     */
    @Override
    public void onClick(View v) {

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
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
        private LinearLayout ll_two_layout;
        private LinearLayout ll_three_layout;
        public LinearLayout ll_two_button;
        private final LinearLayout ll_thou_layout;
        public ImageView image_tag;
        private final TextView tv_yifumoney;

        /**
         * All child views are looked up once here, so onBindViewHolder only sets values. An id
         * missing from item_order leaves its field null and fails at the first bind.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name_recruit = itemView.findViewById(R.id.tv_name_recruit);
            tv_gender_recruit = itemView.findViewById(R.id.tv_gender_recruit);
            tv_age_recruit = itemView.findViewById(R.id.tv_age_recruit);
            tv_phone_recruit = itemView.findViewById(R.id.tv_phone_recruit);
            tv_receiver_number_recruit = itemView.findViewById(R.id.tv_receiver_number_recruit);
            tv_complete_number_recruit = itemView.findViewById(R.id.tv_complete_number_recruit);
            tv_cancel_number = itemView.findViewById(R.id.tv_cancel_number);
            tv_break_contract_number = itemView.findViewById(R.id.tv_break_contract_number);
            rb_score = itemView.findViewById(R.id.rb_score);
            btn_appeal_or_cancel = itemView.findViewById(R.id.btn_appeal_or_cancel);
            btn_refuse = itemView.findViewById(R.id.btn_refuse);
            this.btn_quxiao = itemView.findViewById(R.id.btn_quxiao);
            this.ll_two_button = itemView.findViewById(R.id.ll_two_button);
            this.image_tag = itemView.findViewById(R.id.image_tag);
            this.ll_thou_layout = itemView.findViewById(R.id.ll_thou_layout);
            this.tv_yifumoney = itemView.findViewById(R.id.tv_yifumoney);
            this.ll_two_layout = itemView.findViewById(R.id.ll_two_layout);
            this.ll_three_layout = itemView.findViewById(R.id.ll_three_layout);
        }
    }
}
