package base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity pushes a screen when it pauses and pops it when it resumes, so this holds the
 * screens that lie behind the current one. popAllActivity closes them (log out).
 */
public class ActivityManager {
    private static ActivityManager activityManager;
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getActivityManager() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    /**
     * A screen that is finishing is not kept.
     */
    public void pushActivity(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Only removes; the screen stays open.
     */
    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public void popAllActivity() {
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
