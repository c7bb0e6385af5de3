package com.netease.mpay.widget;

import android.content.Context;

/**
 * The device identifier sent as "mac" when a device registers: six bytes derived from the
 * device's id, so it stays the same across runs.
 */
public class DeviceIdentifier {

    public static byte[] generate(Context context) {
        // The same seed always gives the same bytes. The "Mac" suffix keeps the result different
        // from a plain MD5 of the seed.
        byte[] digest = AmountUtil.digest((ContextUtils.getDeviceSeed(context) + "Mac").getBytes());
        byte[] mac = new byte[6];
        // Keeps the first 6 of the 16 digest bytes.
        System.arraycopy(digest, 0, mac, 0, mac.length);
        return mac;
    }
}
