/*
 * Shows received resumes, one row per MylaborCollerBean DataBean, reusing the job-posting layout
 * item_recruit_ment_shou with candidate data in its views. atv_job_type holds the user name,
 * atv_job_money the pay, atv_citynaem the sex, atv_education the age, atv_year the education
 * level, atv_found_name the job name and tv_set_time the interview date, while atv_work_name is
 * hidden. A red dot appears for entries flagged as new. Taps on the row container go, with the row
 * index, to the RecyclerViewItemClickListener set through setListener.
 */
package adapter;

import config.ApiSerice;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.MylaborCollerBean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.soundcloud.android.crop.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;
import utils.ParamsUtils;

public class GetResumAdapter extends RecyclerView.Adapter<GetResumAdapter.CollectHolder> {


    LayoutInflater mInflater;
    Context context;
    private Handler mhandler;

    boolean isN = true;


    List<MylaborCollerBean.DataBeanX.ListBean.DataBean> titleList;
    RecyclerViewItemClickListener listener;

    /**
     * msg may be null; getItemCount then reports zero rows until setStrs supplies a list.
     */
    public GetResumAdapter(FragmentActivity activity, List<MylaborCollerBean.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mhandler = mhandler;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setStrs(List<MylaborCollerBean.DataBeanX.ListBean.DataBean> titleList) {
        this.titleList = titleList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public CollectHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {

        // Uses the same row layout as the collected-jobs list; the views are filled with candidate
        // data in onBindViewHolder.
        View view = mInflater.inflate(R.layout.item_recruit_ment_shou, parent, false);

        return new CollectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CollectHolder holder, final int position) {
        // A holder marked as not recyclable is kept out of RecyclerView's reuse pool, so a red dot
        // shown for a new entry is not carried over to another row. A fresh holder is inflated
        // instead.
        holder.setIsRecyclable(false);
        final MylaborCollerBean.DataBeanX.ListBean.DataBean titleLists = titleList.get(position);
        final CollectHolder viewHolder = holder;
        viewHolder.atv_job_type.setText(titleLists.getUsername());
        // The pay value is turned into a string by joining it to an empty string, and the result
        // of HttpUtil.getpaymoeny is what the row shows.
        holder.atv_job_money.setText(HttpUtil.getpaymoeny("" + titleLists.getPay_money()));
        //设置图片
        Glide.with(context).load(ApiSerice.BASE_Imagepath + titleLists.getHeadimg()).error(R.drawable.login_avatar).into(viewHolder.civ_imageview);
        //设置文字
        holder.atv_education.setText("" + titleLists.getEducation_name());
        // The sex label goes into the view that the job layout uses for the city.
        holder.atv_citynaem.setText(HttpUtil.getsex(titleLists.getSex()));

        // This runs after the education-name text above, so the label ends up showing the age with
        // the years-old suffix; an age of 25 shows as 25岁.
        holder.atv_education.setText(titleLists.getAge() + "岁");
        // The company slot of the shared layout has no use here, so it is hidden.
        holder.atv_work_name.setVisibility(View.GONE);
        holder.atv_found_name.setText(titleLists.getJob_name());

        // The education level goes into the atv_year view and is turned into a string before the
        // HttpUtil.geteducation lookup.
        holder.atv_year.setText(HttpUtil.geteducation("" + titleLists.getEducation()));

        //显示面试时间
        holder.tv_set_time.setText(ParamsUtils.Yeramonthday(titleLists.getInterview_time()));

        // The listener is read when the tap happens; position is the index this row had when it
        // was bound.
        holder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    listener.onItemClick(v, position);
                }
            }
        });

        //红点显示
        if (titleLists.getIs_new() == 1) {
            // Only an is_new value of 1 shows the dot; any other value leaves it as the freshly
            // inflated layout has it, which depends on the holder not being recycled.
            viewHolder.clv_dian.setVisibility(View.VISIBLE);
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
     * Besides the views the collected-jobs holder looks up, this also finds the red-dot view and
     * the interview-time label.
     */
    public class CollectHolder extends RecyclerView.ViewHolder {

        public TextView tv_city_name;
        public LinearLayout ll_item_city_info;
        private final AppCompatTextView atv_job_type, atv_job_money, atv_found_name, atv_work_name,
                atv_citynaem, atv_education, atv_year, atv_sex, atv_work_updata;

        private final CircleImageView civ_imageview;
        private final CropImageView clv_dian;
        private final AppCompatTextView tv_set_time;

        public CollectHolder(View itemView) {
            super(itemView);
            ll_item_city_info = (LinearLayout) itemView.findViewById(R.id.ll_ll_item_city_info);
            atv_job_type = (AppCompatTextView) itemView.findViewById(R.id.atv_job_type);
            atv_job_money = (AppCompatTextView) itemView.findViewById(R.id.atv_job_money);
            atv_found_name = (AppCompatTextView) itemView.findViewById(R.id.atv_found_name);
            atv_work_name = (AppCompatTextView) itemView.findViewById(R.id.atv_work_name);
            atv_citynaem = (AppCompatTextView) itemView.findViewById(R.id.atv_citynaem);
            civ_imageview = (CircleImageView) itemView.findViewById(R.id.civ_imageview);
            atv_education = (AppCompatTextView) itemView.findViewById(R.id.atv_education);
            atv_year = (AppCompatTextView) itemView.findViewById(R.id.atv_year);
            atv_sex = (AppCompatTextView) itemView.findViewById(R.id.atv_sex);
            atv_work_updata = (AppCompatTextView) itemView.findViewById(R.id.atv_work_updata);
            clv_dian = (CropImageView) itemView.findViewById(R.id.clv_dian);
            //绑定面试时间
            tv_set_time = (AppCompatTextView) itemView.findViewById(R.id.tv_set_time);

        }
    }
}
