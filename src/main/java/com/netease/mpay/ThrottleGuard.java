package com.netease.mpay;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Per-caller throttle that allows one pass every 2000 ms for each calling method.
 */
public class ThrottleGuard {

    private static final int MIN_INTERVAL_MS = 2000;
    private static ThrottleGuard instance;

    /**
     * Not synchronized; concurrent tryAcquire calls could race on this map.
     */
    private final HashMap lastCallTimes = new HashMap();

    private ThrottleGuard() {
    }

    /**
     * Double-checked lazy singleton; instance is not volatile.
     */
    public static ThrottleGuard getInstance() {
        if (instance != null)
            return instance;
        synchronized (ThrottleGuard.class) {
            instance = (instance == null) ? new ThrottleGuard() : instance;
        }
        return instance;
    }


    private String getCallerKey() {
        String callerInfo = null;
        try {
            StackTraceElement[] elements = new Exception().getStackTrace();
            // Index 2 is the method that called tryAcquire (0 is this method, 1 is tryAcquire).
            StackTraceElement element = elements[2];
            // Key is class plus method name, so overloads and different instances share one timer.
            callerInfo = new StringBuilder(element.getClassName()).append(".").append(element.getMethodName()).toString();
        } catch (Exception e) {
        }

        return callerInfo;
    }

    // Returns false if the same calling method got through less than MIN_INTERVAL_MS ago.
    public boolean tryAcquire() {
        String key = getCallerKey();
        if (null == key) {
            // When the caller cannot be identified, the call is never throttled.
            return true;
        }

        Long lastCallTime = (Long) lastCallTimes.get(key);
        long elapsed = lastCallTime == null ? MIN_INTERVAL_MS : SystemClock.elapsedRealtime() - lastCallTime;
        // A clock that restarted (elapsed below 0, as when a test host resets it) counts as a new start.
        if (elapsed >= 0 && elapsed < MIN_INTERVAL_MS) {
            return false;
        }

        // Only calls that pass update the time, so rejected calls do not extend the wait.
        lastCallTimes.put(key, SystemClock.elapsedRealtime());
        return true;
    }
}
