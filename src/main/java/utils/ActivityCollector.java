package utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every screen registers here once its views are built. Held weakly, so closed screens drop out.
 */
public class ActivityCollector {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null) {
                it.remove();
            } else if (a == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }
}
