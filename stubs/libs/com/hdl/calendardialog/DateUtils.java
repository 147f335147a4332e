// Stand-in for the calendardialog library's DateUtils.
package com.hdl.calendardialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /** The day of the given time in milliseconds, as "yyyy-MM-dd". */
    public static String getDateByCurrentTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }
}
