/*
 * Adapter for a list of bank cards: each row is inflated from item_bank_card into a
 * BankCordHolder, whose fillData writes the card's fields. Tapping a row's container calls the
 * click listener with the row's position.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.Bankbean;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class BankCordAdapter extends RecyclerView.Adapter {
    boolean isN=true;
    List<Integer> drawableResList;
    LayoutInflater mInflater;
    RecyclerViewItemClickListener listener,listenerlong;
    List<Bankbean.DataBean.CardlistBean> titleList;

    Context context;


    public BankCordAdapter(Context bankCordChange, List<Bankbean.DataBean.CardlistBean> city) {
        this.drawableResList = drawableResList;
        this.context = bankCordChange;
        this.titleList = city;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_bank_card, parent, false);

        return new BankCordHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Marking the holder non-recyclable means the RecyclerView does not hand it to another
        // position for reuse.
        holder.setIsRecyclable(false);

        final Bankbean.DataBean.CardlistBean titleLists = titleList.get(position);
        final BankCordHolder viewHolder = (BankCordHolder) holder;

        viewHolder.fillData(titleLists);

        // ll_item_my_info is the row view of this holder.
        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return titleList == null ? 0 : titleList.size();
    }


    public void setListenerlong(RecyclerViewItemClickListener listenerlong) {
        this.listenerlong = listenerlong;
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }




    /**
     * A null or empty list is ignored, so the rows already shown stay in place; any other list
     * replaces the reference and redraws all rows.
     */
    public void setListChange(List<Bankbean.DataBean.CardlistBean>  titleList) {

        if(titleList!=null&&titleList.size()>0)
        {
            this.titleList = titleList;
            notifyDataSetChanged();

        }

    }

}
