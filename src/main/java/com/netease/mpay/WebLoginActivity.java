/*
 * Runs a titled web page inside a host activity for account actions such as terms or unlocking.
 * onPostCreate reads the URL, title, action, game account, user type and config from the intent
 * extras, finishes at once if no URL is given, and otherwise sets up one WebView with the payment
 * web client, a chrome client that mirrors page titles into the title bar, and a download
 * listener. Back steps through the WebView's history before closing, while the home button always
 * closes.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.mpay.widget.BridgeChromeClient;
import com.netease.mpay.widget.KeyboardResizer;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.WebDownloadListener;

public class WebLoginActivity extends ActivityDelegate {

    private String url;
    private String title2;
    WebView webView;
    private String gameAccount;
    private String action;
    private String userType;
    private MpayConfig config;

    public WebLoginActivity(FragmentActivity originActivity) {
        super(originActivity);
    }

    /**
     * Shows the title passed in the intent, which stays until a page reports its own title.
     */
    private void applyTitle() {
        super.setTitle(title2);
    }

    /**
     * Back goes one page back while the WebView has history and finishes the activity only from
     * the first page.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    /**
     * 安全中心/服务条款/隐私条款/账号解除冻结/账号进行解锁/切换账号
     */
    private boolean isAccountAction() {
        // True only for the six listed action names; a null action gives false. The result is the
        // fourth flag given to the chrome client.
        return action != null && (
                action.equals("mobile_security_center")
                        || action.equals("mobile_service_rule")
                        || action.equals("mobile_privacy_rule")
                        || action.equals("mobile_account_unfreeze")
                        || action.equals("mobile_account_unlock")
                        || action.equals("change_account")
        );
    }

    /**
     * Built in onPostCreate after the intent fields are read, so it gets their values rather than
     * nulls.
     */
    private class TitleChromeClient extends BridgeChromeClient {

        public TitleChromeClient() {
            super(WebLoginActivity.this.activity,
                    WebLoginActivity.this.gameAccount,
                    WebLoginActivity.this.userType,
                    WebLoginActivity.this.isAccountAction());
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title replaces the shown title, but title2 keeps the intent title.
            WebLoginActivity.this.setTitle(title);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        Intent intent = activity.getIntent();
        // Without a config the orientation is left as it is, and the web client is given null.
        config = (MpayConfig) intent.getSerializableExtra("3");
        if (config != null) {
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        }
        this.url = intent.getStringExtra("2");
        // A missing URL finishes the activity before super.onPostCreate or any layout is set up.
        if (this.url == null) {
            activity.finish();
            return;
        }
        this.title2 = intent.getStringExtra("1");
        this.gameAccount = intent.getStringExtra("4");
        this.userType = intent.getStringExtra("user_type");
        this.action = intent.getStringExtra("0");

        super.onPostCreate(savedInstanceState);
        activity.setContentView(R.layout.netease_mpay__login_web_page);
        // Resizes the layout when the soft keyboard opens so input fields on the page stay
        // visible.
        KeyboardResizer.assistActivity(activity);
        applyTitle();
        this.webView = (WebView) activity.findViewById(R.id.netease_mpay__login_web_page);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // The file-URL setters exist only above API 15; with both false, file pages cannot read
        // other files or other origins.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new MpayWebViewClient(activity, gameAccount, userType,config));
        webView.setWebChromeClient(new TitleChromeClient());
        // Download links are sent to WebLinkActivityListener, which reads webView and activity
        // from this object.
        webView.setDownloadListener(new WebDownloadListener(activity, new WebLinkActivityListener(this)));
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true marks the back press as handled, even when it only moves the WebView
        // back.
        goBackOrFinish();
        return true;
    }

    @Override
    public boolean onHomeClicked() {
        super.onHomeClicked();
        // Unlike back, home closes the screen whatever page history the WebView has.
        activity.finish();
        return true;
    }
}
