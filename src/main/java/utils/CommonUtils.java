/*
 * Static helpers that read device and package facts from a Context. Screen pixels come from the
 * display metrics, connectivity from the ConnectivityManager, and the version name and a manifest
 * meta-data channel from the PackageManager. The network, version and channel lookups return false
 * or "" instead of throwing when they fail.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

/**
 * Screen size, network state, the app's version name and its channel.
 */
public class CommonUtils {

    /**
     * [0] width, [1] height, in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The ConnectivityManager is looked up from the application context, and a null service
        // counts as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network the lookup gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * The version name of the installed app, "" when it has none.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The channel named by the manifest's UMENG_CHANNEL meta-data, "" when there is none.
     */
    public static String getChannelsid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    // String.valueOf turns a channel the manifest stored as a number, such as 123,
                    // into the text "123".
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged and then falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
