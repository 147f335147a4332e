/*
 * Builds a bottom action sheet entirely in code in onCreate: a rounded white ListView of names
 * above a separate rounded 取消 button, in a padded, transparent, full-width window. Tapping a row
 * dismisses the sheet, then passes the ListView's position, view and id to the listener, so
 * position indexes the names list. 取消, back and a touch outside close the sheet without calling
 * the listener.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Action sheet at the bottom of the screen: one row per name, then a cancel button. Choosing a
 * row closes the sheet and reports the row to the listener.
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Used as the context for every view and as the source of the density for dp.
     */
    private final Activity mActivity;
    private final SelectDialogListener mListener;
    /**
     * Handed to the ArrayAdapter; rows appear in list order.
     */
    private final List<String> mNames;

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SelectDialog(Activity activity, int theme, SelectDialogListener listener, List<String> names) {
        // The caller's theme styles the dialog window.
        super(activity, theme);
        mActivity = activity;
        mListener = listener;
        mNames = names;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dp truncates, so 10dp at density 2.75 is 27px.
        int margin = dp(10);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(margin, margin, margin, margin);

        ListView listView = new ListView(mActivity);
        listView.setBackground(roundWhite());
        // A one-pixel grey line between rows, not scaled by density.
        listView.setDivider(new ColorDrawable(0xFFE5E5E5));
        listView.setDividerHeight(1);
        // Resource 0 is never inflated because getView builds each row itself; convertView is
        // reused when the ListView offers a TextView.
        listView.setAdapter(new ArrayAdapter<String>(mActivity, 0, mNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = convertView instanceof TextView ? (TextView) convertView : row();
                text.setText(getItem(position));
                return text;
            }
        });
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel button reuses the row style; its AbsListView params are replaced by
        // cancelParams when it is added.
        TextView cancel = row();
        cancel.setText("取消");
        cancel.setBackground(roundWhite());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // onCreate runs on the first show, after the content is set; full width and content
            // height put the sheet at the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The sheet closes on any row tap, whether or not a listener was given.
        dismiss();
        if (mListener != null) {
            mListener.onItemClick(parent, view, position, id);
        }
    }

    private TextView row() {
        TextView text = new TextView(mActivity);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(0xFF333333);
        // Rows are at least 50dp high; a long name wraps and makes its row taller.
        text.setMinHeight(dp(50));
        // Rows live in a ListView, so they need AbsListView layout params.
        text.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    private GradientDrawable roundWhite() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // 8dp corners on both the list and the cancel button.
        bg.setCornerRadius(dp(8));
        return bg;
    }

    private int dp(int value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }
}
