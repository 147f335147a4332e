/*
 * Binds a list of applicationHallbean entries to rows inflated from item_part_time_work, showing
 * the username, money, job name, sex, age with education, and a round avatar loaded by Glide.
 * setStrs swaps the list and redraws every row, and a tap on a row's container is passed to the
 * registered RecyclerViewItemClickListener with that row's position.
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

import bean.applicationHallbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;

public class ApplicotionAdapter extends RecyclerView.Adapter<ApplicotionAdapter.NewWorklistholder> {
    boolean isN=true;
    List<Integer> drawableResList;
    LayoutInflater mInflater;
    RecyclerViewItemClickListener listener;
    List<applicationHallbean.DataBeanX.ListBean.DataBean> titleList;
    Context context;


    public ApplicotionAdapter(FragmentActivity activity, List<applicationHallbean.DataBeanX.ListBean.DataBean> city) {
        this.drawableResList=drawableResList;
        this.context = activity;
        this.titleList = city;
        mInflater= LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the reference is replaced and
     * all rows are redrawn.
     */
    public void setStrs(List<applicationHallbean.DataBeanX.ListBean.DataBean> city) {
        if(city!=null)
        {
            this.titleList = city;
            notifyDataSetChanged();


        }
    }

    @Override
    public NewWorklistholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_part_time_work, parent, false);

        return new NewWorklistholder(view);

    }

    @Override
    public void onBindViewHolder(final NewWorklistholder holder, final int position) {
        final applicationHallbean.DataBeanX.ListBean.DataBean titleName = titleList.get(position);

        holder.atv_job_type.setText(titleName.getUsername());
        final NewWorklistholder viewHolder = holder;
        viewHolder.atv_job_money.setText(titleName.getMoney());
        viewHolder.atv_found_name.setText(titleName.getJob_name());
        // The raw sex value is turned into display text by HttpUtil.getsex.
        viewHolder.atv_citynaem.setText(HttpUtil.getsex(titleName.getSex()));
        // Shows the age followed by "岁", a gap, then the education text; the "" prefix turns the
        // education value into a string before HttpUtil.geteducation maps it.
        viewHolder.atv_job_address.setText(titleName.getAge()+"岁" +
                "\t\t  "  + HttpUtil.geteducation("" + titleName.getEducation()));

        // Every row hides the work-name field and gives atv_color the same color and the same
        // fixed link text.
        viewHolder.atv_work_name.setVisibility(View.GONE);
        viewHolder.atv_color.setTextColor(context.getResources().getColor(R.color.treants));
        viewHolder.atv_color.setText("查看职位详情");
        // The avatar URL is the image base path plus headimg, and login_avatar is shown both while
        // it loads and if it fails.
        Glide.with(context).load(ApiSerice.BASE_Imagepath + titleName.getHeadimg()).placeholder(R.drawable.login_avatar).error(R.drawable.login_avatar).into(viewHolder.civ_imageview);

        viewHolder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read when the tap happens, so it can be set after rows are
                // bound; the position passed is the one captured at bind time.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return titleList == null ?0:titleList.size();
    }
    class NewWorklistholder extends  RecyclerView.ViewHolder {

        private final AppCompatTextView atv_job_type;
        private final AppCompatTextView atv_job_money;
        private final AppCompatTextView atv_job_address;
        private final AppCompatTextView atv_found_name;
        private final AppCompatTextView atv_work_name;
        private final CircleImageView civ_imageview;
        private final AppCompatTextView atv_citynaem;
        public TextView tv_city_name;
        public  LinearLayout ll_item_city_info;
        private final AppCompatTextView atv_color;

        public NewWorklistholder(View itemView) {

            super(itemView);

            // The tap target is the container found under ll_ll_item_city_info, not the whole item
            // view.
            ll_item_city_info = (LinearLayout) itemView.findViewById(R.id.ll_ll_item_city_info);
            atv_job_type = itemView.findViewById(R.id.atv_job_type);
            atv_job_money = itemView.findViewById(R.id.atv_job_money);
            atv_job_address = itemView.findViewById(R.id.atv_job_address);
            atv_found_name = itemView.findViewById(R.id.atv_found_name);
            atv_work_name = itemView.findViewById(R.id.atv_work_name);
            atv_citynaem = itemView.findViewById(R.id.atv_citynaem);
            civ_imageview = itemView.findViewById(R.id.civ_imageview);
            atv_color = itemView.findViewById(R.id.atv_color);


        }
    }


    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}
