/*
 * Row holder for an icon-and-title list. The constructor finds the icon, title and container
 * views, and fillData sets the icon from a drawable resource id and the title from a string.
 */
package adapter.holder;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.part.R;

public class UserinfoHolder extends RecyclerView.ViewHolder {
    private final AppCompatTextView tv_title;
    /**
     * The container is public so that code outside the holder can reach the whole row, for example
     * to attach a click listener.
     */
    public LinearLayout ll_item_my_info;
    Context context;
    public UserinfoHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        iv_drawable = (AppCompatImageView)itemView.findViewById(R.id.iv_drawable);
        tv_title =(AppCompatTextView) itemView.findViewById(R.id.tv_title);
        ll_item_my_info = (LinearLayout) itemView.findViewById(R.id.ll_item_my_info);
    }

    /**
     * projectObj is unboxed to int for setImageResource, so a null Integer throws
     * NullPointerException.
     */
    public void fillData(final Integer projectObj, final String titleList) {
        iv_drawable.setImageResource(projectObj);
        tv_title.setText(titleList);
    }

    AppCompatImageView iv_drawable;
}
