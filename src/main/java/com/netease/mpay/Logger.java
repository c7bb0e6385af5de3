/*
 * Static logging helpers that write under the "MpayDebug" tag. logInfo always logs, while
 * logDebug, showDebugDialog and logStackTrace act only when AppConfig.debugMode is set.
 */
package com.netease.mpay;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.netease.mpay.widget.AlertDialogHelper2;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
    public static void logInfo(String message) {
        Log.i("MpayDebug", message);
    }

    public static void logDebug(String message) {
        if (AppConfig.debugMode) {
            Log.i("MpayDebug", message);
        }
    }

    public static void showDebugDialog(String title, String message, Context context) {
        if (AppConfig.debugMode) {
            Log.i("MpayDebug", message);
            // The dialog is built only when a context is given and the caller is on the main
            // thread. Callers on other threads still get the log line.
            if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
                new AlertDialogHelper2(context).buildAlertDialog(message, "确认", null, null, null, true, null, title);
            }
        }
    }

    public static void logStackTrace(Throwable e) {
        if (AppConfig.debugMode) {
            // The stack trace is rendered into a string and sent through logDebug, so it appears
            // under the same tag.
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            writer.flush();
            logDebug(writer.toString());
        }
    }

    public static void reportError(Throwable throwable) {
    }

    public static final void logMessage(String message) {
    }
}
