/*
 * Shows interview entries from MylaborCollerBean in the shared item_recruit_ment_shou layout. Rows
 * are filled like the received-resume list (user name, pay, sex, age, education level, job name),
 * but an interview status label takes the place of the interview time. Two listeners can be
 * attached: a RecyclerViewItemClickListener for taps on the row container and a long-click
 * listener for the whole row, and both receive the row index. Holders here are recycled, so each
 * bind shows or hides the status label itself.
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

import bean.MylaborCollerBean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.soundcloud.android.crop.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import service.RecyclerViewItemClickListener;

import utils.HttpUtil;

public class InterviewAdapter extends RecyclerView.Adapter<InterviewAdapter.CollectHolder> {


    LayoutInflater mInflater;
    Context context;

    boolean isN = true;


    List<MylaborCollerBean.DataBeanX.ListBean.DataBean> titleList;
    RecyclerViewItemClickListener listener;
    private Handler mhandler;

    /**
     * msg may be null; getItemCount then reports zero rows until setStrs supplies a list.
     */
    public InterviewAdapter(FragmentActivity activity, List<MylaborCollerBean.DataBeanX.ListBean.DataBean> msg) {
        this.context = activity;
        this.titleList = msg;
        this.mhandler = mhandler;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Its type is the listener interface nested in IntervuewAdapter, not the
     * OnItemLongClickListener declared in this class, so callers must pass that type.
     */
    private IntervuewAdapter.OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Stores the long-click listener used by bind. Set it before rows are bound: bind attaches a
     * long-click handler only when this field is non-null at that moment, and rows bound earlier
     * get one only when they are bound again.
     */
    public void setOnItemClickListener(IntervuewAdapter.OnItemLongClickListener mOnItemClickListener) {
        this.mOnItemLongClickListener = mOnItemClickListener;
    }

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
    public void onBindViewHolder(@NonNull final CollectHolder holder, final int position) {
        final MylaborCollerBean.DataBeanX.ListBean.DataBean titleLists = titleList.get(position);
        final CollectHolder viewHolder = holder;
        viewHolder.atv_job_type.setText(titleLists.getUsername());
        // The pay value is turned into a string by joining it to an empty string, and the result
        // of HttpUtil.getpaymoeny is what the row shows.
        holder.atv_job_money.setText(HttpUtil.getpaymoeny("" + titleLists.getPay_money()));
        //设置图片
        Glide.with(context).load(ApiSerice.BASE_Imagepath + titleLists.getHeadimg()).placeholder(R.drawable.login_avatar)
                .error(R.drawable.login_avatar).into(viewHolder.civ_imageview);
        //设置文字
        holder.atv_education.setText("" + titleLists.getEducation_name());
        // The sex label goes into the view that the job layout uses for the city.
        holder.atv_citynaem.setText(HttpUtil.getsex(titleLists.getSex()));

        // This runs after the education-name text above, so the label ends up showing the age with
        // the years-old suffix; an age of 30 shows as 30岁.
        holder.atv_education.setText(titleLists.getAge() + "岁");
        // The company slot of the shared layout has no use here, so it is hidden.
        holder.atv_work_name.setVisibility(View.GONE);
        holder.atv_found_name.setText(titleLists.getJob_name());

        // The education level goes into the atv_year view and is turned into a string before the
        // HttpUtil.geteducation lookup.
        holder.atv_year.setText(HttpUtil.geteducation("" + titleLists.getEducation()));

        // The tap listener is read when the tap happens, so setListener also covers rows that are
        // already bound.
        holder.ll_item_city_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    listener.onItemClick(v, position);
                }
            }
        });

        if (mOnItemLongClickListener != null) {
            // The handler is set on the whole row view, not just the inner container, and it
            // reports the index the row had when it was bound.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.onItemLongClick(viewHolder.itemView, position);
                    // Returning true marks the long press as handled, so lifting the finger does
                    // not also count as a plain click.
                    return true;
                }
            });
        }

        //显示面试状态
        if (!TextUtils.isEmpty(titleLists.getInterview_status())) {
            // A non-empty status is shown in red. An empty or null status clears and hides the
            // label in the other branch, because a recycled holder may still carry the previous
            // row's status.
            viewHolder.tv_set_time.setVisibility(View.VISIBLE);
            viewHolder.tv_set_time.setText(titleLists.getInterview_status());
            viewHolder.tv_set_time.setTextColor(context.getResources().getColor(R.color.red_0));
        } else {
            viewHolder.tv_set_time.setText("");
            viewHolder.tv_set_time.setVisibility(View.GONE);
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
     * Receives the pressed row view and the index it had when it was bound.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Caches the row's child views once per inflated row, including the red-dot view and the label
     * that shows the interview status here.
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
            tv_set_time = (AppCompatTextView) itemView.findViewById(R.id.tv_set_time);

        }
    }
}
