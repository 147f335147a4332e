/*
 * Shows a list of work-experience entries, with each row giving the company, job title and a
 * start-to-end date span. The list comes in through the constructor and can be replaced with
 * setSrc. Click and long-click callbacks are optional. Each is attached to a row only if it was
 * set before that row was bound, and both report the row's layout position read at the moment of
 * the touch.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.WorkexperBean;

import com.example.administrator.part.R;

import java.util.List;

public class WorkexperAdapter extends RecyclerView.Adapter<WorkexperAdapter.NewEatTimeHolder> {
    /**
     * Holds a position that callers set through setThisPosition. The adapter only stores it and
     * hands it back.
     */
    private int thisPosition;
    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }
    private OnItemClickListener mOnItemClickListener;
    boolean isN = true;
    Context context;
    private  OnItemLongClickListener mOnItemLongClickListener;
    LayoutInflater mInflater;
    List<WorkexperBean.DataBeanX.ListBean.DataBean> titleList ;
    public  WorkexperAdapter(Context activity,List<WorkexperBean.DataBeanX.ListBean.DataBean> msg) {
        context=activity;
        titleList= msg;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public NewEatTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = mInflater.inflate(R.layout.item_workexper_city, parent,false );
        return new NewEatTimeHolder(view);
    }


    @Override
    public void onBindViewHolder(final NewEatTimeHolder holder,final int position) {
        final WorkexperBean.DataBeanX.ListBean.DataBean titleName = titleList.get(position);
        NewEatTimeHolder viewHolder = holder;
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the tap happens, so a row that moved since
                    // binding reports where it is now, not its bound position.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        // Installed only if the long-click listener was set before this bind. A listener set later
        // reaches a row only when that row is next bound.
        if (mOnItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemLongClickListener.onItemLongClick(holder.itemView, position);
                    return true;
                }
            });
        }
        holder.tv_companyname.setText(titleName.getCompany_name());
        holder.tv_work_name.setText(titleName.getJob_name());
        // Start and end are joined with a hyphen. For example, start "A" and end "B" show as
        // "A-B". Because this is string concatenation, a null end shows as "A-null".
        holder.tv_year_qijian.setText(titleName.getStartdate()+"-"+titleName.getEnddate());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return titleList== null ? 0 : titleList.size();
    }
    /**
     * Swaps the list by reference and redraws every row.
     */
    public void setSrc(List<WorkexperBean.DataBeanX.ListBean.DataBean> src) {
        this.titleList= src;
        notifyDataSetChanged();
    }
    class  NewEatTimeHolder extends RecyclerView.ViewHolder{
        Context context;
        private final TextView tv_companyname;
        private final TextView tv_work_name;
        private final TextView tv_year_qijian;


        public  LinearLayout ll_item_my_info;
        AppCompatImageView iv_drawable;
        public NewEatTimeHolder(View itemView) {
            super(itemView);
            context=itemView.getContext();
            tv_companyname=(TextView) itemView.findViewById(R.id.tv_companyname);
            tv_work_name= (TextView) itemView.findViewById(R.id.tv_work_name);
            tv_year_qijian=(TextView) itemView.findViewById(R.id.tv_year_qijian);

        }

    }
    //定义点击的接口回调
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    //使用接口回调形式
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
    //使用接口回调形式
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener){
        this.mOnItemLongClickListener=mOnItemLongClickListener;
    }
    //长按
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
