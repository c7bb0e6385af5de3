/*
 * Receives the SSO outcome: an error or a cancel finishes the page with result code 4, while
 * completion hands the token on to SsoLoginTask.
 */
package com.netease.mpay;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SsoAuthListener implements WeiboAuthListener {
    SsoAuthListener(WeiboSsoLoginPage ctx) {
        this.page = ctx;
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        page.activity.setResult(4);
        page.activity.finish();
    }

    @Override
    public void onComplete(Bundle values) {
        // The token is stored on the page before the task starts, because SsoLoginTask reads
        // accessToken and fails without a request when it is null.
        page.accessToken = Oauth2AccessToken.parseAccessToken(values);
        page.new SsoLoginTask().execute();
    }

    @Override
    public void onCancel() {
        page.activity.setResult(4);
        page.activity.finish();
    }

    final WeiboSsoLoginPage page;
}
