/*
 * Lists detail log entries from a DetaileBean response in a RecyclerView, inflating
 * item_detaile_note for each row. Each entry goes to DetailedHolder.fillData, which does all of
 * the view binding; setList swaps the data and redraws.
 */
package adapter;

import activity.DetailedActivity;

import adapter.holder.DetailedHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.DetaileBean;

import com.example.administrator.part.R;

import java.util.ArrayList;
import java.util.List;

public class DetailedAdapter extends RecyclerView.Adapter {
    LayoutInflater mInflater;


    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * then reports zero rows.
     */
    List<DetaileBean.DataBeanX.LogListBean.DataBean> list = new ArrayList<>();
    private Context mcontext;

    public DetailedAdapter(DetailedActivity detailedActivity, List<DetaileBean.DataBeanX.LogListBean.DataBean> list) {
        this.list = list;

        this.mcontext = detailedActivity;
        mInflater = LayoutInflater.from(mcontext);

    }

    public void setList(List<DetaileBean.DataBeanX.LogListBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_detaile_note, parent, false);
        return new DetailedHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetaileBean.DataBeanX.LogListBean.DataBean note = list.get(position);
        // The cast holds because onCreateViewHolder only ever creates DetailedHolder instances and
        // the adapter has a single view type.
        DetailedHolder viewHolder = (DetailedHolder) holder;

        viewHolder.fillData(note);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
