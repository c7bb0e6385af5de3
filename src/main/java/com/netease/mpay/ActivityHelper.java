package com.netease.mpay;

import android.app.Activity;
import android.os.Bundle;

/**
 * What every mpay host activity does around its own creation: the resources are set up before
 * a screen reads them, and a host the system brings back from a saved state finishes, since the
 * game's callbacks did not survive.
 */
public class ActivityHelper {

    private static final String KEY_SAVED = "netease_mpay__saved";

    public static void prepare(Activity activity, Bundle savedInstanceState) {
        com.netease.mpay.widget.R.init(activity);
        AppConfig.init(activity);
    }

    /**
     * True only for a bundle that saveState marked. A fresh start has a null bundle and never
     * finishes.
     */
    public static boolean isFinishRequired(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean(KEY_SAVED, false);
    }

    /**
     * Marks the bundle so that isFinishRequired recognises a host rebuilt from it. A null bundle
     * is ignored.
     */
    public static void saveState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean(KEY_SAVED, true);
        }
    }
}
