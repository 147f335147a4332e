/*
 * Shows a list of job-type tags in a RecyclerView, highlighting at most one position and
 * forwarding tag clicks to a listener. The highlighted index lives in change and is set through
 * setChange, which redraws every row; setnewData swaps in a new list the same way. A static
 * selection list is shared by all instances and reset to empty on each construction.
 */
package uploadactivity.dropdownmenu;

import activity.PartTimeWorkActivity;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.JobType;

import com.example.administrator.part.R;

import java.util.ArrayList;
import java.util.List;

import service.RecyclerViewItemClickListener;

public class ConstellatsionAdaptert extends RecyclerView.Adapter<ConstellatsionAdaptert.ViewHolder> {

    /**
     * Static, so every adapter instance sees the same list; the constructor replaces it with a
     * fresh empty one.
     */
    private static List<JobType.DataBean.ListBean> selectList;
    private List<JobType.DataBean.ListBean> tagList;
    private Context context;
    private RecyclerViewItemClickListener listener;
    private boolean isSelected = false;
    private int Check = 0;
    /**
     * Position drawn with the checked background; -1 matches no row.
     */
    private int change = -1;
    private List<JobType.DataBean.ListBean> newData;

    public ConstellatsionAdaptert(PartTimeWorkActivity PartTimeWorkActivity, List<JobType.DataBean.ListBean> mlist) {
        this.change = -1;
        this.tagList = mlist;
        this.context = PartTimeWorkActivity;
        selectList = new ArrayList<>();
    }

    public RecyclerViewItemClickListener getListener() {
        return listener;
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the list lazily if no adapter has been built yet.
     */
    public static List<JobType.DataBean.ListBean> getSelectList() {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        return selectList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTextView.setText(tagList.get(position).getName());
        // Only the row equal to change gets the checked background; every other row is set back to
        // normal, which matters because recycled holders keep their old background.
        if (change == position) {
            holder.mTextView.setBackgroundResource(R.drawable.tag_checked_bg);
        } else {
            holder.mTextView.setBackgroundResource(R.drawable.tag_normal_bg);
        }
        // 给标签赋予点击事件
        if (listener != null) {
            // The handler is attached only if a listener exists at bind time, so a listener set
            // later reaches rows only after they are rebound.
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // 回调条目的点击事件
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return tagList == null ? 0 : tagList.size();
    }

    public void setnewData(List<JobType.DataBean.ListBean> enw) {
        this.newData = enw;
        this.tagList = enw;
        this.notifyDataSetChanged();
    }

    public void setChange(int change) {
        this.change = change;
        this.notifyDataSetChanged();
    }

    public List<JobType.DataBean.ListBean> getSelectData() {
        return selectList;
    }

    /**
     * 绑定布局
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        private final AppCompatTextView tv_title;


        public ViewHolder(View itemView) {
            super(itemView);
            // Both fields resolve the same view id, so text, background and click all act on one
            // view.
            mTextView = (TextView) itemView.findViewById(R.id.tv_title);
            tv_title = (AppCompatTextView) itemView.findViewById(R.id.tv_title);
        }
    }

}
