package com.netease.mpay;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test setup: each test is a new app process, but Robolectric keeps static fields from one test to
 * the next (in any class order) while it drops the work left on the old main looper.
 */
public final class ProcessState {

    /** Drops mpay's process-wide singletons, as a new process starts without them. */
    public static void reset() throws Exception {
        // the click guard's last click, on a clock that restarts with each test
        clear(ThrottleGuard.class);
        // a config fetch whose result was left on an earlier test's looper stays pending for good
        clear(ConfigManager.class);
        // the settings as the app's start reads them (an earlier test may have set only a few)
        AppConfig.serviceUrl = null;
        // Init runs with the service URL cleared, as at a fresh start.
        AppConfig.init(RuntimeEnvironment.getApplication());
    }

    private static void clear(Class<?> singleton) throws Exception {
        // getDeclaredField throws if the class has no field named "instance".
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so no object is passed.
        instance.set(null, null);
    }

    private ProcessState() {
    }
}
