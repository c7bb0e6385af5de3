/*
 * Feeds activity lifecycle events into a shared ForegroundMonitor. It keeps the monitor's
 * activities collection in step with resumed and paused activities by class name. When bit 1 of
 * monitor.flags is set, it decides when to run a background check. Once the last tracked activity
 * is destroyed, it runs a final check, unregisters the monitor's callbacks and clears the static
 * instance.
 */
package com.netease.mpay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    final ForegroundMonitor monitor;

    ActivityLifecycleTracker(ForegroundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cancels any delayed check queued by onActivityPaused, so a quick pause then resume never
        // triggers it.
        monitor.handler.removeCallbacks(monitor.checkTask);
        monitor.activities.add(activity.getClass().getName());

        // onEnterForeground runs only while bit 1 of flags is clear; with flags 0 or 2 it is
        // called, with 1 or 3 it is not.
        if ((monitor.flags & 1) != 1) {
            monitor.onEnterForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        monitor.activities.remove(activity.getClass().getName());
        // The screen-off and delayed background checks below only run when bit 1 of flags is set.
        if ((monitor.flags & 1) == 1) {
            PowerManager pm = (PowerManager) monitor.context.getSystemService(Context.POWER_SERVICE);
            // With the screen off the check runs at once, with no 2000 ms grace period.
            if (!pm.isScreenOn()) {
                monitor.checkBackground(true);
            } else {
                // Wait briefly so a switch between own activities is not taken as going to background
                monitor.handler.removeCallbacks(monitor.checkTask);
                monitor.handler.postDelayed(monitor.checkTask, 2000L);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing by class name means two live instances of one activity class share a single
        // entry.
        monitor.activities.remove(activity.getClass().getName());
        // Teardown happens only when nothing is left in activities and the destroyed activity is
        // not in the excluded list.
        if (!isExcludedActivity(activity.getClass().getName()) && monitor.activities.size() <= 0) {
            monitor.handler.removeCallbacks(monitor.checkTask);
            monitor.checkBackground(true);
            // The monitor's callbacks are unregistered and the singleton is nulled, so later
            // lifecycle events are no longer tracked through this monitor.
            activity.getApplication().unregisterActivityLifecycleCallbacks(monitor.lifecycleCallbacks);
            ForegroundMonitor.instance = null;
        }
    }


    /**
     * A linear scan with equals; a null name always returns false.
     */
    private boolean isExcludedActivity(String activity) {
        if (null != activity) {
            for (String excludedActivity : ForegroundMonitor.excludedActivities) {
                if (activity.equals(excludedActivity)) {
                    return true;
                }
            }
        }

        return false;
    }
}
