/*
 * Every read and write goes through prefs(), so all values share one private preferences file. A
 * null context makes reads return the caller's default and makes writes do nothing.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (token, login, profile, flags), all in one preferences file.
 */
public class SharePrefUtil {
    private static final String FILE_NAME = "part_config";

    /**
     * Uses the application context when there is one and falls back to the given context, so every
     * caller opens the same file by name.
     */
    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null context (a detached page) saves nothing.
     */
    public static void saveString(Context context, String key, String value) {
        if (context != null) {
            // apply() writes to disk in the background, but a getString straight after it already
            // sees the new value.
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context != null) {
            prefs(context).edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getBoolean(key, defValue);
    }
}
