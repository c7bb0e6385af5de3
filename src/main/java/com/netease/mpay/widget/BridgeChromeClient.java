/*
 * Lets page JavaScript call native code. Alert messages are offered to an InjectedBridgeApi, and a
 * bridge script from the app assets is run in each page once load progress passes 25. Both happen
 * only when enabled is true. Otherwise every alert is cancelled and reported as not intercepted.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.mpay.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BridgeChromeClient extends WebChromeClient {
    private Activity activity;

    private InjectedBridgeApi bridge;
    /**
     * True once the script has run in the current page. It is reset whenever progress is 25 or
     * lower, as at the start of a new page load, so each navigation gets its own injection.
     */
    private boolean injected;
    private boolean enabled;

    public BridgeChromeClient(Activity activity, String gameProductCode, String token, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
        bridge = new InjectedBridgeApi(activity, gameProductCode, token);
        injected = false;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean intercepted = false;
        if (enabled) {
            intercepted = bridge.dispatch(message);
        }

        // Resolving the JsResult lets the page's alert() call return. Returning true tells the
        // WebView the client handled the alert itself.
        if (intercepted) {
            result.confirm();
        } else {
            result.cancel();
        }

        return intercepted;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        if (enabled) {
            // Example: progress 10 clears injected, progress 40 injects once, and progress 100
            // skips because injected is already true.
            if (newProgress <= 25) {
                // 进度较低时重置注入状态
                injected = false;
            }

            // 此处进行自动注入
            else if (!injected) {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    final String js = "netease_mpay/js/" + "netease_mpay__bridge.js";
                    InputStream in = activity.getAssets().open(js);

                    InputStreamReader inputStreamReader = new InputStreamReader(in);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    // readLine drops line endings and the lines are joined with none. A // comment
                    // in the script would therefore hide everything after it.
                    while ((line = bufferedReader.readLine()) != null) {
                        // 用SDK版本号替换js文件中的sdk-version-template
                        stringBuilder.append(line.replace("sdk-version-template", "1.14.6"));
                    }
                    in.close();
                } catch (Exception e) {
                    // If reading fails, whatever was read so far, possibly nothing, is still
                    // loaded and injected is still set to true.
                    Logger.reportError(e);
                }

                // A javascript: URL runs the text as script inside the currently loaded page.
                view.loadUrl("javascript:" + stringBuilder);
                injected = true;
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
