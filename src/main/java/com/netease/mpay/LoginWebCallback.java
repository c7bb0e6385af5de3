/*
 * Drives the screens of a login web page loader: a bundled loading page while data is fetched,
 * then the account's web page, then either an error alert or finishing. Each method writes into
 * the shared loader (account, webView, shareVisible) and uses its activity, so showLoginWebPage
 * must run before anything reads host.webView or host.account, such as the back handling or the
 * link listener built here. Back presses are passed to the loader's goBackOrFinish.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.mpay.sharer.ShareHelper;
import com.netease.mpay.widget.BridgeChromeClient;
import com.netease.mpay.widget.R;
import com.netease.mpay.widget.WebDownloadListener;
import com.netease.mpay.widget.WebViewEx;

class LoginWebCallback implements LoginWebPageLoader.LoaderCallback {

    final LoginWebPageLoader host;

    LoginWebCallback(LoginWebPageLoader host) {
        this.host = host;
    }

    @Override
    public void showLoadingPage() {
        // A throwaway WebView becomes the whole content view; showLoginWebPage later replaces it
        // with the layout's own WebView.
        WebViewEx webView = new WebViewEx(host.activity);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        host.activity.setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl("file:///android_asset/netease_mpay/loading.html");
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void showLoginWebPage(AccountDataManager.MailItem account, String userType) {
        // Stored first so that later clicks, such as the share button, can read the account that
        // is being shown.
        host.account = account;
        host.activity.setContentView(R.layout.netease_mpay__login_web_page);
        host.webView = (WebView) host.activity.findViewById(R.id.netease_mpay__login_web_page);
        host.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        host.webView.getSettings().setJavaScriptEnabled(true);
        // The two file-URL setters exist only above API 15; with both false, pages loaded from
        // file URLs cannot read other files or other origins.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            host.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            host.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        host.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        host.webView.setWebViewClient(new MpayWebViewClient(
                host.activity,
                host.gameAccount,
                host.userType,
                host.config
        ));
        host.webView.setWebChromeClient(new BridgeChromeClient(
                host.activity,
                host.gameAccount,
                host.userType,
                true
        ));
        // Downloads go to WebLinkListener, which opens the link outside the app and steps this
        // WebView back.
        host.webView.setDownloadListener(new WebDownloadListener(host.activity, new WebLinkListener(this)));
        host.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The userType argument is passed only when the account needs a ticket and it is non-null;
        // in every other case buildUrl gets null.
        host.webView.loadUrl(LoginWebPageLoader.buildUrl(
                host,
                account.link,
                (!account.needTicket || userType == null) ? null : userType));

        // Share visibility is decided only for accounts without a ticket and only if a share
        // button exists; otherwise the button keeps its current visibility.
        if (host.shareButton != null && !account.needTicket) {
            // For example, sharedContent "" or null hides the button even when sharing is
            // available.
            host.shareVisible = (account.sharedContent != null &&
                    !account.sharedContent.equals("") &&
                    ShareHelper.isAvailable(host.activity));
            host.shareButton.setVisibility(
                    host.shareVisible ? View.VISIBLE : View.GONE
            );
        }
    }

    @Override
    public void onLoadError(String reason) {
        // Nothing is shown once the activity is already finishing, which avoids showing a dialog
        // on a closing window.
        if (!host.activity.isFinishing()) {
            // A null or empty reason closes the screen at once without any message.
            if (reason == null || reason.equals("")) {
                host.activity.finish();
            } else {
                // A non-empty reason is shown in an alert whose cancel-labelled button finishes
                // the activity.
                host.dialog.showAlertWithListener(
                        reason,
                        host.resources.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
                        new FinishOnClickListener(this)
                );
            }
        }
    }

    @Override
    public void onBackRequested() {
        host.goBackOrFinish();
    }
}
