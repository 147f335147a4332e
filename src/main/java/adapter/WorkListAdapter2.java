/*
 * Renders job posts into item_part_time_work rows, binding inline: job type, hourly price, area,
 * poster name, city, job title, a Glide-loaded avatar and a fixed details prompt.
 * NewWorklistholder caches the views, onBindViewHolder fills them from one DataBean, and taps on
 * the row go to a RecyclerViewItemClickListener with the position.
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

import bean.Employlistbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

public
class WorkListAdapter2 extends RecyclerView.Adapter<WorkListAdapter2.NewWorklistholder> {
    Context context;
    boolean isN = true;

    /**
     * Rows shown. A null list yields zero items, and setStrs ignores null, so it cannot clear the
     * list.
     */
    List<Employlistbean.DataBeanX.ListBean.DataBean> titleList;
    LayoutInflater mInflater;
    List<Integer> drawableResList;

    public
    WorkListAdapter2(FragmentActivity activity, List<Employlistbean.DataBeanX.ListBean.DataBean> city) {
        this.context = activity;
        this.titleList = city;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which also reruns each row's Glide request.
     */
    public
    void setStrs(List<Employlistbean.DataBeanX.ListBean.DataBean> city) {
        if (city != null) {
            this.titleList = city;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public
    NewWorklistholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_part_time_work, parent, false);

        return new NewWorklistholder(view);
    }

    @Override
    public
    void onBindViewHolder(NewWorklistholder holder, final int position) {
        // Row data is read by position. The price gets a per-hour suffix, so a price of 20
        // displays as 20/小时.
        Employlistbean.DataBeanX.ListBean.DataBean titleName = titleList.get(position);
        NewWorklistholder viewHolder = holder;
        viewHolder.atv_job_type.setText(titleName.getJob_name());
        viewHolder.atv_job_money.setText(titleName.getPrice() + "/小时");
        viewHolder.atv_job_address.setText(titleName.getArea_name());
        viewHolder.atv_found_name.setText(titleName.getUsername());
        viewHolder.atv_citynaem.setText(titleName.getCity_name());
        viewHolder.atv_work_name.setText(titleName.getJob());
        // The avatar path is appended to the image host. A null headimg becomes the text
        // "null" in the request path.
        Glide.with(context).load(ApiSerice.BASE_Imagepath + titleName.getHeadimg()).into(viewHolder.civ_imageview);
        // Color and text are rewritten on every bind although they never vary, so a reused holder
        // always shows the same prompt.
        viewHolder.atv_color.setTextColor(context.getResources().getColor(R.color.treants));
        viewHolder.atv_color.setText("查看职位详情");
        // The listener is read at tap time, so setListener can come after binding. Taps before
        // then are ignored.
        viewHolder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public
    int getItemCount() {
        return titleList == null ? 0 : titleList.size();
    }

    public
    void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    RecyclerViewItemClickListener listener;


    /**
     * Caches the row's views once per inflated layout, so binding only sets values.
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
        private final AppCompatTextView atv_color;

        public
        NewWorklistholder(View itemView) {
            super(itemView);
            // The row container has the id ll_ll_item_city_info. This view receives the click
            // handler.
            this.ll_item_city_info = itemView.findViewById(R.id.ll_ll_item_city_info);
            this.atv_job_type = itemView.findViewById(R.id.atv_job_type);
            this.atv_job_money = itemView.findViewById(R.id.atv_job_money);
            this.atv_job_address = itemView.findViewById(R.id.atv_job_address);
            this.atv_found_name = itemView.findViewById(R.id.atv_found_name);
            this.atv_work_name = itemView.findViewById(R.id.atv_work_name);
            this.atv_citynaem = itemView.findViewById(R.id.atv_citynaem);
            // This CircleImageView is the Glide target for the avatar.
            this.civ_imageview = itemView.findViewById(R.id.civ_imageview);
            this.atv_color = itemView.findViewById(R.id.atv_color);

        }
    }

}
