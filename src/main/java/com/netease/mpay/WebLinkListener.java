/*
 * Download callback for the login web page: it opens the link in an outside app and moves the
 * loader's WebView back, reaching it through the callback.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;

import com.netease.mpay.widget.WebDownloadListener;

class WebLinkListener implements WebDownloadListener.Callback {

    final LoginWebCallback host;

    WebLinkListener(LoginWebCallback host) {
        this.host = host;
    }

    @Override
    public void goBackIfPossible() {
        // host.host.webView is set in showLoginWebPage, which runs before this listener can fire.
        if (host.host.webView.canGoBack()) {
            host.host.webView.goBack();
        }
    }

    @Override
    public void openExternalLink(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no app can view the URI, startActivity throws and the back step below is skipped.
        host.host.activity.startActivity(intent);
        if (host.host.webView.canGoBack()) {
            host.host.webView.goBack();
        }
    }
}
