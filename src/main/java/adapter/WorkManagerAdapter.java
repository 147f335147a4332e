/*
 * Binds a list of job postings to RecyclerView rows. Each row shows the job, pay, avatar,
 * education, city, experience, company and contact. The list is given at construction and can be
 * swapped with setStrs, which redraws every row. Row taps go to the RecyclerViewItemClickListener
 * and long presses go to OnItemLongClickListener with the order number. Taps on the status button
 * are posted as messages to the Handler passed in at construction, so the screen that owns that
 * Handler carries out the status change.
 */
package adapter;

import config.ApiSerice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.Workorderlistbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;

public class WorkManagerAdapter extends RecyclerView.Adapter<WorkManagerAdapter.CollectHolder>{
    boolean isN = true;
    Context context;
    LayoutInflater mInflater;
    RecyclerViewItemClickListener listener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private Handler mhandler;
    //长按回调接口
    public interface OnItemLongClickListener {
        /**
         * Receives the row view, the row's layout position when the press fires, and that row's
         * order number, so the receiver does not need to look the item up again.
         */
        void OnworkItemLongClickListener(View view, int position,String ordersn);
    }
    List<Workorderlistbean.DataBeanX.ListBean.DataBean> titleList ;
    /**
     * The activity serves as the context for both the inflater and Glide. The handler must be
     * non-null before any status button is tapped, because the click posts to it directly.
     */
    public  WorkManagerAdapter(FragmentActivity activity, List<Workorderlistbean.DataBeanX.ListBean.DataBean> msg, Handler mhandler) {
        context=activity;
        titleList= msg;
        this.mhandler=mhandler;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the backing list by reference and redraws all rows. A null list shows zero rows
     * through getItemCount.
     */
    public void setStrs(List<Workorderlistbean.DataBeanX.ListBean.DataBean> titleList){
        this.titleList= titleList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CollectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = mInflater.inflate(R.layout.item_recruit_ment_shou, parent,false );
        return new CollectHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CollectHolder holder, final int position) {
        final Workorderlistbean.DataBeanX.ListBean.DataBean titleLists = titleList.get(position);
        CollectHolder viewHolder = holder;
        viewHolder.atv_job_type.setText(titleLists.getJob_name());
        viewHolder.atv_job_money.setText(titleLists.getMoney());

        // The avatar URL is the image host followed by getHeadimg(). login_avatar is shown while
        // loading and when the load fails.
        Glide.with(context).load(ApiSerice.BASE_Imagepath + titleLists.getHeadimg())
                .placeholder(R.drawable.login_avatar)
                .error(R.drawable.login_avatar)
                .into(viewHolder.civ_imageview);
        viewHolder.atv_education.setText("" + titleLists.getEducation_name());
        viewHolder.atv_citynaem.setText(titleLists.getCity_name());
        viewHolder.atv_year.setText(titleLists.getWorkyears());
        viewHolder.atv_work_name.setText(titleLists.getCompany_name());
        viewHolder.atv_found_name.setText(titleLists.getContact_name());
        // This call overwrites the text set a few lines above. The education shown is therefore
        // the name HttpUtil.geteducation maps from getEducation(), not getEducation_name().
        viewHolder.atv_education.setText( HttpUtil.geteducation("" + titleLists.getEducation()));
        viewHolder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    // position here is the index captured at bind time. The long press below
                    // instead reads the holder's layout position at the moment it fires.
                    listener.onItemClick(v,position);
                }
            }
        });
        viewHolder.atv_work_updata.setVisibility(View.VISIBLE);
        // Status 1 offers 下架 on the button. Status -1 offers 上架 and replaces the pay text with
        // 停止招聘, so a stopped posting shows no salary.
        final int status = titleLists.getStatus();
        if (status == 1) {
            viewHolder.atv_work_updata.setText("下架");
        }else if (status==-1){
            viewHolder.atv_work_updata.setText("上架");
            viewHolder.atv_job_money.setText("停止招聘");
        }

        //下架上架
        viewHolder.atv_work_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries what=1, the order number in obj, and in arg1 the status as
                // it was at bind time. For example, a row bound with status -1 sends arg1=-1, and
                // the handler decides the toggle from that value.
                Message msg = new Message();
                msg.obj=titleLists.getOrdersn();
                msg.arg1=status;
                msg.what=1;
                mhandler.sendMessage(msg);
            }
        });
        //长按
        if (mOnItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemLongClickListener.OnworkItemLongClickListener(holder.itemView, position,titleLists.getOrdersn());
                    return true;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before data arrives.
        return titleList == null ? 0 : titleList.size();
    }
    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each row's views once, when the row is created. RecyclerView then reuses the holder
     * for other positions, which is why every bind resets the texts.
     */
    public class  CollectHolder extends RecyclerView.ViewHolder{
        public LinearLayout ll_item_city_info;
        public TextView tv_city_name;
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

        public CollectHolder(View itemView) {
            super(itemView);
            ll_item_city_info = (LinearLayout) itemView.findViewById(R.id.ll_ll_item_city_info);
            atv_job_type = (AppCompatTextView) itemView.findViewById(R.id.atv_job_type);
            atv_job_money=(AppCompatTextView) itemView.findViewById(R.id.atv_job_money);
            atv_found_name = (AppCompatTextView) itemView.findViewById(R.id.atv_found_name);
            atv_work_name = (AppCompatTextView) itemView.findViewById(R.id.atv_work_name);
            atv_citynaem= (AppCompatTextView) itemView.findViewById(R.id.atv_citynaem);
            civ_imageview=(CircleImageView)itemView.findViewById(R.id.civ_imageview);
            atv_education=(AppCompatTextView) itemView.findViewById(R.id.atv_education);
            atv_year=(AppCompatTextView) itemView.findViewById(R.id.atv_year);
            atv_sex = (AppCompatTextView) itemView.findViewById(R.id.atv_sex);
            atv_work_updata= (AppCompatTextView) itemView.findViewById(R.id.atv_work_updata);
        }
    }
    //使用接口回调形式
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener){
        this.mOnItemLongClickListener=mOnItemLongClickListener;
    }
}
