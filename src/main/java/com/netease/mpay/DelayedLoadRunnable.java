/*
 * Loads the OAuth URL built from a stored device id and key into the page's WebView, then sets
 * urlLoaded so onPageFinished does not start another load.
 */
package com.netease.mpay;

class DelayedLoadRunnable implements Runnable {

    DelayedLoadRunnable(WeiboLoginPage.OAuthWebViewClient client, AccountDataManager.DeviceInfo loginInfo) {
        this.client = client;
        this.loginInfo = loginInfo;
    }

    @Override
    public void run() {
        client.page.webView.loadUrl(client.page.buildOAuthUrl(client.page.gameId,
                loginInfo.deviceId, loginInfo.data));
        client.page.urlLoaded = true;
    }

    final WeiboLoginPage.OAuthWebViewClient client;
    final AccountDataManager.DeviceInfo loginInfo;

}
