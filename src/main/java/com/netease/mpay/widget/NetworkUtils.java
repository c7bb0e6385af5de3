/*
 * Reports on the active network. getActiveNetwork returns it only when one exists and is
 * available, and both checks build on that, so a missing or unavailable network makes them false.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return  null;
        } else {
            // A network that exists but is not available is treated the same as no network.
            return !info.isAvailable()?null:info;
        }
    }

    public static boolean isCmwap(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Both the type name and the extra info must match. Putting the constant first in equals
        // keeps a null extra info from throwing.
        return info != null && info.getTypeName().equals("mobile") && "cmwap".equals(info.getExtraInfo());
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == 1;
    }
}
