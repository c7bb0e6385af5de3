package com.netease.eplay.res;

import android.content.Context;

/**
 * Looks resources up by name in the app's package; the *Ids classes read their fields through it.
 */
public class ResourceIdHelper {

    private static Context appContext = null;

    public static void init(Context context) {
        appContext = context;
    }

    public static void reset() {
        appContext = null;
    }

    /**
     * Returns 0 for an unknown name or before init.
     */
    public static int getResourceId(String name, String type) {
        if (appContext == null) {
            return 0;
        }
        try {
            return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}
