/*
 * Permission and component checks built on Context. The two permission tests share hasPermission,
 * and isServiceRegistered looks up a service class by name through the package manager. Each check
 * returns false instead of throwing.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class PermissionUtils {

	public static boolean hasSmsPermission(Context context) {
		// Checks WRITE_SMS; SmsUtils relies on this result to gate its SMS actions.
		return hasPermission(context, "android.permission.WRITE_SMS");
	}
	
	/**
	 * Loads the class by name, then asks the package manager for services matching an explicit
	 * intent to that class. An unknown class name returns false before any query is made.
	 */
	public static boolean isServiceRegistered(Context context, String serviceClassName) {
		Class serviceClass;
		try {
			serviceClass = Class.forName(serviceClassName);
		} catch (ClassNotFoundException e) {
			return false;
		}

		Intent intent = new Intent(context, serviceClass);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> candidates = pm.queryIntentServices(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (candidates.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
    public static boolean hasOverlayPermission(Context context) {
        return hasPermission(context, "android.permission.SYSTEM_ALERT_WINDOW");
    }
	
	private static boolean hasPermission(Context context, String permission) {
        try {
            // Granted if either the calling process or this app holds the permission; any
            // exception counts as not granted.
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (NullPointerException e) {
            return false;
        } catch (Exception e) {
        	return false;
        }
    }
}
