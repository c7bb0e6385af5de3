package com.netease.mpay;

import com.netease.mpay.widget.AmountUtil;

import java.util.HashMap;

/**
 * The "mpay://session?tab=..&data=.." links a web page uses to ask for a session page: the
 * tab to open and the data to pass on.
 */
public class MpayProtocol {

    private static final String SESSION_PREFIX = "mpay://session";

    public static boolean isSessionUrl(String url) {
        return url != null && (url.equals(SESSION_PREFIX) || url.startsWith(SESSION_PREFIX + "?")
                || url.startsWith(SESSION_PREFIX + "/"));
    }

    public static String getTabName(String url) {
        return (String) query(url).get("tab");
    }

    public static String getData(String url) {
        return (String) query(url).get("data");
    }

    private static HashMap query(String url) {
        // A link without "?" hands null to the query parser.
        int pos = url == null ? -1 : url.indexOf('?');
        return AmountUtil.parseQueryString(pos < 0 ? null : url.substring(pos + 1));
    }
}
