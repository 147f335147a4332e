/*
 * Shows tags in a RecyclerView and lets the user tick any number of them, keeping the ticked tags
 * in one static list shared by every instance. Each bind reads that list to draw its row as
 * checked or not. The row's click listener adds or removes its tag in the same list and repaints
 * the row at once.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bean.TagBean;

import com.example.administrator.part.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluation tags with multiple choice: a tap adds a tag to the selection or takes it out again.
 * The selection is static and starts empty with each new adapter; getSelectList reads it.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    /**
     * Because it is static, it outlives the adapter and is reset by each new constructor call.
     */
    private static List<TagBean.DataBean.ListBean> selectList;
    private List<TagBean.DataBean.ListBean> tagList;
    private Context context;

    public TagAdapter(Context context, List<TagBean.DataBean.ListBean> tagList) {
        this.context = context;
        this.tagList = tagList;
        selectList = new ArrayList<>();
    }

    public static List<TagBean.DataBean.ListBean> getSelectList() {
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        return selectList;
    }

    /**
     * Replaces the rows but keeps the current selection.
     */
    public void setList(List<TagBean.DataBean.ListBean> list) {
        this.tagList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TagBean.DataBean.ListBean tag = tagList.get(position);
        holder.mTextView.setText(tag.getName());
        final List<TagBean.DataBean.ListBean> selected = getSelectList();
        // Membership uses contains, so ListBean's own equality decides whether a tag counts as
        // selected.
        setChecked(holder.mTextView, selected.contains(tag));
        // The listener keeps the list it got at bind time; if a newer adapter has replaced the
        // static list, clicks here change the old one.
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(tag)) {
                    selected.remove(tag);
                    setChecked(holder.mTextView, false);
                } else {
                    selected.add(tag);
                    setChecked(holder.mTextView, true);
                }
            }
        });
    }

    private void setChecked(TextView textView, boolean checked) {
        // Both the selected state and the background are set, so a recycled row never keeps its
        // last look.
        textView.setSelected(checked);
        textView.setBackgroundResource(checked ? R.drawable.tag_checked_bg : R.drawable.tag_normal_bg);
    }

    @Override
    public int getItemCount() {
        return tagList == null ? 0 : tagList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
