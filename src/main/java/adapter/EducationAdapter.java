/*
 * Shows EducationBean entries as a single-selection list. Each row shows the entry's name; the row
 * whose index equals thisPosition is coloured orangeStyle and every other row blackStyle. Taps on
 * a row's container go to a RecyclerViewItemClickListener along with the row index, and the caller
 * records the choice through setThisPosition. thisPosition starts at 0, so the first row is
 * highlighted until the caller sets a different index.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import bean.EducationBean;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.NewEatTimeHolder> {
    Context context;
    boolean isN = true;
    List<EducationBean.DataBean.ListBean> titleList;
    LayoutInflater mInflater;
    RecyclerViewItemClickListener listener;
    private int thisPosition;

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Only stores the index; the colours change after the caller triggers a rebind, for example
     * with notifyDataSetChanged or setSrc.
     */
    public void setThisPosition(int thisPosition) {

        this.thisPosition = thisPosition;
    }

    public EducationAdapter(Context strs, List<EducationBean.DataBean.ListBean> titleList) {
        this.context = strs;
        this.titleList = titleList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public NewEatTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_switch_city, parent, false);

        return new NewEatTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(NewEatTimeHolder holder, final int position) {
        EducationBean.DataBean.ListBean titleName = titleList.get(position);
        NewEatTimeHolder viewHolder = holder;
        viewHolder.tv_time.setText(titleName.getName());
        // Both branches set a colour because holders are reused. With thisPosition 2 and five
        // rows, row 2 turns orange and rows 0, 1, 3 and 4 are set back to black, even if their
        // holder was orange before.
        if (position == getthisPosition()) {

            holder.tv_time.setTextColor(context.getResources().getColor(R.color.orangeStyle));
        } else {

            holder.tv_time.setTextColor(context.getResources().getColor(R.color.blackStyle));
        }
        // position is the index at bind time; the listener is looked up when the tap happens, so
        // setting it after binding still works.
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
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the data and redraws every row; thisPosition is kept, so it may now point at a
     * different entry or past the end of the list.
     */
    public void setSrc(List<EducationBean.DataBean.ListBean> src) {
        titleList = src;
        this.notifyDataSetChanged();

    }

    /**
     * Caches the name label and the tappable container for one row.
     */
    class NewEatTimeHolder extends RecyclerView.ViewHolder {
        Context context;
        public LinearLayout ll_item_my_info;
        private final AppCompatTextView tv_time;
        AppCompatImageView iv_drawable;

        public NewEatTimeHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            //绑定控件
            tv_time = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
            ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
        }

    }
}
