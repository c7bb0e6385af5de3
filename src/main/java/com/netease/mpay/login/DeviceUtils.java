/*
 * Static helpers that inspect the device and its environment: whether optional Google Play
 * Services or Facebook SDK classes are on the classpath, the SIM operator or locale country, the
 * app's version code, screen size, telephony device ID and network availability. The methods share
 * no state and can be called in any order, since each queries system services or the class loader
 * afresh. The Facebook login task uses the screen size, version code and device ID when it
 * registers a device.
 */
package com.netease.mpay.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public class DeviceUtils {

    /**
     * Google Play Services presence
     */
    public static boolean hasGooglePlayServices() {
        boolean hasPlayService = false;
        // Both checks must pass: the API level sets true, and a missing class then overrides it to
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            hasPlayService = true;
        }

        try {
            // Looking the class up by name tests whether the library is bundled, turning its
            // absence into a caught ClassNotFoundException.
            Class.forName("com.google.android.gms.common.api.GoogleApiClient");
        } catch (ClassNotFoundException e) {
            hasPlayService = false;
        }

        return hasPlayService;
    }

    public static boolean isChinaMobile(Context context) {
        if (context != null) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean simStatusOK = manager.getSimState() == TelephonyManager.SIM_STATE_READY;

            String operator = manager.getSimOperator();

            // Without a ready SIM or a usable operator, fall back to the locale's country
            if (!simStatusOK || TextUtils.isEmpty(operator) || operator.startsWith("20404")) {
                Locale locale = Locale.getDefault();
                String country = locale.getCountry();
                // Uses contains rather than equals, so any country string holding CN counts.
                return country != null && country.contains("CN");
            } else {
                // With a ready SIM and a usable operator, only an operator code starting with 460
                // returns true, and the locale is not consulted.
                if (operator.startsWith("460")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays -1 when the package lookup throws, so callers can tell a failed lookup from a real
        // version code.
        int versionCode = -1;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (NameNotFoundException e) {
        }
        return versionCode;
    }

    public static boolean hasFacebookSdk() {
        boolean hasFacebookSdkLevel = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            hasFacebookSdkLevel = true;
        }

        try {
            Class.forName("com.facebook.Session");
        } catch (ClassNotFoundException e) {
            hasFacebookSdkLevel = false;
        }
        return hasFacebookSdkLevel;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        String screenSize;
        // Puts the smaller side first so orientation doesn't matter; 1080 wide by 1920 high and
        // 1920 by 1080 both give 1080x1920.
        if (metrics.widthPixels < metrics.heightPixels) {
            screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
        } else {
            screenSize = metrics.heightPixels + "x" + metrics.widthPixels;
        }
        return screenSize;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        // Falls back to an empty string when the telephony service or its ID is missing, so
        // callers never receive null.
        if (tm != null && tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = "";
        }
        return deviceId;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable())
            return false;
        return true;
    }
}
