package com.netease.mpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view the mpay pages load in.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor lets the view be inflated from layout XML.
     */
    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
