/*
 * Shows one responsibility item of a work type as a numbered line. The zero-based position is
 * shifted by one, so position 0 with content "X" shows "1. X", and the numbering follows the
 * adapter's order.
 */
package adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.WorkTypeDetail;

import com.example.administrator.part.R;

public class RecrutHolder extends RecyclerView.ViewHolder{
    public TextView tv_city_name;
    public static LinearLayout ll_item_city_info;

    public RecrutHolder(View itemView) {
        super(itemView);
        tv_city_name = (TextView) itemView.findViewById(R.id.tv_content);
    }

    public void fillData(final WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean note, final int postion) {
        tv_city_name.setText((postion+1)+". "+note.getContent());
    }
}
