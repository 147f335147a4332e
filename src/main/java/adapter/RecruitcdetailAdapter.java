/*
 * Binds ResponsibilityArrBean entries from a WorkTypeDetail response to item_recruit rows. All
 * view filling is handed to RecrutHolder.fillData, along with the entry and its position.
 */
package adapter;

import adapter.holder.RecrutHolder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.WorkTypeDetail;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewoneItemClickListener;

public class RecruitcdetailAdapter extends RecyclerView.Adapter {
    Context context;
    List<WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean> titleList;
    LayoutInflater mInflater;
    boolean isN=true;
    List<Integer> drawableResList;
    RecyclerViewoneItemClickListener listener;
    public RecruitcdetailAdapter(FragmentActivity activity, List<WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean> city) {
        this.drawableResList = drawableResList;
        this.context = activity;
        this.titleList = city;
        this.mInflater = LayoutInflater.from(context);
    }
    /**
     * A null list is ignored and the previous rows stay on screen; any non-null list, even an
     * empty one, replaces them and triggers a full redraw.
     */
    public void setStrs(List<WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean> city) {
        if (city!=null){
            titleList=city;
            notifyDataSetChanged();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recruit, parent, false);
        return new RecrutHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean listBean = titleList.get(position);
        RecrutHolder viewHolder = (RecrutHolder) holder;
        // The row index is passed to the holder together with the entry, so fillData receives the
        // index at bind time.
        viewHolder.fillData(listBean,position);
    }
    @Override
    public int getItemCount() {
        // A null list, which happens when the constructor is given null, counts as zero rows, so
        // nothing is drawn instead of size being called on null.
        return titleList==null?0:titleList.size();
    }
    public void setListener(RecyclerViewoneItemClickListener listener) {
        this.listener = listener;
    }
}
