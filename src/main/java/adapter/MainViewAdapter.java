/*
 * Shows a list of job rows, each with a job name and a pay text. One chosen row is shown in orange
 * and the rest in black. The caller sets the chosen index through setThisPosition and swaps the
 * data through setSrc. Row taps reach the listener given to setListener as the tapped view plus
 * the row index; changing the highlight afterwards is left to the caller.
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

import bean.MainBean;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;

public class MainViewAdapter extends RecyclerView.Adapter<MainViewAdapter.NewEatTimeHolder> {


    boolean isN = true;
    Context context;

    List<MainBean.DataBean.ListBean> titleList;
    RecyclerViewItemClickListener listener;
    LayoutInflater mInflater;
    /**
     * Index of the orange row. It starts at 0, so the first row is highlighted until a caller sets
     * another value.
     */
    private int thisPosition;

    public MainViewAdapter(Context strs, List<MainBean.DataBean.ListBean> titleList) {
        this.context = strs;
        this.titleList = titleList;
        mInflater = LayoutInflater.from(context);
    }


    public int getthisPosition() {
        return thisPosition;
    }

    /**
     * Only stores the index. Rows already on screen keep their colours until the adapter is
     * notified, for example through setSrc or notifyDataSetChanged.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }
    @Override
    public NewEatTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_switch_city, parent, false);
        return new NewEatTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(NewEatTimeHolder holder, final int position) {
        // A holder that is not recyclable is not reused for another row, so the colour and click
        // handler set below cannot carry over to a different item.
        holder.setIsRecyclable(false);
        MainBean.DataBean.ListBean titleName = titleList.get(position);
        holder.tv_time.setText(titleName.getJob_name());
        if (position == getthisPosition()) {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.orangeStyle));
        } else {
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.blackStyle));
        }
        // The position is fixed at bind time, but the listener field is read at tap time, so a
        // listener set after binding still receives taps.
        holder.ll_item_my_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        holder.act_moeny.setVisibility(View.VISIBLE);
        titleName.getPay_money();
        holder.act_moeny.setText(HttpUtil.getpaymoeny("" + titleName.getPay_money()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and titleList.get is never reached.
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    class NewEatTimeHolder extends RecyclerView.ViewHolder {
        Context context;

        public NewEatTimeHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tv_time = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
            ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
            act_moeny = (AppCompatTextView) itemView.findViewById(R.id.act_moeny);

        }

        private final AppCompatTextView tv_time;
        public LinearLayout ll_item_my_info;
        private final AppCompatTextView act_moeny;
        AppCompatImageView iv_drawable;

    }

    public void setSrc(List<MainBean.DataBean.ListBean> src) {
        this.titleList = src;
        // Redraws every row, which also applies any index set through setThisPosition since the
        // last redraw.
        notifyDataSetChanged();
    }


}
