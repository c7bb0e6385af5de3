package com.netease.mpay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the app's activities to tell when it goes to the background and comes back; each stay
 * in the foreground is reported as one online event.
 */
public class ForegroundMonitor {
    static ForegroundMonitor instance;
    // Activities whose destruction does not end the monitoring (the SDK's own screens).
    static String[] excludedActivities = new String[] {
            "com.netease.mpay.MpayLoginActivity",
            "com.netease.mpay.MpayLoginActionBarActivity",
            "com.netease.mpay.MpayActivity"
    };
    static String userId;

    final Context context;
    final String appKey;
    String session;
    /**
     * The main looper, the thread on which the activity lifecycle callbacks arrive.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable checkTask = new BackgroundCheckTask(this);
    final HashSet<String> activities = new HashSet<String>();
    // bit 1: in the foreground
    int flags = 0;
    final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleTracker(this);
    /**
     * A single thread, so reports go out in the order the stays end.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private long foregroundSince;

    private ForegroundMonitor(Context context, String appKey) {
        // The application context outlives the activity that started the monitor.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    /**
     * Starts monitoring from a resumed activity (counted as in the foreground). A running monitor
     * is kept.
     */
    public static synchronized ForegroundMonitor start(Activity activity, String appKey) {
        // Only the first call registers the callbacks and counts the caller. Later calls, whatever
        // their key, return the first monitor.
        if (instance == null) {
            instance = new ForegroundMonitor(activity, appKey);
            activity.getApplication().registerActivityLifecycleCallbacks(instance.lifecycleCallbacks);
            // The starting activity is already resumed and gets no resume callback, so it is added
            // here.
            instance.activities.add(activity.getClass().getName());
            instance.onEnterForeground();
        }
        return instance;
    }

    public static void setUserId(String uid) {
        userId = uid;
    }

    void onEnterForeground() {
        flags |= 1;
        foregroundSince = System.currentTimeMillis();
    }

    /**
     * Leaves the foreground when forced or when no activity is resumed, reporting the stay that
     * ends. Otherwise returns whether an activity is resumed while the monitor still counts the
     * app as in the background.
     */
    boolean checkBackground(boolean force) {
        if (force || activities.isEmpty()) {
            // Bit 1 is cleared before reporting, so each stay is reported once however often this
            // runs.
            if ((flags & 1) == 1) {
                flags &= ~1;
                // Reports the stay from foregroundSince until now, with the user id set at this
                // moment, which is null before setUserId.
                executor.execute(new ReportTask(this, foregroundSince, System.currentTimeMillis(), "online",
                        "uid", userId, true));
            }
            return false;
        }
        // True means an activity is resumed while the app still counts as in the background.
        return (flags & 1) != 1;
    }
}
