/*
 * Reads screen, orientation, CPU and identity details from the Android platform. The unit
 * conversions take 160 dpi as the baseline density. getDeviceFingerprint joins the Android ID, the
 * telephony device ID and the build serial, then hashes the result with CryptoUtils.md5OfString.
 * The identity and file readers catch every exception, log it through EplayLog and return null, so
 * callers must expect null.
 */
package com.netease.eplay.res;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.netease.eplay.core.EplayLog;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息
 */
public class DeviceInfo {

    public static int dpToPx(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer math truncates: 10 dp at 480 dpi gives 10*480/160 = 30 px, and 1 dp at 120 dpi
        // gives 0.
        return dp * metrics.densityDpi / 160;
    }

    @SuppressLint("NewApi")
	public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        // API 13 added Display.getSize; older releases fall back to the separate width and height
        // getters.
        if (android.os.Build.VERSION.SDK_INT >= 13) {
            activity.getWindowManager().getDefaultDisplay().getSize(size);
        } else {
            size.x = activity.getWindowManager().getDefaultDisplay().getWidth();
            size.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        }
        return size;
    }

    /**
     * 获取CPU最大频率（KHz）
     */
    public static String getCpuMaxFreq() {
        String result = null;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr);
            // Only the first line is read; an empty file makes readLine return null, so trim
            // throws and the method logs and returns null.
            result = br.readLine();
            br.close();
            result = result.trim();
        } catch (Exception e) {
            EplayLog.logException(e);
        }
        return result;
    }

    /**
     * 获取设备标识
     */
    public static String getDeviceFingerprint(Context appContext) {
        String content = null;
        try {
            StringBuilder sb = new StringBuilder();
            String androidId = getAndroidId(appContext);
            // Each missing part becomes an empty string but keeps its underscore, so the joined
            // text always has two separators, e.g. "abc__" when only the Android ID is known.
            sb.append(androidId != null ? androidId : "");
            sb.append('_');
            String imei = getDeviceId2(appContext);
            sb.append(imei != null ? imei : "");
            sb.append('_');
            String serial = Build.SERIAL;
            sb.append(serial != null ? serial : "");
            content = sb.toString();
            // The raw IDs are replaced by a 32-character upper-case hex MD5; if md5OfString fails,
            // its null is returned.
            content = CryptoUtils.md5OfString(content);
        } catch (Exception e) {
            EplayLog.logException(e);
        }
        return content;
    }

    public static int pxToDp(int px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Inverse of dpToPx with the same truncation: 45 px at 480 dpi gives 45*160/480 = 15 dp.
        return px * 160 / metrics.densityDpi;
    }

    /**
     * 获取Android ID
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Reads the Android ID from secure settings; any exception is logged and yields null.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            EplayLog.logException(e);
        }
        return androidId;
    }

    /**
     * 调试跟踪构建信息
     */
    public static void logBuildInfo() {
        // Writes each Build field at info level under the tag "Build"; it only logs and returns
        // nothing.
        Log.i("Build", "Build.BOARD: " + Build.BOARD);
        Log.i("Build", "Build.BOOTLOADER: " + Build.BOOTLOADER);
        Log.i("Build", "Build.BRAND: " + Build.BRAND);
        Log.i("Build", "Build.CPU_ABI: " + Build.CPU_ABI);
        Log.i("Build", "Build.CPU_ABI2: " + Build.CPU_ABI2);
        Log.i("Build", "Build.DEVICE: " + Build.DEVICE);
        Log.i("Build", "Build.DISPLAY: " + Build.DISPLAY);
        Log.i("Build", "Build.FINGERPRINT: " + Build.FINGERPRINT);
        Log.i("Build", "Build.HARDWARE: " + Build.HARDWARE);
        Log.i("Build", "Build.HOST: " + Build.HOST);
        Log.i("Build", "Build.ID: " + Build.ID);
        Log.i("Build", "Build.MANUFACTURER: " + Build.MANUFACTURER);
        Log.i("Build", "Build.MODEL: " + Build.MODEL);
        Log.i("Build", "Build.PRODUCT: " + Build.PRODUCT);
        Log.i("Build", "Build.RADIO: " + Build.RADIO);
        Log.i("Build", "Build.SERIAL: " + Build.SERIAL);
        Log.i("Build", "Build.TAGS: " + Build.TAGS);
        Log.i("Build", "Build.TIME: " + Build.TIME);
        Log.i("Build", "Build.TYPE: " + Build.TYPE);
        Log.i("Build", "Build.UNKNOWN: " + Build.UNKNOWN);
        Log.i("Build", "Build.USER: " + Build.USER);
        Log.i("Build", "Build.VERSION.CODENAME: " + Build.VERSION.CODENAME);
        Log.i("Build", "Build.VERSION.INCREMENTAL: " + Build.VERSION.INCREMENTAL);
        Log.i("Build", "Build.VERSION.RELEASE: " + Build.VERSION.RELEASE);
        Log.i("Build", "Build.VERSION.SDK: " + Build.VERSION.SDK);
        Log.i("Build", "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
    }

    /**
     * 获取设备IMEI号
     */
    public static String getDeviceId2(Context context) {
        String deviceId = null;
        try {
            // A null service, a denied permission or any other exception is logged and leaves the
            // result null.
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            EplayLog.logException(e);
        }
        return deviceId;
    }

    public static String getSubscriberId2(Context context) {
        String subscriberId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Same pattern as getDeviceId2, but reads the subscriber ID instead.
            subscriberId = telephonyManager.getSubscriberId(); // IMSI
        } catch (Exception e) {
            EplayLog.logException(e);
        }
        return subscriberId;
    }

    public static boolean isLandscape(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        // Any orientation other than landscape, including undefined, returns false.
        return conf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
