package com.netease.mpay.sharer;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Which share channels this device can use: a channel needs its app installed.
 */
public class ShareAvailability {
    /**
     * Also the first entry in ShareHelper's channel list.
     */
    static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static boolean isWeixinAvailable(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    /**
     * A Weixin token logs in only while Weixin itself is there to refresh it.
     */
    public static boolean isTokenLoginAvailable(Context context) {
        return isWeixinAvailable(context);
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only existence matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
