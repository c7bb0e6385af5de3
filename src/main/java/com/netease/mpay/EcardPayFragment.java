/*
 * Shows the service's payment page for one order in a WebView and ends the screen from the URLs
 * that page loads. onPostCreate reads the order, device, token and game from the intent extras,
 * builds the handlers, and then loads the URL from buildPayUrl. Every URL the page starts or
 * navigates to goes through handleUrl, which tries the page's JS commands first, then the order's
 * result page, then PayLinkHandler. Subclasses change only the pay method, the statistics event,
 * the title and whether the result page ends the screen.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.http.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Web pay (action "epay"): the service's pay page for the order in a WebView. The page's mpayjs
 * commands end the screen (1 paid, 2/3 failed, 6 login invalid); reaching the order's own page
 * ends it with 5 so the loader shows the result.
 */
public class EcardPayFragment extends ActivityDelegate {

    WebView webView;
    String gameId;
    String orderId;
    String deviceId;
    String token;
    String extraData;
    JsCallHandler jsCallHandler;
    PayLinkHandler linkHandler;
    /**
     * Finishes the screen with a state code when back or home is pressed.
     */
    ActivityFinisher finisher;

    public EcardPayFragment(FragmentActivity activity) {
        super(activity);
    }

    /** The service's pay method this page pays with. */
    String getPayMethod() {
        return "epay";
    }

    /** The event name the page's statistics are filed under. */
    String getStatsEvent() {
        return "pay_result";
    }

    int getTitleId() {
        return R.string.netease_mpay__epay_title;
    }

    /** Web pay runs under the pay loader, which shows the order's result page after it. */
    boolean endsAtResultPage() {
        return true;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        // The extra keys are "10" config, "5" game id, "1" device id, "3" token, "0" order id, and
        // "19" extra data that goes with the statistics of JS commands.
        MpayConfig config = (MpayConfig) intent.getSerializableExtra("10");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        gameId = intent.getStringExtra("5");
        deviceId = intent.getStringExtra("1");
        token = intent.getStringExtra("3");
        orderId = intent.getStringExtra("0");
        extraData = intent.getStringExtra("19");
        // The handlers are built before the WebView gets its client, since the first page load
        // already runs handleUrl.
        finisher = new ActivityFinisher(activity);
        jsCallHandler = new JsCallHandler(activity, gameId, intent.getStringExtra("user_type"));
        linkHandler = new PayLinkHandler(activity, gameId);

        activity.setContentView(R.layout.netease_mpay__pay_result);
        setTitle(activity.getResources().getString(getTitleId()));
        webView = (WebView) activity.findViewById(R.id.netease_mpay__pay_result);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new PayPageClient());
        webView.loadUrl(buildPayUrl());
    }

    String buildPayUrl() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("pay_method", getPayMethod()));
        params.add(new BasicNameValuePair("id", deviceId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("cv", "a1.14.6"));
        // For game "g" and order "o" this gives serviceUrl + "/games/g/orders/o/payments?"
        // followed by the query from the four pairs. pay_method comes from getPayMethod, so a
        // subclass's method is the one sent.
        return AppConfig.serviceUrl + "/games/" + gameId + "/orders/" + orderId + "/payments?" + AmountUtil.buildQuery(params);
    }

    /**
     * True when the URL was taken over here and must not load.
     */
    boolean handleUrl(String url) {
        if (jsCallHandler.dispatchUrl(url, new JsCallHandler.StatsParam(getStatsEvent(), extraData))) {
            return true;
        }
        // The order's own page, serviceUrl/games/g/orders/o.html, ends the screen with result 5
        // only under the pay loader. Otherwise it falls through to the link handler.
        if (endsAtResultPage() && url.startsWith(AppConfig.serviceUrl + "/games/" + gameId + "/orders/" + orderId + ".html")) {
            activity.setResult(5);
            activity.finish();
            return true;
        }
        return linkHandler.handleUrl(url);
    }

    class PayPageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A load started by loadUrl doesn't pass shouldOverrideUrlLoading, so each started
            // page is checked here as well and stopped if taken over. Once the screen is
            // finishing, nothing more is handled, so a command can't end it twice.
            if (!activity.isFinishing() && handleUrl(url)) {
                view.stopLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return !activity.isFinishing() && handleUrl(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            WebErrorHelper.showPayLoadError(activity, view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Blanks the page so it stops loading and running scripts once the screen goes.
            webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no web history left, back counts as a failed payment (state 2), the same as
            // home.
            finisher.finishWithStateCode(2);
        }
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();
        finisher.finishWithStateCode(2);
        return true;
    }
}
