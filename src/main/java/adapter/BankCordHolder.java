/*
 * Holds the views of one bank card row, looked up once when the holder is created, and fills them
 * from a CardlistBean: bank name, card type, card number text, and a card image loaded by Glide.
 */
package adapter;

import config.ApiSerice;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bean.Bankbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;

public  class BankCordHolder extends RecyclerView.ViewHolder{

    /**
     * Taken from the item view so Glide can be started from inside the holder.
     */
    Context context;
    AppCompatTextView tv_bank ;
    private final AppCompatTextView act_code_type;
    private final AppCompatTextView tv_hide_card_number;
    private final AppCompatImageView iv_union_pay;
    /**
     * The container view of this holder's own row.
     */
    public ConstraintLayout ll_item_my_info;


    public BankCordHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        tv_bank =  itemView.findViewById(R.id.tv_bank);
        act_code_type =  itemView.findViewById(R.id.act_code_type);
        tv_hide_card_number =  itemView.findViewById(R.id.tv_hide_card_number);
        ll_item_my_info =  itemView.findViewById(R.id.ll_item_my_info);
        iv_union_pay =  itemView.findViewById(R.id.iv_union_pay);

    }


    /**
     * Writes the bean's values as they are; the image URL is the base image path plus the card's
     * image field, with union_pay shown if loading fails and no placeholder while it loads.
     */
    public void fillData(Bankbean.DataBean.CardlistBean titleLists) {
        tv_bank.setText(titleLists.getBank_name());
        act_code_type.setText(titleLists.getCard_type());
        tv_hide_card_number.setText(titleLists.getCard_num());
        Glide.with(context).load(ApiSerice.BASE_Imagepath + titleLists.getImage()).error(R.drawable.union_pay).into(iv_union_pay);

    }

}
