package service;

import android.view.View;

/**
 * Click on a row of the first (top) list of a screen.
 */
public interface RecyclerViewoneItemClickListener {
    void onItemtopClick(View view, int postion);
}
