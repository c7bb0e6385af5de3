/*
 * Static logging front end over android.util.Log. Calls do nothing until setEnabled(true) has been
 * called. Each message is tagged with a name mapped from a module code. Overloads without a module
 * log under code 1 (MODULE_CORE). Exception overloads skip the module filter and log the stack
 * trace under one fixed tag, at warn or error level.
 */
package com.netease.eplay.core;

import android.util.Log;

/**
 * 模块日志管理
 */
public class EplayLog {
    /**
     * Module codes passed to the logging methods. Codes 7 to 9 are not defined, and any undefined
     * code falls back to the default tag.
     */
    public static final int MODULE_CORE = 1;
    public static final int MODULE_IMAGE = 2;
    public static final int MODULE_NET = 3;
    public static final int MODULE_UI = 4;
    public static final int MODULE_SDK = 5;
    public static final int MODULE_LOGIN = 6;
    public static final int MODULE_INNER = 10;
    public static final int MODULE_IP_CFG = 11;

    private EplayLog() {
    }

    /**
     * Maps a module code to its log tag. An unknown code such as 42 gets the same tag as
     * MODULE_CORE.
     */
    private static final String getModuleName(int module) {
        String moduleName = "Eplay";
        switch (module) {
            case MODULE_CORE:
                moduleName = "Eplay";
                break;
            case MODULE_IMAGE:
                moduleName = "EplayImage";
                break;
            case MODULE_NET:
                moduleName = "EplayNetIO";
                break;
            case MODULE_UI:
                moduleName = "EplayUI";
                break;
            case MODULE_SDK:
                moduleName = "EplaySDK";
                break;
            case MODULE_LOGIN:
                moduleName = "EplayLogin";
                break;
            case MODULE_INNER:
                moduleName = "EplayInner";
                break;
            case MODULE_IP_CFG:
                moduleName = "EplayIPCfg";
                break;
            default:
                break;
        }
        return moduleName;
    }

    /**
     * Global switch, off by default, so nothing is written until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    /**
     * MODULE_INNER and MODULE_IP_CFG are always suppressed even when logging is enabled. Every
     * other code, including undefined ones, passes.
     */
    private static boolean isLoggable(int module) {
        switch (module) {
            case MODULE_INNER: {
                return false;
            }
            case MODULE_IP_CFG: {
                return false;
            }
            default: {
                return true;
            }
        }

    }

    public static final void setEnabled(boolean en) {
        enabled = en;
    }

    public static final void verbose(String msg) {
        verbose(1, msg);
    }

    /**
     * A message is written only when logging is enabled, the message is non-null and the module
     * passes isLoggable. The info, debug, warning and error variants apply the same three checks.
     */
    public static final void verbose(int module, String msg) {
        if (enabled) {
            if (msg != null && isLoggable(module)) {
                Log.v(getModuleName(module), msg);
            }
        }
    }

    public static final void info(String msg) {
        info(1, msg);
    }

    public static final void info(int module, String msg) {
        if (enabled) {
            if (msg != null && isLoggable(module)) {
                Log.i(getModuleName(module), msg);
            }
        }
    }

    public static final void debug(String msg) {
        debug(1, msg);
    }

    public static final void debug(int module, String msg) {
        if (enabled) {
            if (msg != null && isLoggable(module)) {
                Log.d(getModuleName(module), msg);
            }
        }
    }

    public static final void warning(String msg) {
        warning(1, msg);
    }

    /**
     * Logs the exception with its stack trace at warn level under the fixed exception tag,
     * ignoring the module filter. A null exception is ignored.
     */
    public static final void warn(Exception e) {
        if (enabled) {
            if (e != null) {
                Log.w("EplayException", "", e);
            }
        }
    }

    public static final void warning(int module, String msg) {
        if (enabled) {
            if (msg != null && isLoggable(module)) {
                Log.w(getModuleName(module), msg);
            }
        }
    }

    public static final void error(String msg) {
        error(1, msg);
    }

    public static final void error(int module, String msg) {
        if (enabled) {
            if (msg != null && isLoggable(module)) {
                Log.e(getModuleName(module), msg);
            }
        }
    }

    /**
     * Delegates to severe, so exceptions passed here are logged at error level.
     */
    public static final void error(Exception e) {
        severe(e);
    }

    public static final void severe(Exception e) {
        if (enabled) {
            if (e != null) {
                Log.e("EplayException", "", e);
            }
        }
    }

    public static final void logException(Exception e) {

    }

}
