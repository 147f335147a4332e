package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request timestamps and date display.
 */
public class ParamsUtils {

    /**
     * Now, in seconds.
     */
    public static Long getTimetamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Now, in seconds, as text.
     */
    public static String getTimetamp2() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The date part "yyyy-MM-dd" of a server time: "2019-05-06 10:20:30" gives "2019-05-06", and
     * a unix time in seconds (or milliseconds, 13 digits) is formatted. Other text comes back
     * unchanged, null as "".
     */
    public static String Yeramonthday(String time) {
        if (time == null) {
            return "";
        }
        String t = time.trim();
        if (t.matches("\\d{1,13}")) {
            long value = Long.parseLong(t);
            if (t.length() < 13) {
                value = value * 1000;
            }
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(value));
        }
        if (t.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return t.substring(0, 10);
        }
        return t;
    }
}
