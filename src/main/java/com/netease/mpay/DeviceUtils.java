package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Screen and network helpers shared by the mpay screens, and which login channels the game's
 * config (AccountDataManager.ConfigData) turns on.
 */
public class DeviceUtils {

    /** Applies the orientation the game chose; -1 leaves the activity's own. */
    public static void setActivityOrientation(Activity activity, int orientation) {
        if (activity != null && orientation != -1) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.netease.mpay.login.DeviceUtils.isNetworkAvailable(context);
    }

    public static boolean isGuestLoginEnabled(AccountDataManager.ConfigData config) {
        // A null config turns every channel off, here and in each check below.
        return config != null && config.flag7;
    }

    public static boolean isMobileLoginEnabled(AccountDataManager.ConfigData config) {
        return config != null && config.flag47;
    }

    public static boolean isWeiboLoginEnabled(AccountDataManager.ConfigData config) {
        return config != null && config.flag8;
    }

    public static boolean isFacebookLoginEnabled(AccountDataManager.ConfigData config) {
        return config != null && config.supportFacebookLogin;
    }

    public static boolean isGoogleLoginEnabled(AccountDataManager.ConfigData config) {
        return config != null && config.supportGoogleLogin;
    }

    public static boolean isQqLoginEnabled(Context context, AccountDataManager.ConfigData config) {
        // Unlike Weixin, QQ does not need its app installed; the context is not used.
        return config != null && config.supportQqLogin;
    }

    /** Weixin login also needs the Weixin app on the device. */
    public static boolean isWeixinLoginEnabled(Context context, AccountDataManager.ConfigData config) {
        // The package manager is asked on every call, so installing or removing Weixin takes
        // effect at once.
        return config != null && config.supportWeixinLogin && isInstalled(context, "com.tencent.mm");
    }

    /** The row of Weibo, Weixin and QQ under the main channels. */
    public static boolean isSecondaryLoginEnabled(Context context, AccountDataManager.ConfigData config) {
        return isWeiboLoginEnabled(config) || isWeixinLoginEnabled(context, config) || isQqLoginEnabled(context, config);
    }

    /** Any channel besides the account login. */
    public static boolean isAnyEnabled(Context context, AccountDataManager.ConfigData config) {
        // Guest login is not counted here; isAnyRequired adds it.
        return isMobileLoginEnabled(config) || isSecondaryLoginEnabled(context, config)
                || isFacebookLoginEnabled(config) || isGoogleLoginEnabled(config);
    }

    /** The channel chooser is needed: some channel besides the account login, the guest one included. */
    public static boolean isAnyRequired(Context context, AccountDataManager.ConfigData config) {
        return isAnyEnabled(context, config) || isGuestLoginEnabled(config);
    }

    // Binding by phone ("bind others", the extra way to bind a guest): mobile login on, and offered first.
    public static boolean isFSecurityEnabled(AccountDataManager.ConfigData config) {
        return isMobileLoginEnabled(config);
    }

    public static boolean isHSecurityEnabled(AccountDataManager.ConfigData config) {
        // Depends on hotMobileLogin alone, while the enabled check depends on mobile login.
        return config != null && config.hotMobileLogin;
    }

    public static boolean isBindExtraEnabled(AccountDataManager.ConfigData config) {
        return isFSecurityEnabled(config);
    }

    public static boolean isBindExtraRequired(AccountDataManager.ConfigData config) {
        // Required and enabled come from different flags, so either can be true without the other.
        return isHSecurityEnabled(config);
    }

    /** No mobile registration page in the config. */
    public static boolean isPhoneRegisterDisabled(AccountDataManager.ConfigData config) {
        // A null or empty value3 both mean disabled, and so does a null config.
        return config == null || config.value3 == null || config.value3.length() == 0;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 only asks whether the package exists; NameNotFoundException means it does
            // not.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
