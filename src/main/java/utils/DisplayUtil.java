/*
 * Converts dp to pixels by screen density, truncating: 3dp at density 1.5 gives 4.
 */
package utils;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {
    public static int dipToPix(Context context, int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
