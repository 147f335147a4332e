/*
 * Shows a list of resume entries in a RecyclerView, one item_recruit_ment_shou row per
 * Workorderlistbean DataBean. Each bind copies the entry's job name, pay, education, city, years,
 * company and contact name into the row's text views, and loads the head image through Glide. The
 * list can be handed in at construction or replaced later with setStrs, which redraws every row.
 * Taps on a row's container go to the listener given to setListener, together with the row's
 * position.
 */
package bean;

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

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;

//简历适配器
public class GetresumeAdapter extends RecyclerView.Adapter<GetresumeAdapter.CollectHolder> {
    List<Workorderlistbean.DataBeanX.ListBean.DataBean> titleList;
    LayoutInflater mInflater;
    Context context;
    RecyclerViewItemClickListener listener;
    private Handler mhandler;
    boolean isN =true;
    /**
     * Keeps the given list by reference rather than copying it, then redraws all rows. Null is
     * allowed and shows zero rows, because getItemCount checks for it.
     */
    public void setStrs(List<Workorderlistbean.DataBeanX.ListBean.DataBean> titleList){
        this.titleList=titleList;
        notifyDataSetChanged();
    }

    /**
     * Row clicks are ignored until setListener is called, since the click handler checks for a
     * null listener.
     */
    public GetresumeAdapter(FragmentActivity activity,List<Workorderlistbean.DataBeanX.ListBean.DataBean> msg ) {
        this.context=activity;
        this.titleList=msg;
        this.mhandler=mhandler;
        mInflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public CollectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row root take its layout params.
        View view=mInflater.inflate(R.layout.item_recruit_ment_shou,parent,false);
        return new CollectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so the list is non-null here.
        final Workorderlistbean.DataBeanX.ListBean.DataBean titleLists = titleList.get(position);

        holder.atv_job_type.setText(titleLists.getJob_name());
        holder.atv_job_money.setText(titleLists.getMoney());
        // The URL is ApiSerice.BASE_Imagepath with the entry's head-image path appended.
        // man_touxiang shows while the image loads and if the load fails.
        Glide.with(context).load(ApiSerice.BASE_Imagepath+titleLists.getReal_headimg())
                .placeholder(R.mipmap.man_touxiang)
                .error(R.mipmap.man_touxiang)
                .into( holder.civ_imageview);
        // Appending an empty string turns the value into a String for setText.
        holder.atv_education.setText(titleLists.getEducation_name()+"");
        holder.atv_citynaem.setText(titleLists.getCity_name());
                holder.atv_year.setText(titleLists.getWorkyears());
                holder.atv_work_name.setText(titleLists.getCompany_name());
                holder.atv_found_name.setText(titleLists.getContact_name());
                // Overwrites the education text set above with the label HttpUtil.geteducation
                // gives for the education code, so this label is what the row shows.
                holder.atv_education.setText(HttpUtil.geteducation(titleLists.getEducation()+""));
        // Passes on the position this row was bound with.
        holder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (listener !=null) {
                    listener.onItemClick(v,position);
               }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return titleList == null ? 0 : titleList.size();
    }

    /**
     * Looks up each row view once when the row is created, so binding only sets values.
     */
    public class CollectHolder extends RecyclerView.ViewHolder{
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
        public TextView tv_city_name;
        public LinearLayout ll_item_city_info;

        public CollectHolder(View itemView) {
            super(itemView);
            // The clickable container has the id ll_ll_item_city_info in the row layout.
            ll_item_city_info= itemView.findViewById(R.id.ll_ll_item_city_info);
            atv_job_type=itemView.findViewById(R.id.atv_job_type);
            atv_job_money=itemView.findViewById(R.id.atv_job_money);
            atv_found_name=itemView.findViewById(R.id.atv_found_name);
            atv_work_name=itemView.findViewById(R.id.atv_work_name);
            atv_citynaem=itemView.findViewById(R.id.atv_citynaem);
            civ_imageview=itemView.findViewById(R.id.civ_imageview);
            atv_education=itemView.findViewById(R.id.atv_education);
            atv_year=itemView.findViewById(R.id.atv_year);
            atv_sex=itemView.findViewById(R.id.atv_sex);
            atv_work_updata=itemView.findViewById(R.id.atv_work_updata);

        }

    }

    /**
     * Also applies to rows bound before the change, because each click handler reads this field at
     * the moment of the tap.
     */
    public void setListener(RecyclerViewItemClickListener listener) {
     this.listener=listener;
    }
}
