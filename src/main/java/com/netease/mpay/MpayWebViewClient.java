package com.netease.mpay;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of the plain mpay web pages: "mpayjs://" commands of a page go to the
 * JS call handler; other links load in the page.
 */
public class MpayWebViewClient extends WebViewClient {

    protected final FragmentActivity activity;
    protected final String gameId;
    protected final String userType;
    protected final MpayConfig config;
    private JsCallHandler handler;

    public MpayWebViewClient(FragmentActivity activity, String gameId, String userType, MpayConfig config) {
        this.activity = activity;
        this.gameId = gameId;
        this.userType = userType;
        this.config = config;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (JsCallHandler.isMpayJsUrl(url)) {
            // The handler is made on the first command link and reused for every later one.
            if (handler == null) {
                handler = new JsCallHandler(activity, gameId, userType);
            }
            handler.dispatchUrl(url, new JsCallHandler.StatsParam());
            // True keeps the WebView from loading the command link itself; false lets the page
            // load any other link.
            return true;
        }
        return false;
    }
}
