/*
 * Enables or disables any view by delegating to ClickHelper.setButtonEnabled.
 */
package com.netease.mpay.widget;

import android.view.View;

/**
 * View state helpers.
 */
public class ViewUtils {

    public static void setEnabled(View view, boolean enabled) {
        ClickHelper.setButtonEnabled(view, enabled);
    }
}
