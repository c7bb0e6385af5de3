package com.netease.mpay.sharer;

import android.content.Context;

import com.netease.mpay.DeviceUtils;

/**
 * Authorizing through a share channel needs the network.
 */
public class ShareAuthorization {
    public static boolean isAvailable(Context context) {
        // Only the network is checked here, not whether a channel app is installed.
        return DeviceUtils.isNetworkAvailable(context);
    }
}
