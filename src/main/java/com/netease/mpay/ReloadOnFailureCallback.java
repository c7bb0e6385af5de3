package com.netease.mpay;

import java.util.ArrayList;

/**
 * Both success and error end the prefetch the same way.
 */
class ReloadOnFailureCallback implements PrefetchTask.LoadCallback {
    final MpayApi owner;

    ReloadOnFailureCallback(MpayApi api) { owner = api; }

    @Override
    public void onError(String error) { owner.onPrefetchFinished(); }

    @Override
    public void onLoaded(ArrayList accounts) { owner.onPrefetchFinished(); }

    @Override
    public void onStarted() {}
    @Override
    public void onCancelled() {}
}
