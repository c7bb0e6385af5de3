package com.netease.mpay.widget;

import android.widget.LinearLayout;

/**
 * A custom alert: the view it shows and its size.
 */
public interface AlertData {
    LinearLayout createView();

    /**
     * The size goes with the view that createView returns.
     */
    int getWidth();

    int getHeight();
}
