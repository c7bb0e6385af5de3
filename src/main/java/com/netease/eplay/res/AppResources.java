/*
 * Keeps one static Context, set by setContext and dropped by clearContext, and reads app resources
 * through it. Each getter checks that context first and returns a neutral default (0, null or an
 * empty string) when none is set, so values are real only after setContext has run. The color and
 * drawable lookups use the overload that takes a Theme on newer API levels.
 */
package com.netease.eplay.res;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

/**
 * android资源管理
 */
public class AppResources {

    /**
     * Shared by every getter; null until setContext runs and again after clearContext.
     */
    private static Context appContext = null;

    @SuppressLint("NewApi")
    public static int getColor2(int id) {
        if (appContext == null) {
            return 0;
        }
        // From API 23 the overload with a Theme argument is used; passing null resolves the color
        // without a theme.
        if (Build.VERSION.SDK_INT >= 23) {
            return appContext.getResources().getColor(id, null);
        } else {
            return appContext.getResources().getColor(id);
        }
    }

    public static void clearContext() {
        appContext = null;
    }

    public static void setContext(Context context) {
        appContext = context;
    }


    /**
     * Works only when the stored context is an Activity; any other context makes the cast throw,
     * and a null context returns null.
     */
    public static Activity getActivity() {
        return (Activity) appContext;
    }

    @SuppressLint("NewApi")
    public static Drawable getDrawable2(int id) {
        if (appContext == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            return appContext.getResources().getDrawable(id, null);
        } else {
            return appContext.getResources().getDrawable(id);
        }
    }

    public static float getFloatValue(int id) {
        if (appContext == null) {
            return 0;
        }
        TypedValue value = new TypedValue();
        // References are resolved, so an id that points at another resource yields the final
        // value.
        appContext.getResources().getValue(id, value, true);
        return value.getFloat();
    }

    public static Context getContext() {
        return appContext;
    }

    public static float getDimension2(int id) {
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getDimension(id);
    }

    public static int getDimensionPixelSize2(int id) {
        if (appContext == null) {
            return 0;
        }
        return appContext.getResources().getDimensionPixelSize(id);
    }

    public static String getString2(int id) {
        if (appContext == null) {
            return "";
        }
        return appContext.getResources().getString(id);
    }

    public static String[] getStringArray2(int id) {
        if (appContext == null) {
            return null;
        }
        return appContext.getResources().getStringArray(id);
    }

}
