package com.netease.mpay;

import android.content.Context;
import android.content.res.Resources;

/**
 * The mpay settings, read from the app's settings resource (values/settings.xml) by
 * {@link #init(Context)}, which {@code widget.R.init} runs.
 */
public class AppConfig {
    public static String serviceUrl = null;
    public static String SERVER_URL = null;
    public static String mailboxUrl = null;
    public static String errorUrl = null;
    public static String reportUrl = null;
    // Hosts ServerApi names: phone accounts, static files (date.json), QQ graph, Weixin api.
    public static String accountsUrl = null;
    public static String staticUrl = null;
    public static String qqGraphUrl = null;
    public static String weixinApiUrl = null;
    // The Weibo open API host the Weibo SDK calls.
    public static String weiboApiUrl = null;
    public static boolean testMode = false;
    public static boolean debugMode = false;
    // The key statistics reports are filed under; the other names are the same key.
    public static String appKey = null;
    public static String APP_KEY = null;
    public static String reportKey = null;
    public static String reportTarget = null;
    public static String environment = null;

    /**
     * Synchronized so that two threads starting together cannot both fill the fields.
     */
    public static synchronized void init(Context context) {
        // Runs once per process, and a set serviceUrl shows it has already run. If the resource
        // has no service url, the field stays null and the next call reads everything again.
        if (context == null || serviceUrl != null) {
            return;
        }
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        serviceUrl = string(res, pkg, "settings_mpay_service_url");
        // SERVER_URL holds the same value under another name.
        SERVER_URL = serviceUrl;
        mailboxUrl = string(res, pkg, "settings_mpay_mailbox_url");
        errorUrl = string(res, pkg, "settings_mpay_error_url");
        reportUrl = string(res, pkg, "settings_mpay_report_url");
        accountsUrl = string(res, pkg, "settings_mpay_accounts_url");
        staticUrl = string(res, pkg, "settings_mpay_static_url");
        qqGraphUrl = string(res, pkg, "settings_mpay_qq_graph_url");
        weixinApiUrl = string(res, pkg, "settings_mpay_weixin_api_url");
        weiboApiUrl = string(res, pkg, "settings_mpay_weibo_api_url");
        testMode = bool(res, pkg, "settings_mpay_test_mode");
        debugMode = bool(res, pkg, "settings_mpay_debug_mode");
        appKey = string(res, pkg, "settings_mpay_report_key");
        APP_KEY = appKey;
        reportKey = appKey;
        reportTarget = appKey;
        environment = appKey;
    }

    /**
     * getIdentifier returns 0 for a missing resource, so an undefined setting reads as null.
     */
    private static String string(Resources res, String pkg, String name) {
        int id = res.getIdentifier(name, "string", pkg);
        return id == 0 ? null : res.getString(id);
    }

    private static boolean bool(Resources res, String pkg, String name) {
        int id = res.getIdentifier(name, "bool", pkg);
        // A missing bool resource counts as false.
        return id != 0 && res.getBoolean(id);
    }
}
