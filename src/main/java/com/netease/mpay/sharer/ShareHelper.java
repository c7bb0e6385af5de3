package com.netease.mpay.sharer;

import android.content.Context;

/**
 * Sharing is offered when at least one share channel's app is installed.
 */
public class ShareHelper {
    /**
     * Order only sets which package is checked first; any one installed is enough.
     */
    static final String[] CHANNEL_PACKAGES = {ShareAvailability.WEIXIN_PACKAGE, "com.tencent.mobileqq", "com.sina.weibo",
            "im.yixin"};

    public static boolean isAvailable(Context context) {
        // Stops at the first installed app; with none installed the result is false.
        for (String packageName : CHANNEL_PACKAGES) {
            if (ShareAvailability.isInstalled(context, packageName)) {
                return true;
            }
        }
        return false;
    }
}
