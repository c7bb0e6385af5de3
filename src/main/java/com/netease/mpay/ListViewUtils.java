package com.netease.mpay;

import android.view.View;

/**
 * List view settings shared by the screens.
 */
public class ListViewUtils {

    public static void disableOverScroll(View listView) {
        // A null view is ignored, so a findViewById result can be passed directly.
        if (listView != null) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
