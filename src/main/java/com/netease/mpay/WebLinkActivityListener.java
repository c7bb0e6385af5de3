/*
 * Download callback for WebLoginActivity: a download link is sent out to whatever app handles
 * ACTION_VIEW, and the WebView then steps back a page if it has history.
 */
package com.netease.mpay;

import android.content.Intent;
import android.net.Uri;

import com.netease.mpay.widget.WebDownloadListener;

class WebLinkActivityListener implements WebDownloadListener.Callback {

    final WebLoginActivity host;

    WebLinkActivityListener(WebLoginActivity host) {
        this.host = host;
    }

    @Override
    public void goBackIfPossible() {
        if (host.webView.canGoBack()) {
            host.webView.goBack();
        }
    }

    @Override
    public void openExternalLink(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no app can view the URI, and then
        // the WebView does not go back.
        host.activity.startActivity(intent);
        // Going back drops the page that started the download, so the user returns to the page
        // they were on.
        if (host.webView.canGoBack()) {
            host.webView.goBack();
        }
    }
}
