/*
 * Logs in through the Weibo SDK's single sign-on and then the game server. onPostCreate reads the
 * game id, app key and secret, builds WeiboAuth and SsoHandler and calls authorize with
 * SsoAuthListener, and onActivityResult feeds results back to the handler. When authorization
 * completes, the listener stores accessToken and runs SsoLoginTask. That task gets a device id,
 * logs in with the token's uid and token, saves the account and token, and finishes with result 0.
 * Failures show a dialog offering to reauthorize or cancel with result 4.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.mpay.social.WeiboTokenStore;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.DeviceIdentifier;
import com.netease.mpay.widget.EncodeUtils;
import com.netease.mpay.widget.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 微博登录（sso）。
 */
public class WeiboSsoLoginPage extends ActivityDelegate {

    /**
     * Package-private and created with the page, so ReauthorizeClickListener can restart authorize
     * with this same listener.
     */
    WeiboAuthListener authListener = new SsoAuthListener(this);
    private String appKey;
    private String appSecret;
    private String gameId;
    private String userType;
    private WeiboAuth weiboAuth;
    /**
     * Stays null when onPostCreate ends early for a missing game id, which is why onActivityResult
     * checks it.
     */
    SsoHandler ssoHandler;

    /**
     * Set by SsoAuthListener on completion; SsoLoginTask sends its uid and token, and saves it
     * after a successful login.
     */
    Oauth2AccessToken accessToken;
    private MpayConfig config;
    private ServerApi serverApi;
    private AccountDataManager loginStore;

    public WeiboSsoLoginPage(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is passed to the SSO handler so it can complete authorization and
        // call the listener.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The login theme is applied here and again at the start of onPostCreate.
    	activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
    }
    
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
    	activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onPostCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        gameId = intent.getStringExtra("0");

        // Without a game id nothing is set up, and the activity ends with RESULT_CANCELED rather
        // than result 4.
        if (gameId == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            userType = intent.getStringExtra("user_type");
            config = (MpayConfig) intent.getSerializableExtra("1");
            // A missing config falls back to a default MpayConfig, so the orientation is still
            // applied.
            if (config == null) {
				config = new MpayConfig();
			}
            DeviceUtils.setActivityOrientation(activity, config.mScreenOrientation);
            loginStore = new AccountDataManager(activity, gameId);
            serverApi = new ServerApi(activity, gameId);
            // Extras "2" and "3" are read as the app key and secret passed to WeiboAuth.
            appKey = intent.getStringExtra("2");
            appSecret = intent.getStringExtra("3");
            weiboAuth = new WeiboAuth(activity, appKey, appSecret, null);
            ssoHandler = new SsoHandler(activity, weiboAuth);

            // Single sign-on starts as soon as the page is created; its outcome arrives at
            // SsoAuthListener.
            ssoHandler.authorize(authListener);
        }
    }

    /**
     * Logs in to the server with the SSO token on a background thread, then saves the account and
     * finishes, or offers reauthorization or cancel on failure.
     */
    class SsoLoginTask extends AsyncTask<Void, Integer, ResultHolder.Result> {

        // the owning page, used by the listeners in their own files
        final WeiboSsoLoginPage page = WeiboSsoLoginPage.this;

        AlertDialogHelper2 dialog;

        @Override
        protected void onPreExecute() {
            // The dialog is created on the UI thread before the background work starts, and
            // handleLoginResult uses it later.
            dialog = new AlertDialogHelper2(activity);
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            ResultHolder.Result result;
            // With no token, the task fails with a null error message and makes no request.
            if (accessToken == null) {
                result = new ResultHolder.Result().setError(null);
            } else {
                try {
                    String deviceId = fetchUid();
                    ServerApi.UserLoginResult loginResult = serverApi.loginByWeibo(deviceId, accessToken.getUid(),
                            accessToken.getToken());
                    result = new ResultHolder.Result().setData(loginResult);
                } catch (ServerApi.AccountLockedException e) {
                    // A locked account also wipes the stored device and session tokens before its
                    // message is reported.
                    loginStore.clearDevice();
                    loginStore.clearSessionTokens();
                    result = new ResultHolder.Result().setError(e.getErrorMessage());
                } catch (ServerApi.ServerException e) {
                    result = new ResultHolder.Result().setError(e.getErrorMessage());
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResultHolder.Result result) {
            handleLoginResult(result);
        }

        /**
         * Returns the device id for the login. It registers the device when the stored record is
         * null or lacks data or deviceId, and otherwise fills in a missing deviceToken before
         * returning the stored id. Unlike LoginTask, it returns the new registration id directly
         * instead of reloading the store.
         */
        private String fetchUid() throws ServerApi.ServerException {
            AccountDataManager.DeviceInfo info = loginStore.loadDevice();
            if (info == null || info.data == null || info.deviceId == null) {
                String deviceToken = "";
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && tm.getDeviceId() != null) {
                    deviceToken = tm.getDeviceId();
                }
                String resolution;
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);

                // The shorter side comes first, so the string is the same in portrait and
                // landscape, for example "720x1280".
                if (metrics.widthPixels < metrics.heightPixels) {
                    resolution = metrics.widthPixels + "x" + metrics.heightPixels;
                } else {
                    resolution = metrics.heightPixels + "x" + metrics.widthPixels;
                }

                int versionCode;
                PackageManager manager = activity.getPackageManager();
                PackageInfo pkgInfo;
                try {
                    pkgInfo = manager.getPackageInfo(activity.getPackageName(), 0);
                    versionCode = pkgInfo.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    versionCode = -1;
                }

                ServerApi.DeviceRegistration registration =
                        serverApi.registerDevice(
                                versionCode,
                                EncodeUtils.encodeBytes(DeviceIdentifier.generate(activity)),
                                Build.MODEL,
                                Build.VERSION.SDK_INT,
                                resolution,
                                deviceToken);

                loginStore.saveDevice(registration.id, registration.key, registration.ursDeviceId,
                        deviceToken);
                return registration.id;
            } else {
                if (info.deviceToken == null) {
                    String deviceToken = "";
                    TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null && tm.getDeviceId() != null) {
                        deviceToken = tm.getDeviceId();
                    }
                    loginStore.saveDevice(info.deviceId, info.data, info.deviceName, deviceToken);
                }
                return info.deviceId;
            }
        }

        /**
         * On failure, shows the error with retry and cancel buttons. On success, it logs out the
         * earlier session for the same name and login type 3, saves the account and token, reports
         * the login and finishes with result 0.
         */
        protected void handleLoginResult(ResultHolder.Result result) {
            if (!result.success) {
                dialog.showDialog(result.errorMessage,
                        activity.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                        new ReauthorizeClickListener(this),
                        activity.getString(R.string.netease_mpay__login_login_failed_login_act_cancel),
                        new CancelAuthClickListener(this), false);
            } else {
                ServerApi.UserLoginResult loginResult = (ServerApi.UserLoginResult) result.data;
                // Looked up before saveAccount, so ReportSsoTask gets the previous session token
                // rather than the new one.
                AccountDataManager.Account account = loginStore.findAccount(loginResult.displayUsername, 3);
                if (account != null && account.sessionToken != null) {
                    new ReportSsoTask(account, loginStore.loadDevice()).execute();
                }
                loginStore.saveAccount(loginResult.id, loginResult.displayUsername, loginResult.token, 3,
                        loginResult.bindUserId, loginResult.nickname, loginResult.avatar, userType, true, true);

                // 保存授权信息
                WeiboTokenStore.save(activity, gameId, userType, accessToken);

                // fetchUid has stored a device record by now on both of its paths, so this reload
                // has the id used for the login.
                String deviceId = loginStore.loadDevice().deviceId;
                // The login is reported every time here, whereas the web page only reports it when
                // its saveAccount extra is true.
                LoginEventReporter reporter = new LoginEventReporter(activity, gameId, loginResult.displayUsername,
                        3, userType);
                reporter.report(loginResult.nickname, loginResult.avatar);
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // Uses the same extra keys as the web login, with "3" present only when a bind
                // user id exists.
                extras.putString("0", deviceId);
                extras.putString("1", loginResult.id);
                extras.putString("2", loginResult.token);
                extras.putInt("5", 3);
                if (loginResult.bindUserId != null) {
                    extras.putString("3", loginResult.bindUserId);
                }
                extras.putString("6", loginResult.displayUsername);
                extras.putString("12", loginResult.nickname);
                extras.putString("13", loginResult.avatar);
                intent.putExtras(extras);
                activity.setResult(0, intent);
                activity.finish();
            }
        }
    }

    /**
     * Sends a logout for the account's previous session token with the stored device id and key,
     * using the page's serverApi; no request is made when the token is null.
     */
    public class ReportSsoTask extends AsyncTask<Void, Integer, ResultHolder.Result> {

        AccountDataManager.DeviceInfo loginInfo;

        String token;
        String extra;
        String avatarUrl;

        public ReportSsoTask(AccountDataManager.Account account,
                             AccountDataManager.DeviceInfo loginInfo) {
            this.loginInfo = loginInfo;
            token = account.sessionToken;
            extra = account.cacheName;
            // The account's uid is the value passed as the last argument to logout.
            avatarUrl = account.uid;
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... params) {
            ResultHolder.Result result;
            try {
                if (token != null) {
                    serverApi.logout(loginInfo.deviceId, loginInfo.data, token, avatarUrl);
                }
                result = new ResultHolder.Result().setData(null);
            } catch (ServerApi.ServerException e) {
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            }
            return result;
        }
    }
}
