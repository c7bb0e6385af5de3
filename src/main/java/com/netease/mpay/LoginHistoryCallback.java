/*
 * Ignores all load outcomes and reacts only to a retry request. It then shows the token-expired
 * prompt, but only while the login center's activity exists and is not finishing.
 */
package com.netease.mpay;

import java.util.ArrayList;

class LoginHistoryCallback implements PrefetchTask.LoadCallback {
    final LoginCenterDelegate owner;

    LoginHistoryCallback(LoginCenterDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadSucceeded(ArrayList result) {
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onLoadError(String errorMessage) {
    }

    @Override
    public void onRetry() {
        if (owner.activity != null && !owner.activity.isFinishing()) {
            owner.showTokenExpired();
        }
    }
}
