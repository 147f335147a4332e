/*
 * Binds a list of order-join entries into rows inflated from item_order. Each row gets a rating,
 * name, gender, age, phone, several counters and a withdrawal tag image, and three buttons are
 * wired to a RecyclerViewThreeItemClickListener. Data comes in through the constructor or setStrs,
 * and each bind reads the entry at that row's position. The entry's is_work value decides the
 * button labels and whether the finish button is enabled. Taps reach nothing until setListener
 * supplies a listener, because every click handler checks for null first.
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

import bean.OrderContentBean;

import com.example.administrator.part.R;

import java.util.ArrayList;
import java.util.List;

import service.RecyclerViewThreeItemClickListener;

import utils.Logger;

public class RevocatAdapter extends RecyclerView.Adapter<RevocatAdapter.MyViewHolder> implements View.OnClickListener {
    Context context;
    List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> titleList;
    LayoutInflater mInflater;

    /**
     * Receives left, right and cancel button taps with the bound position; it stays null until
     * setListener is called, and while null every tap is dropped.
     */
    RecyclerViewThreeItemClickListener listener;
    boolean isN = true;
    private List<Boolean> isClicks;
    private List<Boolean> twoClicks;
    private List<Integer> listPos = new ArrayList<>();

    /**
     * order_join must be non-null because its size is read here. The two flag lists start with one
     * false per entry, so three entries give [false, false, false] in each. The adapter holds the
     * given list object itself, so changes the caller makes to it show after a notify.
     */
    public RevocatAdapter(FragmentActivity activity, List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join) {
        context = activity;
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
     * A null titleList keeps the current data. Only a non-null adapter1 triggers the refresh,
     * which notifies both adapter1 and this adapter; passing null for adapter1 swaps the list
     * without asking either view to redraw.
     */
    public void setStrs(List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> titleList, RevocatAdapter adapter1) {
        if (titleList != null) {
            this.titleList = titleList;
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
            notifyDataSetChanged();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.i("onCreateViewHolder");
        View view = mInflater.inflate(R.layout.item_order, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Logger.i("onBindViewHolder");
        // position comes from the RecyclerView and is below getItemCount, which is titleList's
        // size.
        final OrderContentBean.DataBeanX.OrderJoinBean.DataBean titleName = titleList.get(position);
        MyViewHolder viewHolder = holder;

        // join_star arrives as text, so "4.5" gives a rating of 4.5. Float.parseFloat throws
        // NumberFormatException on non-numeric text and NullPointerException on null, and either
        // one aborts the bind for that entry.
        viewHolder.rb_score.setRating(Float.parseFloat( titleName.getJoin_star()));
        viewHolder.tv_name_recruit.setText(titleName.getName());
        int sex = titleName.getSex();
        String sexs = "";
        // Codes 0, 1 and 2 map to unrestricted, male and female; any other code leaves the gender
        // text empty.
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

        // Value 4 marks a withdrawn order: paid for our side, status for the other party
        int paid = titleName.getPaid();
        int status = titleName.getStatus();
        // Holders are reused, so without this reset a row whose paid and status both differ from 4
        // would keep the tag of the entry bound there before. When both equal 4, the status check
        // runs last and its image replaces the paid one.
        viewHolder.image_tag.setImageDrawable(null);
        if (paid == 4){
            viewHolder.image_tag.setImageResource(R.mipmap.yicedan);
        }
        if (status == 4){
            viewHolder.image_tag.setImageResource(R.mipmap.duifangcedan);
        }
        viewHolder.tv_gender_recruit.setText(sexs);
        // Counts are joined to unit suffixes by string concatenation: age 25 shows as "25岁" and a
        // deny_count of 3 as "3次". The completed count is concatenated with an empty string only
        // to turn the int into text.
        viewHolder.tv_age_recruit.setText(titleName.getAge() + "岁");
        viewHolder.tv_phone_recruit.setText(titleName.getPhone());
        viewHolder.tv_complete_number_recruit.setText(titleName.getChengjiao_count() + "");
        viewHolder.tv_break_contract_number.setText(titleName.getFinish_count() + "次");
        viewHolder.tv_cancel_number.setText(titleName.getDeny_count() + "次");
        viewHolder.tv_receiver_number_recruit.setText(titleName.getCreate_count() + "次");

        // Every bind attaches fresh listeners that capture this bind's position, so a row moved
        // without a rebind still reports the position it had when it was bound.
        viewHolder.btn_appeal_or_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                {
                    if (listener != null) {
                        listener.onItemleftClick(view, position);

                    }
                }
            }
        });
        viewHolder.btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                {
                    if (listener != null) {
                        listener.onItemrightClick(view, position);

                    }
                }
            }
        });
        viewHolder.btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    if (listener != null) {
                        listener.onItemlestClick(view, position);

                    }
                }
            }
        });
        // is_work 0 labels the left button for revoking the order and shows a disabled finish
        // button; 1 shows appeal and an enabled finish button. Any other value sets nothing, so a
        // recycled row keeps the labels and enabled state from its previous bind.
        if (titleName.getIs_work() == 0){
            viewHolder.btn_appeal_or_cancel.setText("撤销此单");
            viewHolder.btn_refuse.setText("完成");
            viewHolder.btn_refuse.setEnabled(false);
        }else {
            if (titleName.getIs_work() == 1){
                viewHolder.btn_appeal_or_cancel.setText("申诉");
                viewHolder.btn_refuse.setText("完成");
                viewHolder.btn_refuse.setEnabled(true);
            }
        }

    }

    @Override
    public int getItemCount() {
        // setStrs never stores null, but this check still returns zero rows if titleList were
        // null.
        return titleList == null ? 0 : titleList.size();
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated so that each bind only
     * sets values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item_my_info;
        public AppCompatButton btn_appeal_or_cancel;
        public AppCompatButton btn_refuse;
        public AppCompatButton btn_quxiao;
        private AppCompatTextView tv_name_recruit;
        private AppCompatTextView tv_gender_recruit;
        private AppCompatTextView tv_age_recruit;
        private AppCompatTextView tv_phone_recruit;
        private AppCompatTextView tv_receiver_number_recruit;
        private AppCompatTextView tv_complete_number_recruit;
        private AppCompatTextView tv_cancel_number;
        private AppCompatTextView tv_break_contract_number;
        private AppCompatRatingBar rb_score;
        public LinearLayout ll_two_button;
        public ImageView image_tag;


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
            image_tag = (ImageView) itemView.findViewById(R.id.image_tag);
        }

    }


    public void setListener(RecyclerViewThreeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

    }
}
