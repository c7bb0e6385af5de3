/*
 * Posted by LoginTask after it gets a device registration: loads the OAuth URL built from the
 * registration's id and key, then sets urlLoaded so the load isn't started again.
 */
package com.netease.mpay;

class DelayedUserLoadRunnable implements Runnable {
    DelayedUserLoadRunnable(WeiboLoginPage.LoginTask lt, ServerApi.DeviceRegistration result) {
        this.loginTask = lt;
        this.userInfo = result;
    }

    @Override
    public void run() {
        loginTask.page.webView.loadUrl(loginTask.page.buildOAuthUrl(loginTask.page.gameId,
                userInfo.id, userInfo.key));
        loginTask.page.urlLoaded = true;
    }

    final WeiboLoginPage.LoginTask loginTask;
    final ServerApi.DeviceRegistration userInfo;
}
