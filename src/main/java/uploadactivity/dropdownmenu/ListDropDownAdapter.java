/*
 * Feeds a dropdown ListView with plain strings, and setCheckItem marks one row as checked by its
 * index, with -1 meaning none. It builds its own rows, centred and without side padding, but
 * colours the checked row the same way the area dropdown does.
 */
package uploadactivity.dropdownmenu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.part.R;

import java.util.List;

/**
 * Plain text choices in a dropdown list, one of them checked at a time.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        // The position is not range-checked, so one that matches no row leaves every row in the
        // unselected colour.
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // Only a new TextView gets its size, centring, padding and layout params, and a recycled
        // one keeps them. Text, selection and colour are set again on every call.
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER);
            float density = context.getResources().getDisplayMetrics().density;
            // Adds 12dp above and below, turned into pixels, such as 36 px at density 3.0.
            text.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
            text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        text.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        text.setSelected(checked);
        text.setTextColor(ContextCompat.getColor(context, checked ? R.color.drop_down_selected : R.color.drop_down_unselected));
        return text;
    }
}
