/*
 * Builds the register request for the post-login step and loads it in the login web view, after
 * first setting the web view client's page state.
 */
package com.netease.mpay;

import android.content.pm.PackageInfo;

import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.http.BasicNameValuePair;

import java.util.ArrayList;

class RegisterRunnable implements Runnable {
    final LoginWebPageActivityDelegate.WebViewClientImpl.PostLoginTask step;
    final ResultHolder.Result device;

    RegisterRunnable(LoginWebPageActivityDelegate.WebViewClientImpl.PostLoginTask step, ResultHolder.Result device) {
        this.step = step;
        this.device = device;
    }
    @Override
    public void run() {
    	// The query holds the game id, the device id (device.data, cast to String), the bound
    	// account's uid and session token, optional fields and the client version.
    	String registerUrl = AppConfig.serviceUrl + "/register";
        ArrayList arguments = new ArrayList();
        arguments.add(new BasicNameValuePair("game_id", step.webViewClient.delegate.gameId));
        arguments.add(new BasicNameValuePair("device_id", (String)device.data));
        arguments.add(new BasicNameValuePair("bind_user_id", step.webViewClient.delegate.accountInfo.uid));
        arguments.add(new BasicNameValuePair("bind_token", step.webViewClient.delegate.accountInfo.sessionToken));
        arguments.add(new BasicNameValuePair("opt_fields", "nickname,avatar"));
        
        arguments.add(new BasicNameValuePair("cv", "a1.14.6"));
        // A failed package lookup only drops gv and gvn, and registration still proceeds. A null
        // versionName is sent as the text "null".
        try {
            PackageInfo info = step.webViewClient.delegate.activity.getPackageManager().getPackageInfo(step.webViewClient.delegate.activity.getPackageName(), 0);
            arguments.add(new BasicNameValuePair("gv", String.valueOf(info.versionCode)));
            arguments.add(new BasicNameValuePair("gvn", String.valueOf(info.versionName)));
        } catch (Exception e) {
            //ignore
        }
        // Appends the query with "&" if the URL already contains "?", otherwise with "?".
        registerUrl = ((registerUrl.contains("?")) ? (registerUrl + "&") : (registerUrl + "?")) + AmountUtil.buildQueryString(arguments);
        
        // 2: 正在注册
        step.webViewClient.pageState = 2;
        // WebView calls belong on the UI thread, so this runnable must run there.
        step.webViewClient.delegate.webView.loadUrl(registerUrl);
    }
}
