/*
 * Holds one applicant row of an order and fills it from the applicant bean: star rating, name,
 * gender, age, phone, history counts, and which action buttons show. The constructor labels the
 * agree and refuse buttons once, because that text is the same for every row. fillData sets only
 * the per-applicant data and the button visibility derived from paid. The four button and layout
 * fields are static, so each new holder overwrites them, and they refer to the views of the most
 * recently created row.
 */
package adapter.holder;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import bean.OrderContentBean;

import com.example.administrator.part.R;

public class OrderAdapterHolder extends RecyclerView.ViewHolder {
    public static LinearLayout ll_item_my_info;
    public static AppCompatButton btn_appeal_or_cancel;
    public static AppCompatButton btn_refuse;
    public static AppCompatButton btn_quxiao;
    public static LinearLayout ll_two_button;
    AppCompatImageView iv_drawable;
    Context context;
    private RecyclerView recyclerView;
    private AppCompatTextView tv_title;
    private AppCompatTextView tv_name_recruit;
    private AppCompatTextView tv_gender_recruit;
    private AppCompatTextView tv_age_recruit;
    private AppCompatTextView tv_phone_recruit;
    private AppCompatTextView tv_receiver_number_recruit;
    private AppCompatTextView tv_complete_number_recruit;
    private AppCompatTextView tv_cancel_number;
    private AppCompatTextView tv_break_contract_number;
    private AppCompatRatingBar rb_score;

    public OrderAdapterHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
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
        // Set once here rather than in fillData, because reuse never changes these labels.
        btn_appeal_or_cancel.setText("同意");
        btn_refuse.setText("拒绝");
    }

    public void fillData(OrderContentBean.DataBeanX.OrderJoinBean.DataBean beanlist) {
        // getJoin_star() is a string parsed as a float, so "4.5" gives four and a half stars. A
        // null value throws NullPointerException and a non-numeric value throws
        // NumberFormatException, both from Float.parseFloat.
        rb_score.setRating(Float.parseFloat(beanlist.getJoin_star()));
        tv_name_recruit.setText(beanlist.getName());
        int sex = beanlist.getSex();
        String sexs = "";
        // Sex 0 shows 不限, 1 shows 男 and 2 shows 女. Any other value leaves the label empty, because
        // sexs starts as "".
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
        tv_gender_recruit.setText(sexs);
        tv_age_recruit.setText(beanlist.getAge() + "岁");
        tv_phone_recruit.setText(beanlist.getPhone());
        // This count is shown as a bare number. The counts below get the 次 suffix, so a deny count
        // of 2 shows "2次".
        tv_complete_number_recruit.setText("" + beanlist.getChengjiao_count());
        tv_break_contract_number.setText(beanlist.getFinish_count() + "次");

        tv_cancel_number.setText(beanlist.getDeny_count() + "次");

        tv_receiver_number_recruit.setText(beanlist.getCreate_count() + "次");
        // paid 0 shows the agree/refuse pair and hides cancel, and paid 2 shows only cancel. Other
        // values hide both.
        switch (beanlist.getPaid()) {
            case 0:
                ll_two_button.setVisibility(View.VISIBLE);
                btn_quxiao.setVisibility(View.GONE);
                break;
            case 2:
                ll_two_button.setVisibility(View.GONE);
                btn_quxiao.setVisibility(View.VISIBLE);
                break;
            default:
                ll_two_button.setVisibility(View.GONE);
                btn_quxiao.setVisibility(View.GONE);
                break;
        }
    }

}
