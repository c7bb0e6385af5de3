// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent (QQ login through the QQ app's authorization screen).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * login() opens the QQ authorization screen (an intent with action {@link #ACTION_LOGIN}, request
 * code 10100). The screen answers with result code 10101: extra {@link #EXTRA_ACCOUNT} (the QQ
 * account the user signed in with) completes the login, extra {@link #EXTRA_ERROR} fails it, no
 * data cancels it. The access token is made from the app id and the account, the open id from the
 * token (the same rule as the stand-in graph service's /oauth2.0/me).
 */
public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.tauth.LOGIN";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_ERROR = "error";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("app_id", appId);
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, 10100);
        return 0;
    }

    public void handleLoginData(Intent data, IUiListener listener) {
        if (data == null || (data.getStringExtra(EXTRA_ACCOUNT) == null && data.getStringExtra(EXTRA_ERROR) == null)) {
            listener.onCancel();
            return;
        }
        if (data.getStringExtra(EXTRA_ERROR) != null) {
            listener.onError(new UiError(-1, data.getStringExtra(EXTRA_ERROR), null));
            return;
        }
        String token = md5Hex(appId + ":" + data.getStringExtra(EXTRA_ACCOUNT));
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", "qq" + md5Hex(token).substring(0, 16));
            response.put("access_token", token);
            response.put("expires_in", "7776000");
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
