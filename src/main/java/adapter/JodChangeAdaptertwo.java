/*
 * Fills item_switcht_next_two rows with the names from an EducationBean list and highlights the
 * single index stored in thisPosition in orangeStyle, with every other row in blackStyle. The
 * caller moves the highlight with setThisPosition and a notify call, and replaces the data through
 * setSrc. A tap on a row container calls onItemtwoClick on the RecyclerViewItemtwoClickListener
 * with that row's bound position.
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

import service.RecyclerViewItemtwoClickListener;

public class JodChangeAdaptertwo extends RecyclerView.Adapter<JodChangeAdaptertwo.NewEatTimeHolder> {


    boolean isN = true;
    Context context;
    List<EducationBean.DataBean.ListBean> titleList;
    LayoutInflater mInflater;
    RecyclerViewItemtwoClickListener listener;

    /**
     * Selected row index. Its default of 0 highlights the first row before any selection is made.
     */
    private int thisPosition;

    public JodChangeAdaptertwo(Context context, List<EducationBean.DataBean.ListBean> titleList) {
        this.context = context;
        this.titleList = titleList;
        this.mInflater = LayoutInflater.from(this.context);
    }

    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Stores the index without notifying. Rows pick up the new colour only when they are next
     * bound.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }


    @Override
    public NewEatTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_switcht_next_two, parent, false);
        return new NewEatTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(NewEatTimeHolder holder, final int position) {
        EducationBean.DataBean.ListBean titleName = titleList.get(position);
        NewEatTimeHolder viewHolder = holder;
        viewHolder.tv_time.setText(titleName.getName());

        // Setting the colour in both branches resets holders that previously showed the highlight.
        if (position == getthisPosition()) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.orangeStyle));
        } else {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.blackStyle));
        }
        // A new listener is set on every bind with the position of this bind. Nothing happens on a
        // tap when no listener is registered.
        viewHolder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    //此处的position为当前被点击Item的position
                    listener.onItemtwoClick(v, position);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewItemtwoClickListener listener) {//方法使接口生效的关键，类似于小喇叭，点击事件生效
        this.listener = listener;
    }

    /**
     * Keeps references to the name text and clickable container, found once when the row view is
     * created.
     */
    class NewEatTimeHolder extends RecyclerView.ViewHolder {
        Context context;

        AppCompatImageView iv_drawable;
        private final AppCompatTextView tv_time;
        public LinearLayout ll_item_my_info;


        public NewEatTimeHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tv_time = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
            ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);

        }
    }

    /**
     * Replaces the list and rebinds all rows. thisPosition is left as it was.
     */
    public void setSrc(List<EducationBean.DataBean.ListBean> src) {
        this.titleList = src;
        notifyDataSetChanged();
    }
}
