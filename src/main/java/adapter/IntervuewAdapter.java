/*
 * Binds a list of job entries into RecyclerView rows inflated from item_recruit_ment_shou. Each
 * row shows the job name, pay, city, work years, company, contact name and education, plus a round
 * head image, all read from the entry's order info. The list is held by reference and swapped
 * through setStrs, which rebinds every row. A tap on the info area goes to the
 * RecyclerViewItemClickListener set by setListener, and a long press on the whole row goes to the
 * OnItemLongClickListener. The long-press handler is attached only while a row is bound, so that
 * callback must be set before rows are bound.
 */
package adapter;

import config.ApiSerice;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.Collectlistbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.soundcloud.android.crop.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;

public class IntervuewAdapter extends RecyclerView.Adapter<IntervuewAdapter.CollectHolder> {
    boolean isN = true;
    List<Collectlistbean.DataBeanX.ListBean.DataBean> titleList;
    private OnItemLongClickListener mOnItemLongClickListener;
    Context context;
    LayoutInflater mInflater;
    RecyclerViewItemClickListener listener;
    private Handler mhandler;

    /**
     * The activity serves as the context for both the inflater and the Glide loads. The list
     * reference is stored as given, so later changes to it appear only after a notify call.
     */
    public IntervuewAdapter(FragmentActivity activity, List<Collectlistbean.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mhandler = mhandler;
        mInflater = LayoutInflater.from(context);

    }
    /**
     * Long-press callback. It receives the row's root view and the position captured when that row
     * was last bound.
     */
    public interface OnItemLongClickListener{
        void onItemLongClick(View view,int position);
    }

    /**
     * Despite its name, this stores the long-press callback. It takes effect only for rows bound
     * after the call.
     */
    public void setOnItemClickListener(OnItemLongClickListener mOnItemClickListener)
    {
        this.mOnItemLongClickListener=mOnItemClickListener;
    }
    /**
     * Replaces the list reference and rebinds all rows. A null list makes getItemCount report 0.
     */
    public void setStrs(List<Collectlistbean.DataBeanX.ListBean.DataBean> titleList)
    {
        this.titleList =titleList;
        this.notifyDataSetChanged();

    }

    @Override
    @NonNull
    public CollectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recruit_ment_shou, parent, false);
        return new CollectHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull CollectHolder holder, final int position) {
        // Keeps this holder out of the recycle pool. The optional views below are only ever made
        // visible and never hidden, so each row must start from the layout's default visibility.
        holder.setIsRecyclable(false);
        Collectlistbean.DataBeanX.ListBean.DataBean file = titleList.get(position);
        holder.atv_job_type.setText(file.getOrderinfo().getJob_name());
        holder.atv_job_money.setText(file.getOrderinfo().getMoney());
        // The head image path is appended to the image host. A failed load shows login_avatar
        // instead.
        Glide.with(context).load(ApiSerice.BASE_Imagepath+file.getOrderinfo().getHeadimg())
                .error(R.drawable.login_avatar)
                .into(holder.civ_imageview);
        holder.atv_citynaem.setText(file.getOrderinfo().getCity());
        holder.atv_year.setText(file.getOrderinfo().getWorkyears());
        holder.atv_work_name.setText(file.getOrderinfo().getCompany_name());
        holder.atv_found_name.setText(file.getOrderinfo().getContact_name());
        // The education value is turned into a string with +"" and then mapped by
        // HttpUtil.geteducation, so the mapped text is shown, not the raw value.
        holder.atv_education.setText(HttpUtil.geteducation(file.getOrderinfo().getEducation()+""));

        holder.atv_work_name.setText(file.getOrderinfo().getCompany_name());
        // The click listener is reattached on every bind and reports the position given to this
        // bind. If no listener is set, a tap does nothing.
        holder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    //此处的position为当前被点击Item的position
                    listener.onItemClick(v,position);
                }
            }
        });

        //如果设置了回调，则设置长按事件
        if (mOnItemLongClickListener != null)
        {
            // Returning true consumes the long press, so no ordinary click follows it on the same
            // row.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    mOnItemLongClickListener.onItemLongClick(holder.itemView,position);
                    return true;
                }
            });
        }
        // Only an is_new value of exactly 1 shows clv_dian. Any other value leaves it as the
        // layout defines it.
        if(file.getIs_new()==1){
            holder.clv_dian.setVisibility(View.VISIBLE);
        }
        // A non-empty interview status is written into tv_set_time in red_0. Null or empty leaves
        // that view at its layout default.
        if(!TextUtils.isEmpty(file.getInterview_status())){
            holder.tv_set_time.setVisibility(View.VISIBLE);
            holder.tv_set_time.setText( file.getInterview_status());
            holder.tv_set_time.setTextColor(context.getResources().getColor(R.color.red_0));
        }
    }


    @Override
    public int getItemCount() {

        // A null list counts as zero rows, so the RecyclerView draws nothing instead of failing.
        return titleList == null ? 0 : titleList.size();
    }

    public void setListener(RecyclerViewItemClickListener listener){//方法使接口生效的关键，类似于小喇叭，点击事件生效
        this.listener=listener;
    }

    /**
     * Finds each row view once when the row is inflated, so binding only sets content.
     */
    public class CollectHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView atv_job_type;
        private final AppCompatTextView atv_job_money;
        private final AppCompatTextView atv_found_name;
        private final AppCompatTextView atv_work_name;
        private final AppCompatTextView atv_citynaem;
        private final CircleImageView civ_imageview;
        public LinearLayout ll_item_city_info;
        public TextView tv_city_name;
        private final AppCompatTextView atv_education;
        private final AppCompatTextView atv_year;
        private final AppCompatTextView atv_sex;
        private final AppCompatTextView atv_work_updata;
        private final CropImageView clv_dian;
        private final AppCompatTextView tv_set_time;

        public CollectHolder(View itemView) {
            super(itemView);

            ll_item_city_info = (LinearLayout)itemView.findViewById(R.id.ll_ll_item_city_info);
            atv_job_type = (AppCompatTextView)itemView.findViewById(R.id.atv_job_type);
            atv_job_money = (AppCompatTextView)itemView.findViewById(R.id.atv_job_money);
            atv_found_name = (AppCompatTextView)itemView.findViewById(R.id.atv_found_name);
            atv_work_name = (AppCompatTextView)itemView.findViewById(R.id.atv_work_name);
            atv_citynaem = (AppCompatTextView)itemView.findViewById(R.id.atv_citynaem);
            civ_imageview = (CircleImageView) itemView.findViewById(R.id.civ_imageview);
            atv_education = (AppCompatTextView )itemView.findViewById(R.id.atv_education);
            atv_year = (AppCompatTextView )itemView.findViewById(R.id.atv_year);
            atv_sex = (AppCompatTextView )itemView.findViewById(R.id.atv_sex);
            atv_work_updata = (AppCompatTextView )itemView.findViewById(R.id.atv_work_updata);
            clv_dian = (CropImageView )itemView.findViewById(R.id.clv_dian);
            tv_set_time = (AppCompatTextView )itemView.findViewById(R.id.tv_set_time);

        }
    }



}
