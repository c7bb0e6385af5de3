package com.netease.mpay;

import android.view.View;
import android.widget.AbsListView;

/**
 * List view settings shared by the screens.
 */
public class ListViewUtils {

    public static void disableOverScroll(AbsListView listView) {
        if (listView != null) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
