/*
 * Row holder that caches a time label and a tappable container, and shows a number of hours in the
 * label.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.part.R;

class EatTimeHolder extends RecyclerView.ViewHolder {
    Context context;

    private final AppCompatTextView tv_time;
    /**
     * This field belongs to each holder and refers to the row that holder was built for.
     */
    public LinearLayout ll_item_my_info;
    AppCompatImageView iv_drawable;

    public EatTimeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        //绑定控件
        tv_time = (AppCompatTextView) itemView.findViewById(R.id.tv_time);
        ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);

    }

    /**
     * Adds the hours suffix to the given text, so "3" is shown as 3小时; by Java string
     * concatenation a null argument shows as "null" followed by the suffix.
     */
    public void fillData(String titleList) {

        tv_time.setText(titleList + "小时");

    }
}
