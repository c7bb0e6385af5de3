/*
 * Receives the Weixin SDK callback, checks that the authorization response carries the state code
 * issued earlier, maps it to a result code and sends that as a local broadcast. onCreate hands the
 * launching intent to IWXAPI.handleIntent, which calls onResp. Every path through onResp ends in
 * sendResult, which also finishes the activity.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.mpay.widget.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Activity that intercepts weixin callback
 */
public class WeixinHandlerActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private Resources resources;
    /**
     * code is the broadcast flag: 0 success, 1 generic failure, 2 user cancel, 3 denied. message
     * is the Weixin auth code on success and localized failure text otherwise.
     */
    private class AuthResult {
        int code;
        String message;

        public AuthResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * Broadcasts the result and closes this activity.
     */
    private void sendResult(AuthResult authResult) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(WeixinAuthManager.WeixinAuthBroadcast.buildResultIntent(authResult.code, authResult.message));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        R.init(this);
        resources = getResources();
        // The app id comes from the static token in WeixinAuthManager, so it must be set before
        // Weixin launches this activity.
        wxApi = WXAPIFactory.createWXAPI(this, WeixinAuthManager.getToken(), false);
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * Requests are not handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        SendAuth.Resp resp;
        try {
            // A response that is not a SendAuth.Resp throws here and, like a failed state check,
            // lands in the catch and is reported with code 1.
            resp = (SendAuth.Resp) baseResp;
            String state = resp.state;
            // Verification runs before errCode is read and consumes the pending code, so even a
            // cancelled response uses it up, and a replayed response with the same state is
            // rejected.
            boolean validity = new WeixinAuthManager.WeixinStateVerifier(this).verifyCode(state);
            if (!validity) {
                throw new Exception();
            }
        } catch (Exception e) {
            sendResult(new AuthResult(1, resources.getString(R.string.netease_mpay__login_oauth_weixin_login_failed)));
            return;
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                sendResult(new AuthResult(2, resources.getString(R.string.netease_mpay__login_oauth_weixin_login_failed)));
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                sendResult(new AuthResult(3, resources.getString(R.string.netease_mpay__login_oauth_weixin_login_failed)));
                break;
            }
            case BaseResp.ErrCode.ERR_OK:
                // Only here is the content the Weixin auth code rather than a message.
                sendResult(new AuthResult(0, resp.code));
                break;
            default:
                sendResult(new AuthResult(1, resources.getString(R.string.netease_mpay__login_oauth_weixin_login_failed)));
                break;
        }
    }
}
