/*
 * Fills one balance-log row with the description, the signed amount, the balance after the change,
 * and the creation time.
 */
package adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bean.DetaileBean;

import com.example.administrator.part.R;

public class DetailedHolder extends RecyclerView.ViewHolder {

    AppCompatTextView atv_onedetaile_left;
    AppCompatTextView atv_twodetaile_right;
    AppCompatTextView atv_threedetaile_left;
    AppCompatTextView atv_thoudetaile_right;

    public DetailedHolder(View itemView) {
        super(itemView);
        atv_onedetaile_left = (AppCompatTextView) itemView.findViewById(R.id.atv_onedetaile_left);
        atv_twodetaile_right = (AppCompatTextView) itemView.findViewById(R.id.atv_twodetaile_right);
        atv_threedetaile_left = (AppCompatTextView) itemView.findViewById(R.id.atv_threedetaile_left);
        atv_thoudetaile_right = (AppCompatTextView) itemView.findViewById(R.id.atv_thoudetaile_right);
    }

    public void fillData(DetaileBean.DataBeanX.LogListBean.DataBean note) {
        int type = note.getType();
        // Type 1 shows as a red credit and type 2 as a black debit. For example, money 5 with type
        // 1 reads "+5" in opaque red (ARGB 0xFFFF0000). Any other type leaves the amount text and
        // colour from the holder's previous bind.
        if (type == 1) {
            atv_twodetaile_right.setText("+" + note.getMoney());
            atv_twodetaile_right.setTextColor(0xFFFF0000);
        } else if (type == 2) {
            atv_twodetaile_right.setText("-" + note.getMoney());
            atv_twodetaile_right.setTextColor(0xFF000000);
        }
        atv_onedetaile_left.setText(note.getDetail());
        atv_thoudetaile_right.setText(note.getAfter_money());
        atv_threedetaile_left.setText(note.getCreated_at());
    }

}
