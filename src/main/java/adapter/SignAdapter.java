/*
 * Binds order-join entries into item_order rows, filling a rating, name, gender, age, phone,
 * counters and a withdrawal tag image for each. Every bind hides the ll_two_button group and the
 * btn_quxiao button. Three button listeners pass taps with the row position to a
 * RecyclerViewThreeItemClickListener set through setListener. Data comes through the constructor
 * or setStrs. Button text and enabled state are never set here, so the buttons keep what the
 * layout defines.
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

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.MyViewHolder> implements View.OnClickListener{
    Context context;
    List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> titleList;
    LayoutInflater mInflater;

    /**
     * Null until setListener is called; while null, every button tap is ignored.
     */
    RecyclerViewThreeItemClickListener listener;

    boolean isN = true;
    private List<Boolean> isClicks;
    private List<Boolean> twoClicks;
    private List<Integer> listPos = new ArrayList<>();

    /**
     * order_join must be non-null because its size is read here, and both flag lists start with
     * one false per entry. The list object itself is kept, so later changes by the caller show
     * after a notify.
     */
    public SignAdapter(FragmentActivity activity, List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join) {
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
     * A null titleList leaves the old data in place. Both adapter1 and this adapter are notified
     * only when adapter1 is non-null; with null, the list may change without any redraw.
     */
    public void setStrs(List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> titleList, SignAdapter adapter1) {
        if (titleList != null) {
            this.titleList = titleList;
        }
        if (adapter1 != null){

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
         // position is below getItemCount, which is titleList's size.
         OrderContentBean.DataBeanX.OrderJoinBean.DataBean titleName = titleList.get(position);
        MyViewHolder viewHolder = holder;

        // Float.parseFloat throws NumberFormatException for non-numeric join_star and
        // NullPointerException for null, so that entry's bind fails; "3" gives a rating of 3.
        viewHolder.rb_score.setRating(Float.parseFloat( titleName.getJoin_star()));
        viewHolder.tv_name_recruit.setText(titleName.getName());
        int sex = titleName.getSex();
        String sexs = "";
        // 0, 1 and 2 become unrestricted, male and female; any other code shows an empty gender.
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
        // Holders are reused, so without this reset the previous entry's tag would stay on a row
        // where neither value is 4. When both paid and status are 4, the status image is applied
        // last and wins.
        viewHolder.image_tag.setImageDrawable(null);
        if (paid == 4){
            viewHolder.image_tag.setImageResource(R.mipmap.yicedan);
        }
        if (status == 4){
            viewHolder.image_tag.setImageResource(R.mipmap.duifangcedan);
        }
        viewHolder.tv_gender_recruit.setText(sexs);
        // Hidden on every bind and never shown again in this adapter, so no row in this list
        // displays that button group.
        viewHolder.ll_two_button.setVisibility(View.GONE);
        viewHolder.tv_age_recruit.setText(titleName.getAge() + "岁");
        viewHolder.tv_phone_recruit.setText(titleName.getPhone());
        // The empty string only turns the int into text; the other counts get the "次" suffix, so a
        // finish_count of 2 shows "2次".
        viewHolder.tv_complete_number_recruit.setText(titleName.getChengjiao_count() + "");
        viewHolder.tv_break_contract_number.setText(titleName.getFinish_count() + "次");
        viewHolder.tv_cancel_number.setText(titleName.getDeny_count() + "次");
        viewHolder.tv_receiver_number_recruit.setText(titleName.getCreate_count() + "次");
        // Listeners are replaced on each bind and capture this bind's position rather than looking
        // it up at tap time.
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
        // The button becomes GONE after its listener is attached and nothing here makes it visible
        // again, so in this adapter its onItemlestClick handler cannot be tapped.
        viewHolder.btn_quxiao.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Returns zero rows when titleList is null; setStrs never stores null.
        return titleList == null ? 0 : titleList.size();
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated so that each bind only
     * assigns values.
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
