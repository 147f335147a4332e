/*
 * Shows rows from item_user_info, each pairing the drawable resource id and the title found at the
 * same index and passing both to UserinfoHolder.fillData. Taps on a row's ll_item_my_info go to a
 * RecyclerViewItemClickListener with the row position.
 */
package adapter;

import activity.MyUserInfo;

import adapter.holder.UserinfoHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class ShowuserinfoAdapter extends RecyclerView.Adapter {
    Context context;
    List<String> titleList;
    LayoutInflater mInflater;
    /**
     * Runs parallel to titleList: entry i supplies the image for title i, so this list needs at
     * least as many entries as titleList.
     */
    List<Integer> drawableResList;

    RecyclerViewItemClickListener listener;

    boolean isN = true;

    public ShowuserinfoAdapter(MyUserInfo context,
                               List<Integer> drawableRes,
                               List<String> titleList) {
        this.drawableResList = drawableRes;
        this.context = context;
        this.titleList = titleList;
        mInflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_user_info, parent, false);
        return new UserinfoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row count comes from titleList, so a shorter drawable list fails at bind time: with
        // three titles and two drawables, binding position 2 throws IndexOutOfBoundsException.
        final Integer projectObj = drawableResList.get(position);
        final String titleName = titleList.get(position);
        UserinfoHolder viewHolder = (UserinfoHolder) holder;
        viewHolder.fillData(projectObj, titleName);
        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until setListener has supplied a listener; position is the one
                // captured at this bind.
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {

        this.listener = listener;
    }

}
