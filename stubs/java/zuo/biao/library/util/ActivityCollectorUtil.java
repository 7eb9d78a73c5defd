// Replacement for zuo.biao.library (ZBLibrary fork, not served): util.ActivityCollectorUtil, written from the
// app's calls. Keeps the created activities so screens can be closed by name or all at once.
package zuo.biao.library.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityCollectorUtil {
    private static final List<Activity> activities = new ArrayList<>();

    /** Also drops the activities that are already finishing. */
    public static void addActivity(Activity activity) {
        prune();
        if (!activities.contains(activity)) activities.add(activity);
    }

    /**
     * Finishes every kept activity whose simple class name ("PayActivity") or local class name
     * ("activity.pay.PayActivity", as getLocalClassName() gives it) is the given name.
     */
    public static void finishActivity(String name) {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next();
            if (a.getClass().getSimpleName().equals(name) || a.getLocalClassName().equals(name)) {
                a.finish();
                it.remove();
            }
        }
    }

    public static void finishAllActivity() {
        for (Activity a : activities) a.finish();
        activities.clear();
    }

    private static void prune() {
        for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) it.remove();
        }
    }
}
