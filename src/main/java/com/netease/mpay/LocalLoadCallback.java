/*
 * Handles the first, local history load of the message screen. Success shows the messages, and
 * completion shows a bundled loading page in a full-screen web view. An error falls back to a
 * remote history fetch, and a retry request finishes the screen with result code 3.
 */
package com.netease.mpay;

import android.view.View;
import android.view.ViewGroup;

import com.netease.mpay.widget.WebViewEx;

import java.util.ArrayList;

class LocalLoadCallback implements PrefetchTask.LoadCallback {
    final GameMessagePresenter owner;

    LocalLoadCallback(GameMessagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSucceeded(final ArrayList result) {
        owner.showMessages(result);
    }

    @Override
    public void onLoadComplete() {
        WebViewEx webViewEx = new WebViewEx(owner.activity);
        webViewEx.getSettings().setDefaultTextEncodingName("UTF-8");
        webViewEx.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Replaces the whole content view. Any later showMessages call replaces it again.
        owner.activity.setContentView(webViewEx, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewEx.loadUrl("file:///android_asset/netease_mpay/loading.html");
    }

    @Override
    public void onLoadError(String errorMessage) {
        // Creating the inner class through owner binds the fallback callback to this presenter
        // instance.
        PrefetchTask.LoadCallback callback = owner.new LocalFallbackCallback();
        new PrefetchTask(owner.activity, owner.requestParam, owner.userType, PrefetchTask.TaskType.FETCH_HISTORY_REMOTE, callback).execute();
    }

    @Override
    public void onRetry() {
        owner.finishWithResult();
    }
}
