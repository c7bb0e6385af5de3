package com.netease.mpay.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.netease.mpay.login.DeviceUtils;

import java.util.UUID;

/**
 * The app id and the device's identifiers. The callers name the same identifier in several
 * ways; each group below hands on to one method.
 */
public class ContextUtils {

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    /** The app id of the settings (hex; the account store derives its key from it). */
    public static String getAppId(Context context) {
        // Looked up by name at run time in the host package's resources.
        int id = context.getResources().getIdentifier("settings_mpay_app_id", "string", context.getPackageName());
        // An id of 0 means the resource does not exist, so null is returned.
        return id == 0 ? null : context.getString(id);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package info is missing.
            return "";
        }
    }

    /**
     * The device's id: Android's id, or else a random id kept in the app's preferences.
     */
    public static synchronized String getDeviceSeed(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("netease_mpay_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            // 32 hex characters: a UUID with its dashes removed.
            id = UUID.randomUUID().toString().replace("-", "");
            // commit, not apply, so the id is on disk before it is returned and stays the same on
            // later runs.
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    // The device id reports carry.
    public static String getDeviceId(Context context) {
        return getDeviceSeed(context);
    }

    public static String getUniqueId(Context context) {
        return getDeviceSeed(context);
    }

    public static String getContextInfo(Context context) {
        return getDeviceSeed(context);
    }

    // The device identifier bytes a registration sends as "mac".
    public static byte[] getUdid(Context context) {
        return DeviceIdentifier.generate(context);
    }

    public static byte[] getDeviceInfo(Context context) {
        return getUdid(context);
    }

    public static byte[] getAppKey(Context context) {
        return getUdid(context);
    }

    public static byte[] getDeviceKey(Context context) {
        return getUdid(context);
    }

    public static byte[] getContextKey(Context context) {
        return getUdid(context);
    }

    public static String getDeviceUdid(Context context) {
        // 6 bytes become 12 hex characters.
        return AmountUtil.encode(getUdid(context));
    }

    // The screen resolution a registration sends.
    public static String getChannel(Context context) {
        return DeviceUtils.getScreenResolution(context);
    }

    public static String getOldDeviceId(Context context) {
        return DeviceUtils.getScreenResolution(context);
    }

    public static String getServiceDeviceKey(Context context) {
        return DeviceUtils.getScreenResolution(context);
    }

    // The telephony device id (IMEI) a registration sends as "unique_id"; empty when not allowed.
    public static String getClientId(Context context) {
        try {
            return DeviceUtils.getDeviceId(context);
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getClientKey(Context context) {
        return getClientId(context);
    }

    public static String getUrsId(Context context) {
        return getClientId(context);
    }

    public static String getUrsDeviceId(Context context) {
        return getClientId(context);
    }

    public static String getDeviceToken(Context context) {
        return getClientId(context);
    }
}
