/*
 * Shows a list of collected labor entries with a name, pay, round avatar, sex label, age, job
 * name, education level and a formatted creation date. Rows come from the list given to the
 * constructor and can be replaced through setStrs, which redraws every row. The avatar is loaded
 * with Glide from the image host plus each entry's path. Taps on a row's container go to the
 * listener set through setListener, with the row index fixed when that row was bound.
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

public class MylaborCollectionAdapter extends RecyclerView.Adapter<MylaborCollectionAdapter.CollectHolder> {



    boolean isN = true;

    Context context;

    /**
     * Backing rows. If this is null, getItemCount reports zero and nothing is bound.
     */
    List<MylaborCollerBean.DataBeanX.ListBean.DataBean> titleList;

    RecyclerViewItemClickListener listener;
    LayoutInflater mInflater;
private  Handler mhandler;
    public MylaborCollectionAdapter(FragmentActivity activity, List<MylaborCollerBean.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mhandler=mhandler;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list rather than merging into it. It then calls notifyDataSetChanged so
     * every visible row is bound again from the new data.
     */
    public void setStrs(List<MylaborCollerBean.DataBeanX.ListBean.DataBean> titleList) {
        this.titleList = titleList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CollectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recruit_ment_shou, parent, false);
        return new CollectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectHolder holder, final int position) {
        MylaborCollerBean.DataBeanX.ListBean.DataBean titleLists = titleList.get(position);
        holder.atv_job_type.setText(titleLists.getUsername());
        // The pay value is turned into a string by concatenation before HttpUtil formats it. The
        // education code below is handled the same way.
        holder.atv_job_money.setText(HttpUtil.getpaymoeny(titleLists.getPay_money()+""));
        // The avatar path is appended to the image host. login_avatar shows while loading
        // and when the load fails.
        Glide.with(context).load(ApiSerice.BASE_Imagepath+titleLists.getHeadimg())
                .placeholder(R.drawable.login_avatar).error(R.drawable.login_avatar).into(holder.civ_imageview);
        holder.atv_education.setText(titleLists.getEducation_name()+"");
        // The label HttpUtil derives from the sex value is shown in atv_citynaem.
        holder.atv_citynaem.setText(HttpUtil.getsex(titleLists.getSex()));
        holder.atv_education.setText(titleLists.getAge() + "岁");
        // The work-name view is hidden on every row of this list.
        holder.atv_work_name.setVisibility(View.GONE);

        holder.atv_found_name.setText(titleLists.getJob_name());
        holder.atv_year.setText(HttpUtil.geteducation(titleLists.getEducation()+""));
        // The position is captured at bind time and the listener field is checked when tapped, so
        // a listener set after binding still receives the index. setStrs rebinds visible rows, so
        // their captured indices follow the new list.
        holder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        // The creation time goes through ParamsUtils.Yeramonthday, and the string it returns is
        // the date text shown.
        holder.tv_set_time.setText( ParamsUtils.Yeramonthday(titleLists.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }
    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Finds each child view once, when the holder is created, so binding only sets values on
     * cached references.
     */
    public class CollectHolder extends RecyclerView.ViewHolder {
        public TextView tv_city_name;
        public LinearLayout ll_item_city_info;
        private final AppCompatTextView atv_job_type;
        private final AppCompatTextView atv_job_money;
        private final AppCompatTextView atv_found_name;
        private final AppCompatTextView atv_work_name;
        private final AppCompatTextView atv_citynaem;
        private final CircleImageView civ_imageview;
        private final AppCompatTextView atv_education;
        private final AppCompatTextView atv_year;
        private final AppCompatTextView atv_sex;
        private final AppCompatTextView atv_work_updata;
        private final CropImageView clv_dian;
        private final AppCompatTextView tv_set_time;

        public CollectHolder(View itemView) {
            super(itemView);
            // The tap target is this container, found by the id ll_ll_item_city_info, not the
            // whole item view. Taps outside it do not reach the listener.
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
            tv_set_time = (AppCompatTextView) itemView.findViewById(R.id.tv_set_time);
        }
    }
}
