package service;

import android.view.View;

/**
 * The three buttons of a row: left, right and the last (third) one.
 */
public interface RecyclerViewThreeItemClickListener {
    void onItemleftClick(View view, int postion);

    void onItemrightClick(View view, int postion);

    void onItemlestClick(View view, int postion);
}
