/*
 * Displays entries from a RecruitmentBean response as item_recruit_ment_work rows, each held in a
 * NewWorklistholder that caches its views. Binding sets the city, job, money, education and
 * work-years text and loads the headimg path through Glide into a circular image. The years value
 * and the education value are shown through HttpUtil helpers, and atv_color gets a fixed colour
 * and caption. Taps on the row container go to the listener with the bound position.
 */
package adapter;

import config.ApiSerice;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.RecruitmentBean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;

public class RecruitmentAdapter extends RecyclerView.Adapter<RecruitmentAdapter.NewWorklistholder>{
    Context context;
  List<RecruitmentBean.DataBeanX.ListBean.DataBean> titleList;
    LayoutInflater mInflater;
    boolean isN=true;
    List<Integer> drawableResList;

    RecyclerViewItemClickListener listener;
    public RecruitmentAdapter(FragmentActivity activity,  List<RecruitmentBean.DataBeanX.ListBean.DataBean> city) {
        this.drawableResList = drawableResList;
        this.context = activity;
        this.titleList = city;
        this.mInflater = LayoutInflater.from(context);
    }
    /**
     * A null list is ignored so the current rows remain; any other list replaces the reference and
     * redraws every row.
     */
    public void setStrs(List<RecruitmentBean.DataBeanX.ListBean.DataBean> city) {
        if (city!=null){
            titleList=city;
            notifyDataSetChanged();
        }
    }
    @Override
    public NewWorklistholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recruit_ment_work, parent, false);
        return new NewWorklistholder(view);
    }

    @Override
    public void onBindViewHolder(NewWorklistholder holder, final int position) {
        final RecruitmentBean.DataBeanX.ListBean.DataBean titleName = titleList.get(position);
        NewWorklistholder viewHolder = holder;
       viewHolder.atv_citynaem.setText(titleName.getCity());
       viewHolder.atv_job_type.setText(titleName.getJob_name());
       // Money is shown exactly as getMoney returns it. The avatar load that follows joins
       // ApiSerice.BASE_Imagepath with the headimg path and shows login_avatar both while loading
       // and when the load fails.
       viewHolder.atv_job_money.setText(titleName.getMoney());
        /**
         * 头像
         */
        Glide.with(context)
                .load(ApiSerice.BASE_Imagepath+titleName.getHeadimg())
                .placeholder(R.drawable.login_avatar)
                .error(R.drawable.login_avatar)
                .into(viewHolder.civ_imageview);
        viewHolder.atv_education.setText(titleName.getEducation_name());
        // Converts the education value to a String by joining it with an empty string before
        // passing it to HttpUtil.geteducation. This call runs after the previous setText, so its
        // result is what the row shows.
        viewHolder.atv_education.setText(HttpUtil.geteducation(titleName.getEducation()+""));
        viewHolder.atv_work_name.setText(titleName.getJob_name());
        // The work-years value goes through HttpUtil.getWorkyear, and its result is displayed.
        viewHolder.atv_year.setText(HttpUtil.getWorkyear(titleName.getWork_years()));
        // Taps use the position captured at bind time and are dropped while no listener is set.
        viewHolder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
        // The colour and caption are set on every bind, so a recycled row always shows the treants
        // colour and this caption.
        viewHolder.atv_color.setTextColor(context.getResources().getColor(R.color.treants));
        viewHolder.atv_color.setText("查看职位详情");
    }

    @Override
    public int getItemCount() {
        return titleList==null?0:titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child view once per inflated row. The container is found by the id
     * ll_ll_item_city_info and kept as ll_item_city_info for the click handler; the casts assume
     * these widget types in the layout.
     */
    class NewWorklistholder extends RecyclerView.ViewHolder {
        public TextView tv_city_name;
        public LinearLayout ll_item_city_info;
        private final AppCompatTextView atv_job_type;
        private final AppCompatTextView atv_job_money;
        private final AppCompatTextView atv_job_address;
        private final AppCompatTextView atv_found_name;
        private final AppCompatTextView atv_work_name;
        private final AppCompatTextView atv_citynaem;
        private final CircleImageView civ_imageview;
        private final AppCompatTextView atv_education;
        private final AppCompatTextView atv_year;
        private final AppCompatTextView atv_sex;
        private final AppCompatTextView atv_color;
        public NewWorklistholder(View itemView) {
            super(itemView);
            ll_item_city_info=(LinearLayout) itemView.findViewById(R.id.ll_ll_item_city_info);
            atv_job_type=(AppCompatTextView) itemView.findViewById(R.id.atv_job_type);
            atv_job_money=(AppCompatTextView) itemView.findViewById(R.id.atv_job_money);
            atv_job_address=(AppCompatTextView) itemView.findViewById(R.id.atv_job_address);
            atv_found_name=(AppCompatTextView) itemView.findViewById(R.id.atv_found_name);
            atv_work_name=(AppCompatTextView) itemView.findViewById(R.id.atv_work_name);
            atv_citynaem=(AppCompatTextView) itemView.findViewById(R.id.atv_citynaem);
            civ_imageview=(CircleImageView) itemView.findViewById(R.id.civ_imageview);
            atv_education=(AppCompatTextView) itemView.findViewById(R.id.atv_education);
            atv_year=(AppCompatTextView) itemView.findViewById(R.id.atv_year);
            atv_sex=(AppCompatTextView) itemView.findViewById(R.id.atv_sex);
            atv_color=(AppCompatTextView) itemView.findViewById(R.id.atv_color);
       }
    }
}
