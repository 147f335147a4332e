/*
 * Lists work-benefit items as rows of text plus a checkbox, and each checkbox's state comes from a
 * map keyed by row index. init rebuilds that map with every row unchecked whenever a list is set,
 * in the constructor or in setSrc. onBindViewHolder then copies the map's value into each
 * checkbox. Because the map is static, every instance of this adapter shares it, so building or
 * refilling one instance resets the marks seen by all others.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import bean.WorkfuliBean;

import com.example.administrator.part.R;

import java.util.HashMap;
import java.util.List;

import service.RecyclerViewItemClickListener;

public class MoneyMoreAdapter extends RecyclerView.Adapter<MoneyMoreAdapter.MoreHoder> {
    private List<WorkfuliBean.DataBean.ListBean> src;

    Context context;
    private List<String> datas;

    RecyclerViewItemClickListener listener;
    LayoutInflater mInflater;
    List<WorkfuliBean.DataBean.ListBean> titleList;

    private List<String> changenumber;

    boolean isN = true;

    /**
     * Every position that gets bound needs an entry here. A missing key returns null, which throws
     * a NullPointerException when unboxed in onBindViewHolder.
     */
    public static HashMap<Integer, Boolean> isSelected;


    public MoneyMoreAdapter(Context strs, List<WorkfuliBean.DataBean.ListBean> titleList, List<String> changenumber) {
        this.changenumber = changenumber;
        context = strs;
        this.titleList = titleList;
        // init reads titleList.size(), so the list passed in must not be null.
        init();
        mInflater = LayoutInflater.from(context);
    }

    //初始化isSelected的数据
    public void init() {
        // Adds one false entry for each row of titleList, at construction and in setSrc. Rows
        // added to the list later have no entry.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < titleList.size(); i++) {
            isSelected.put(i, false);
        }

    }

    @NonNull
    @Override
    public MoreHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_money_city, parent, false);
        return new MoreHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MoreHoder holder, final int position) {
        WorkfuliBean.DataBean.ListBean titleName = titleList.get(position);
        holder.cb_change.setChecked(isSelected.get(position));
        holder.tv_time.setText(titleName.getContent());
        // The click handler is attached only if a listener is already set when the row is bound.
        // getAdapterPosition is read at tap time, so it reflects moves made since binding.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, holder.getAdapterPosition());

                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }


    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rows come from the list passed here, all unchecked again, and are then redrawn.
     */
    public void setSrc(List<WorkfuliBean.DataBean.ListBean> src) {
        // A null src makes the following init call throw, since it reads the list's size.
        this.titleList = src;
        init();
        notifyDataSetChanged();
    }


    public class MoreHoder extends RecyclerView.ViewHolder {
        private final AppCompatTextView tv_time;
        private final CheckBox cb_change;

        public MoreHoder(View itemView) {
            super(itemView);
            tv_time = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
            cb_change = (CheckBox) itemView.findViewById(R.id.cb_change);

        }
    }
}
