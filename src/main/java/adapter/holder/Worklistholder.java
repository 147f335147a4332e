/*
 * Binds one employment listing to a list row. The constructor resolves the text views, the
 * circular avatar and the row container from the item layout. fillData then writes six listing
 * fields as text, adding a per-hour suffix to the price. Every text view is overwritten on each
 * call, so a recycled row shows no stale listing text.
 */
package adapter.holder;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.Employlistbean;

import com.example.administrator.part.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Worklistholder  extends RecyclerView.ViewHolder{
    private final AppCompatTextView atv_job_type;
    private final AppCompatTextView atv_job_money;
    private final AppCompatTextView atv_job_address;
    private final AppCompatTextView atv_found_name;
    private final AppCompatTextView atv_work_name;
    private final AppCompatTextView atv_citynaem;
    private final CircleImageView civ_imageview;
    public Worklistholder(View itemView) {
        super(itemView);
        // The container is stored in a public field declared at the bottom of the class, so
        // adapter code can use the row's outer layout directly.
        ll_item_city_info =  (LinearLayout) itemView.findViewById(R.id.ll_ll_item_city_info);
        atv_job_type= (AppCompatTextView) itemView.findViewById(R.id.atv_job_type);
        atv_job_money= (AppCompatTextView) itemView.findViewById(R.id.atv_job_money);
        atv_job_address= (AppCompatTextView) itemView.findViewById(R.id.atv_job_address);
        atv_found_name= (AppCompatTextView) itemView.findViewById(R.id.atv_found_name);
        atv_work_name= (AppCompatTextView) itemView.findViewById(R.id.atv_work_name);
        atv_citynaem= (AppCompatTextView) itemView.findViewById(R.id.atv_citynaem);
        civ_imageview= (CircleImageView) itemView.findViewById(R.id.civ_imageview);

    }
    /**
     * Call this for every bind. It reads the listing's getters directly, so a null note throws
     * NullPointerException.
     */
    public  void fillData(final Employlistbean.DataBeanX.ListBean.DataBean note, final Context context) {

        atv_job_type.setText(note.getJob_name());
        // For example, a price of 50 displays as "50/小时".
        atv_job_money.setText(note.getPrice()+"/小时");
        atv_job_address.setText(note.getArea_name());
        atv_found_name.setText(note.getUsername());
        // The city name goes to atv_citynaem, while the area name went to the address view above.
        atv_citynaem.setText(note.getCity_name());
        atv_work_name.setText(note.getJob());
    }
    public TextView tv_city_name;
    public LinearLayout ll_item_city_info;
}
