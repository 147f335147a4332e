/*
 * Shows a list of strings in rows inflated from item_switch_city, handing each string to
 * EatTimeHolder.fillData. Taps on a row's ll_item_my_info go to a RecyclerViewItemClickListener
 * together with the row position.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class ShoweatAdapter extends RecyclerView.Adapter {
    Context context;
    List<String> titleList;
    LayoutInflater mInflater;

    RecyclerViewItemClickListener listener;

    boolean isN = true;

    public ShoweatAdapter(Context context, List<String> titleList) {

        this.context = context;
        this.titleList = titleList;
        mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_switch_city, parent, false);
        return new EatTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final String titleName = titleList.get(position);
        // The cast holds because onCreateViewHolder creates only EatTimeHolder instances.
        EatTimeHolder viewHolder = (EatTimeHolder) holder;
        viewHolder.fillData( titleName);
        // Taps made before setListener is called are dropped; the reported position is the one
        // from this bind.
        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // titleList must be non-null here, because its size is read without a null check.
        return titleList.size();
    }



    public void setListener(RecyclerViewItemClickListener listener) {

        this.listener = listener;
    }

}
