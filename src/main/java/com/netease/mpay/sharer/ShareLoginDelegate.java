package com.netease.mpay.sharer;

import android.support.v4.app.FragmentActivity;

/**
 * The share screen of the host without action bar: the same as ShareActionDelegate.
 */
public class ShareLoginDelegate extends ShareActionDelegate {

    /**
     * Adds nothing to ShareActionDelegate; all behaviour comes from the parent.
     */
    public ShareLoginDelegate(FragmentActivity activity) {
        super(activity);
    }
}
