// Stand-in for the Weixin SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (makes the app's link to the Weixin app).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.security.MessageDigest;

/**
 * sendReq(SendAuth.Req) opens the Weixin app (an intent with action {@link #ACTION_AUTH}, package
 * com.tencent.mm) carrying the request's state in {@link #EXTRA_STATE}. Weixin answers by opening
 * the app's handler activity with an intent that holds the same state and either
 * {@link #EXTRA_ACCOUNT} (the Weixin account the user confirmed with: the authorization code is
 * made from the app id and it) or {@link #EXTRA_ERR_CODE} (e.g. -2 cancelled, -4 denied);
 * handleIntent reads that intent.
 */
public final class WXAPIFactory {
    public static final String ACTION_AUTH = "com.tencent.mm.action.AUTH";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_ERR_CODE = "err_code";

    private WXAPIFactory() {
    }

    /**
     * checkSignature is ignored in this stub; the Weixin SDK uses it to decide whether to check
     * the Weixin app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        private boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // This stub refuses every request but SendAuth.Req, unlike the Weixin SDK, which also
            // sends other kinds such as share messages.
            if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) {
                return false;
            }
            Intent intent = new Intent(ACTION_AUTH);
            intent.setPackage("com.tencent.mm");
            intent.putExtra("app_id", appId);
            intent.putExtra("caller", context.getPackageName());
            intent.putExtra("scope", ((SendAuth.Req) req).scope);
            intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_STATE)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.state = intent.getStringExtra(EXTRA_STATE);
            String account = intent.getStringExtra(EXTRA_ACCOUNT);
            resp.errCode = account == null ? intent.getIntExtra(EXTRA_ERR_CODE, SendAuth.Resp.ErrCode.ERR_USER_CANCEL) : SendAuth.Resp.ErrCode.ERR_OK;
            if (account != null) {
                resp.code = md5Hex(appId + ":" + account);
            }
            handler.onResp(resp);
            return true;
        }
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
