/*
 * Shows a list of collected job postings in a RecyclerView, with one item_recruit_ment_shou row
 * per Collectlistbean DataBean. The caller creates the adapter with a first list, can replace it
 * through setStrs, and registers a RecyclerViewItemClickListener through setListener. For each
 * row, onBindViewHolder copies the job name, the pay or a stopped-recruiting label, the city, work
 * years, company, education and contact name into the views that CollectHolder caches. It also
 * loads the avatar with Glide and passes taps on the row container to the listener along with the
 * row index.
 */
package adapter;

import config.ApiSerice;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.Collectlistbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectHolder> {


    LayoutInflater mInflater;
    Context context;

    boolean isN = true;

    /**
     * Replaces the backing list and redraws every row; a null list gives zero rows, because
     * getItemCount treats null as empty.
     */
    public void setStrs(List<Collectlistbean.DataBeanX.ListBean.DataBean> titleList) {
        this.titleList = titleList;
        notifyDataSetChanged();
    }

    List<Collectlistbean.DataBeanX.ListBean.DataBean> titleList;
    RecyclerViewItemClickListener listener;

    /**
     * The activity provides both the inflater and the Glide request context; msg may be null,
     * which is reported as zero rows.
     */
    public CollectAdapter(FragmentActivity activity, List<Collectlistbean.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public CollectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params from the XML take effect.
        View view = mInflater.inflate(R.layout.item_recruit_ment_shou, parent, false);

        return new CollectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectHolder holder, final int position) {
        // Every value except the contact name is read from the nested orderinfo object, so each
        // DataBean needs a non-null orderinfo. The avatar URL is the image base path plus headimg,
        // with login_avatar shown while the image loads and if it fails.
        final Collectlistbean.DataBeanX.ListBean.DataBean titleLists = titleList.get(position);
        holder.atv_job_type.setText(titleLists.getOrderinfo().getJob_name());

        // Status 1 shows the posted money and status -1 shows the fixed stop-recruiting label; any
        // other status leaves this view's text unchanged.
        if (titleLists.getOrderinfo().getStatus() == 1) {

            holder.atv_job_money.setText(titleLists.getOrderinfo().getMoney());
        } else if (titleLists.getOrderinfo().getStatus() == -1) {
            holder.atv_job_money.setText("停止招聘");
        }
        //设置图片
        Glide.with(context).load(ApiSerice.BASE_Imagepath + titleLists.getOrderinfo().getHeadimg()).placeholder(R.drawable.login_avatar)
                .error(R.drawable.login_avatar).into(holder.civ_imageview);
        holder.atv_citynaem.setText(titleLists.getOrderinfo().getCity());
        holder.atv_year.setText(titleLists.getOrderinfo().getWorkyears());
        holder.atv_work_name.setText(titleLists.getOrderinfo().getCompany_name());
        holder.atv_found_name.setText(titleLists.getContact_name());

        // The numeric education code is turned into a string by joining it to an empty string, and
        // the result of HttpUtil.geteducation is what the row shows.
        holder.atv_education.setText(HttpUtil.geteducation("" + titleLists.getOrderinfo().getEducation()));
        holder.atv_work_name.setText(titleLists.getOrderinfo().getCompany_name());

        // The listener field is read when the tap happens, not at bind time, so setListener also
        // covers rows that are already bound; position is the index the row had when it was bound.
        holder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    listener.onItemClick(v, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;

    }

    /**
     * Looks up the row's child views once per inflated row so that binding does not repeat
     * findViewById; the tappable container comes from the ll_ll_item_city_info id.
     */
    public class CollectHolder extends RecyclerView.ViewHolder {

        public TextView tv_city_name;
        public LinearLayout ll_item_city_info;
        private final AppCompatTextView atv_job_type, atv_job_money, atv_found_name, atv_work_name,
                atv_citynaem, atv_education, atv_year, atv_sex;
        private final CircleImageView civ_imageview;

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

        }
    }
}
