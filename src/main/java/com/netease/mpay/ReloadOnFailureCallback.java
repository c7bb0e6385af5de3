/*
 * Prefetch load listener that calls onPrefetchFinished whether loading failed or succeeded. It
 * ignores the loaded accounts, and its complete and retry events do nothing.
 */
package com.netease.mpay;

import java.util.ArrayList;

class ReloadOnFailureCallback implements PrefetchTask.LoadCallback {
    final MpayApi owner;

    ReloadOnFailureCallback(MpayApi api) { owner = api; }

    @Override
    public void onLoadError(String error) { owner.onPrefetchFinished(); }

    @Override
    public void onLoadSucceeded(ArrayList accounts) { owner.onPrefetchFinished(); }

    @Override
    public void onLoadComplete() {}
    @Override
    public void onRetry() {}
}
