/*
 * Shows work-experience entries from a resume preview, one row each with company name, date range,
 * job name and description, inflated from item_preview. setSrc replaces the list, records an
 * integer in the public tag field and redraws all rows. Each row is filled only from the bean at
 * its position, so no state carries from one row to the next.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.PreviewBean;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ResumeHolder> {



    boolean isN = true;
    /**
     * Public, starts at 0, and is overwritten on every setSrc call together with the list.
     */
    public int tag=0;

    Context context;

    List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> titleList;
    RecyclerViewItemClickListener listener;
    LayoutInflater mInflater;
    /**
     * Starts at 0 and changes only through setThisPosition.
     */
    private int thisPosition;

    public PreviewAdapter(Context strs, List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> titleList) {
        this.context = strs;
        this.titleList = titleList;
        mInflater = LayoutInflater.from(context);
    }


    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }
    @Override
    public ResumeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_preview, parent, false);
        return new ResumeHolder(view);
    }

    @Override
    public void onBindViewHolder(ResumeHolder holder, final int position) {
        PreviewBean.DataBean.ResumeBean.WorkExperienceBean titleName = titleList.get(position);
        holder.atv_company_name.setText(titleName.getCompany_name());
        // The start and end dates are joined with a hyphen; for example, start 2015.03 and end
        // 2018.06 give 2015.03-2018.06. Because this uses string concatenation, a null date shows
        // as the text null.
        holder.atv_year.setText(titleName.getStartdate()+"-"+titleName.getEnddate());
        holder.atv_work_position.setText(titleName.getJob_name());
        holder.rv_work_miaoshi.setText(titleName.getContent());
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called while the list is null.
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the item's child views by id when the holder is created, so each bind only sets text
     * on stored references.
     */
    class ResumeHolder extends RecyclerView.ViewHolder {
        Context context;

        public ResumeHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            tv_time = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
            ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
            tv_next_text = (AppCompatTextView) itemView.findViewById(R.id.tv_next_text);
            lv_right_tubiao = (ImageView) itemView.findViewById(R.id.lv_right_tubiao);
            atv_company_name = (AppCompatTextView) itemView.findViewById(R.id.atv_company_name);
            atv_year = (AppCompatTextView) itemView.findViewById(R.id.atv_year);
            atv_work_position = (AppCompatTextView) itemView.findViewById(R.id.atv_work_position);
            rv_work_miaoshi = (TextView) itemView.findViewById(R.id.rv_work_miaoshi);

        }

        private final AppCompatTextView tv_time;
        public LinearLayout ll_item_my_info;
        private final AppCompatTextView tv_next_text;
        private final ImageView lv_right_tubiao;
        private AppCompatTextView atv_company_name;
        private AppCompatTextView atv_year;
        private AppCompatTextView atv_work_position;
        private final TextView rv_work_miaoshi;
        AppCompatImageView iv_drawable;

    }

    /**
     * The tag is stored before notifyDataSetChanged, so it already holds the new value when rows
     * are bound again.
     */
    public void setSrc(List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> src,int tag) {
        this.titleList = src;
        this.tag=tag;
        notifyDataSetChanged();
    }


}
