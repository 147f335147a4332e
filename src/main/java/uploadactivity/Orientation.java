/*
 * Picks a selected or unselected icon for one side of a view, chosen by a stored side constant.
 */
package uploadactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;

class Orientation {
    /**
     * Side codes are left 0, top 1, right 2 and bottom 3; the orientation field defaults to 0,
     * which is left.
     */
    public static final int left = 0, right = 2, top = 1, bottom = 3;
    Context mContext;
    private int orientation;
    private Drawable selectedDrawable, unSelectedDrawable;

    public void init(int orientation, int menuSelectedIcon, int menuUnselectedIcon) {

    }

    public Orientation(Context context) {
        this.mContext = context;
    }

    /**
     * Each getter returns a drawable only for the stored side, the unselected one when close is
     * true, and null for any other side.
     */
    public Drawable getLeft(boolean close) {
        return orientation == left ? (close ? unSelectedDrawable : selectedDrawable) : null;
    }

    public Drawable getTop(boolean close) {
        return orientation == top ? (close ? unSelectedDrawable : selectedDrawable) : null;
    }

    public Drawable getRight(boolean close) {
        return orientation == right ? (close ? unSelectedDrawable : selectedDrawable) : null;
    }

    public Drawable getBottom(boolean close) {
        return orientation == bottom ? (close ? unSelectedDrawable : selectedDrawable) : null;
    }
}
