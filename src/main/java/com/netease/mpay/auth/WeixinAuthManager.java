/*
 * Keeps the Weixin app id used by the auth flow, carries the authorization result from the
 * callback activity to its listener as a local broadcast, and issues one-time state codes that the
 * callback must echo back. A caller sets the token, takes a state code from
 * WeixinStateVerifier.currentCode and registers a receiver with buildResultFilter.
 * WeixinHandlerActivity checks the returned state with verifyCode and broadcasts through
 * buildResultIntent, and the receiver reads the intent with parseResult. The token and the pending
 * code are static, so every instance sees the same values.
 */
package com.netease.mpay.auth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.mpay.sharer.ShareAuthorization;
import com.netease.mpay.sharer.ShareAvailability;
import com.netease.mpay.widget.AmountUtil;

import java.security.SecureRandom;

/**
 * handle weixin callback
 */
public class WeixinAuthManager {
    /**
     * Passed as the app id to WXAPIFactory.createWXAPI in WeixinHandlerActivity; null until
     * setToken is called.
     */
    private static String token;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        WeixinAuthManager.token = token;
    }

    /**
     * Returns true if a token is set and weixin authorization is available.
     */
    public static boolean isAuthorized(Context context) {
        // A null token returns false without querying either availability check.
        if (token != null) {
            if (ShareAuthorization.isAvailable(context) && ShareAvailability.isWeixinAvailable(context)) {
                return true;
            }
        }
        return false;
    }

    public static class WeixinAuthException extends Exception {

        private String errorText;

        public WeixinAuthException(String errorText) {
            this.errorText = errorText;
        }

        public String getErrorText() {
            return errorText;
        }
    }

    /**
     * Builds and parses the result broadcast sent by {@link WeixinHandlerActivity}
     */
    public static class WeixinAuthBroadcast {

        public static Intent buildResultIntent(int flag, String content) {
            Intent intent = new Intent();
            // Must match the action in buildResultFilter, or receivers registered with that filter
            // never get the result.
            intent.setAction("com.netease.mpay.auth.WeixinAuthBroadCast");
            intent.putExtra("result", flag);
            intent.putExtra("content", content);
            return intent;
        }

        public static IntentFilter buildResultFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.netease.mpay.auth.WeixinAuthBroadCast");
            return filter;
        }

        public static String parseResult(Intent result) throws WeixinAuthException {
            // A missing result extra defaults to 1, so an intent without it counts as a failure.
            int flag = result.getIntExtra("result", 1);
            String content = result.getStringExtra("content");
            // Only flag 0 is success; for the failure codes 1, 2 and 3 sent by
            // WeixinHandlerActivity, the content is the failure text and becomes the exception's
            // error text.
            if (flag != 0) {
                throw new WeixinAuthException(content);
            } else {
                return content;
            }

        }
    }

    /**
     * State codes are random values issued by {@link #currentCode()};
     * the issued code is accepted once by {@link #verifyCode(String)}.
     */
    public static class WeixinStateVerifier {

        private static final SecureRandom RANDOM = new SecureRandom();
        /**
         * Static so a verifier created in WeixinHandlerActivity sees the code issued through
         * another instance; read and written only under the class lock.
         */
        private static String pendingCode;
        private Context context;

        public WeixinStateVerifier(Context context) {
            this.context = context;
        }

        public String currentCode() {
            synchronized (WeixinStateVerifier.class) {
                // Made once and reused: repeated calls return the same value until verifyCode
                // consumes it.
                if (pendingCode == null) {
                    byte[] bytes = new byte[16];
                    RANDOM.nextBytes(bytes);
                    pendingCode = AmountUtil.toHex(bytes);
                }
                return pendingCode;
            }
        }

        public boolean verifyCode(String code) {
            if (code != null) {
                synchronized (WeixinStateVerifier.class) {
                    // Clearing on a match makes each code valid once, so a second verify with the
                    // same value returns false, while a mismatch leaves the pending code for the
                    // real response.
                    if (pendingCode != null && code.equals(pendingCode)) {
                        pendingCode = null;
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
