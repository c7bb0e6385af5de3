// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (authorization through the Weibo app).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.security.MessageDigest;

/**
 * authorize() opens the Weibo app's authorization screen (an intent with action
 * {@link #ACTION_SSO}, request code {@link #REQUEST_CODE}). Its answer: RESULT_OK with extra
 * {@link #EXTRA_ACCOUNT} (the Weibo account the user signed in with) completes, with extra
 * {@link #EXTRA_ERROR} fails, any other answer cancels. The uid and token are made from the app
 * key and the account.
 */
public class SsoHandler {
    public static final String ACTION_SSO = "com.sina.weibo.sdk.action.SSO";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_ERROR = "error";
    public static final int REQUEST_CODE = 32100;

    private final Activity activity;
    private final WeiboAuth weiboAuth;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.activity = activity;
        this.weiboAuth = weiboAuth;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Intent intent = new Intent(ACTION_SSO);
        intent.putExtra("package", activity.getPackageName());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ERROR) != null) {
            listener.onWeiboException(new WeiboException(data.getStringExtra(EXTRA_ERROR)));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ACCOUNT) != null) {
            String account = data.getStringExtra(EXTRA_ACCOUNT);
            Bundle values = new Bundle();
            values.putString("uid", String.valueOf(Long.parseLong(md5Hex(account).substring(0, 9), 16)));
            values.putString("access_token", md5Hex(weiboAuth.getAppKey() + ":" + account));
            values.putString("expires_in", "157679999");
            listener.onComplete(values);
        } else {
            listener.onCancel();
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
