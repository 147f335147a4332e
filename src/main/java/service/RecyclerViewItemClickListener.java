package service;

import android.view.View;

/**
 * Click on a list row.
 */
public interface RecyclerViewItemClickListener {
    void onItemClick(View view, int postion);
}
