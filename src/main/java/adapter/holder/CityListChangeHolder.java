/*
 * Holds a city row's name view and sets it from a city bean's name. fillData must run on every
 * bind, because the holder is reused for other cities.
 */
package adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.City_son;

import com.example.administrator.part.R;

public class CityListChangeHolder extends RecyclerView.ViewHolder {
    public  static LinearLayout ll_item_city_info;
    public TextView tv_city_name;
    public CityListChangeHolder(View itemView) {
        super(itemView);
        tv_city_name= (TextView) itemView.findViewById(R.id.tv_city_name);
    }

    public void fillData(City_son.DataBean.CityBean  note) {
        tv_city_name.setText(note.getName());
    }
}
