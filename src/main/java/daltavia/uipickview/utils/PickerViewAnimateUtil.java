/*
 * Maps a picker's gravity to its slide-in or slide-out animation resource, returning -1 when no
 * animation applies.
 */
package daltavia.uipickview.utils;

import android.view.Gravity;

import com.example.administrator.part.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * BOTTOM and CENTER share the bottom slide pair; callers must check for -1 before loading a
     * resource.
     */
    public static int getAnimationResource(int gravity,boolean isInAnimation){
        switch (gravity){
            case Gravity.BOTTOM:
                return isInAnimation? R.anim.slide_in_bottom:R.anim.slide_out_bottom;

            case Gravity.CENTER:
                return isInAnimation? R.anim.slide_in_bottom:R.anim.slide_out_bottom;
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.TOP:

            case Gravity.FILL:
            default:

                return INVALID;
        }
    }
}
