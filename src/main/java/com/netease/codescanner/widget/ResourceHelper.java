/*
 * Looks up a resource id by name and type in the app's own package.
 */
package com.netease.codescanner.widget;

import android.content.Context;

public class ResourceHelper {
	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
