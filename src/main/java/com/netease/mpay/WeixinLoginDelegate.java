/*
 * Drives one Weixin login inside the host activity: onPostCreate reads the extras and registers
 * the broadcast receiver, the first onResume sends the SendAuth request, and the receiver turns
 * the returned code into a WeixinLoginTask. That task registers the device when needed, exchanges
 * the code on the server and stores the account with its tokens. It then finishes with result 0
 * and the user's fields in a Bundle. Back ends with result 4, and a missing game id ends with
 * RESULT_CANCELED; onDestroy unregisters the receiver.
 */
package com.netease.mpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.mpay.ServerApi.ServerException;
import com.netease.mpay.ServerApi.WeixinLoginResult;
import com.netease.mpay.auth.WeixinAuthManager;
import com.netease.mpay.login.DeviceUtils;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ProgressDialog2;
import com.netease.mpay.widget.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Weixin login (action "weixin_login"): asks Weixin for an authorization code, receives it from
 * {@link com.netease.mpay.auth.WeixinHandlerActivity} through the local broadcast
 * com.netease.mpay.auth.WeixinAuthBroadCast, and exchanges it with the server for a game account
 * (login type 9). A failed or refused authorization finishes with result 12 and its text in "11".
 */
public class WeixinLoginDelegate extends ActivityDelegate {

    /**
     * Game id from extra "0"; a null value finishes the screen before anything else is set up.
     */
    private String gameId;
    private String userType;
    private MpayConfig config;
    private boolean started;
    /**
     * Non-null only between a completed onPostCreate and onDestroy; onResume checks it, so a
     * screen closed for a missing game id never sends a request.
     */
    private AuthResultReceiver receiver;

    public WeixinLoginDelegate(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onPostCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        gameId = intent.getStringExtra("0");
        // Without a game id no server call can be made, so the screen closes cancelled and the
        // receiver stays null.
        if (gameId == null) {
            activity.setResult(android.app.Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        userType = intent.getStringExtra("user_type");
        config = (MpayConfig) intent.getSerializableExtra("1");
        // A missing config falls back to a default MpayConfig, whose screen orientation is then
        // applied.
        if (config == null) {
            config = new MpayConfig();
        }
        com.netease.mpay.DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
        receiver = new AuthResultReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                WeixinAuthManager.WeixinAuthBroadcast.buildResultFilter());
        started = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request goes out once; coming back from Weixin must not send it again.
        if (!started && receiver != null) {
            started = true;
            sendAuthRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers screens that finished before registering; clearing the field makes
        // a second call do nothing.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back ends the screen with result 4 and reports the key as handled.
        activity.setResult(4);
        activity.finish();
        return true;
    }

    private void sendAuthRequest() {
        // The same token serves as the app id both for creating and for registering the Weixin API
        // object.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WeixinAuthManager.getToken(), false);
        api.registerApp(WeixinAuthManager.getToken());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state comes back with Weixin's answer; WeixinHandlerActivity accepts only this one.
        req.state = new WeixinAuthManager.WeixinStateVerifier(activity).currentCode();
        // A false return from sendReq ends the screen at once with the not-installed message
        // instead of waiting for a broadcast.
        if (!api.sendReq(req)) {
            finishWithError(activity.getString(R.string.netease_mpay__login_oauth_weixin_not_installed));
        }
    }

    /**
     * Shared by every failure path: a refused send, a failed authorization broadcast and a server
     * error from the login task.
     */
    private void finishWithError(String message) {
        Intent data = new Intent();
        data.putExtra("11", message);
        activity.setResult(12, data);
        activity.finish();
    }

    private class AuthResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast arriving after the screen began finishing, for example after back, is
            // ignored, so no login task starts.
            if (activity.isFinishing()) {
                return;
            }
            try {
                // parseResult yields the code or throws WeixinAuthException, whose text becomes
                // the error result.
                String code = WeixinAuthManager.WeixinAuthBroadcast.parseResult(intent);
                new WeixinLoginTask(code).execute();
            } catch (WeixinAuthManager.WeixinAuthException e) {
                finishWithError(e.getErrorText());
            }
        }
    }

    /**
     * Registers the device when none is stored, then logs in with the authorization code and
     * keeps the Weixin tokens with the account (they let LoginTask log in again later).
     */
    private class WeixinLoginTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        private final String code;
        private ProgressDialog2 progressDialog;
        private String screenSize;
        private int versionCode;
        /**
         * Set in doInBackground and read in onPostExecute for result extra "0".
         */
        private String deviceId;

        WeixinLoginTask(String code) {
            this.code = code;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog2.create(activity, R.layout.netease_mpay__login_progress_dialog,
                    R.id.netease_mpay__login_text,
                    activity.getString(R.string.netease_mpay__login_login_in_progress), false);
            progressDialog.show();
            // Screen size and version code are read on the UI thread before the background work,
            // which only uses these stored copies.
            screenSize = DeviceUtils.getScreenResolution(activity);
            versionCode = DeviceUtils.getVersionCode(activity);
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            ServerApi serverApi = new ServerApi(activity, gameId);
            AccountDataManager store = new AccountDataManager(activity, gameId);
            try {
                AccountDataManager.DeviceInfo device = store.loadDevice();
                // A missing record, missing data or missing id all count as unregistered; after
                // saving, the record is loaded again, so deviceId always comes from the store.
                if (device == null || device.data == null || device.deviceId == null) {
                    String imei = DeviceUtils.getDeviceId(activity);
                    ServerApi.DeviceRegistration registration = serverApi.registerDevice(versionCode,
                            AmountUtil.encode(ContextUtils.getUdid(activity)), Build.MODEL,
                            Build.VERSION.SDK_INT, screenSize, imei);
                    store.saveDevice(registration.id, registration.key, registration.ursDeviceId, imei);
                    device = store.loadDevice();
                }
                deviceId = device.deviceId;
                WeixinLoginResult result = serverApi.loginByWeixinCode(deviceId, code);
                // nextRefresh is in seconds: a nextRefresh of 3600 stores the current time plus
                // 3,600,000 ms as the refresh time.
                store.saveTokenAccount(result.id, result.displayUsername, result.token, result.bindUserId,
                        result.nickname, result.avatar, result.extUserId, result.extAccessToken,
                        result.extRefreshToken, System.currentTimeMillis() + result.nextRefresh * 1000L,
                        userType, true, true, true);
                return new ResultHolder.Result().setData(result);
            } catch (ServerException e) {
                return new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            // The dialog is dismissed before either outcome is handled.
            progressDialog.dismiss();
            if (!result.success) {
                finishWithError(result.errorMessage);
                return;
            }
            // data holds the WeixinLoginResult from doInBackground, since success is true only
            // through setData.
            WeixinLoginResult user = (WeixinLoginResult) result.data;
            // The login is reported with type 9 before the result Bundle is built.
            new LoginEventReporter(activity, gameId, user.displayUsername, 9, userType).report(user.nickname, user.avatar);
            Bundle b = new Bundle();
            b.putString("0", deviceId);
            b.putString("1", user.id);
            b.putString("2", user.token);
            // Key "3" is written only when the account has a bound user id.
            if (user.bindUserId != null) {
                b.putString("3", user.bindUserId);
            }
            // Key "5" carries the login type, 9 for Weixin.
            b.putInt("5", 9);
            b.putString("6", user.displayUsername);
            b.putString("12", user.nickname);
            b.putString("13", user.avatar);
            Intent data = new Intent();
            data.putExtras(b);
            activity.setResult(0, data);
            activity.finish();
        }
    }
}
