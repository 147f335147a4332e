package service;

import android.view.View;

/**
 * Click on a row of the second list of a screen.
 */
public interface RecyclerViewItemtwoClickListener {
    void onItemtwoClick(View view, int postion);
}
