/*
 * Runs one account login off the main thread and reports it through a LoginCallback. The first
 * constructor sets mode 1, a username and password login whose outcome goes to a
 * BackgroundAuthenticationCallback. The second sets mode 0, which resumes a stored account record
 * and picks a strategy by its login type. doInBackground dispatches on mode, each strategy calls
 * ServerApi and updates AccountDataManager, and onPostExecute saves password logins before calling
 * the callback. A device is registered only when no stored id and key exist, and a locked account
 * clears the stored device and session tokens.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.mpay.ServerApi.AccountLockedException;
import com.netease.mpay.ServerApi.AccountNotFoundException;
import com.netease.mpay.ServerApi.BindStatus;
import com.netease.mpay.ServerApi.DeviceRegistration;
import com.netease.mpay.ServerApi.NetworkException;
import com.netease.mpay.ServerApi.ServerException;
import com.netease.mpay.ServerApi.SessionExpiredException;
import com.netease.mpay.ServerApi.ThirdPartyLoginResult;
import com.netease.mpay.ServerApi.UserLoginResult;
import com.netease.mpay.ServerApi.VerificationRequiredException;
import com.netease.mpay.ServerApi.WeixinRefreshResult;
import com.netease.mpay.auth.WeixinTokenStore;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ProgressDialog2;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.Date;

public class LoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {
    /**
     * Selects the strategy in doLogin: 0 for a stored record, 1 for username and password, 2 for
     * an external id.
     */
    private int mode;
    private Context context;
    private Resources resources;
    private String gameId;
    private String loginName;
    private String loginPassword;
    private ServerApi serverApi;
    /**
     * progressDialog is created only when this is true, so handleResult checks the same flag
     * before dismissing it.
     */
    private boolean showProgress;
    private LoginCallback resultCallback;
    private String userType;
    private ProgressDialog2 progressDialog;
    /**
     * Device key for mode 0, passed with deviceId to the background logout in loginSilently.
     */
    private byte[] deviceKey;
    private AccountDataManager.Account accountRecord;
    private String deviceId;
    private String externalUniqueId;
    private String accessToken;
    private String extraInfo;
    private AccountDataManager accountStore;

    /**
     * Stored device registration, package-visible so LoginResultForwarder can read its deviceId.
     * It is replaced by registerDevice when missing or incomplete.
     */
    AccountDataManager.DeviceInfo loginInfo;

    public interface LoginCallback {
        void onSuccess(UserLoginResult userLoginResult);

        void onFail(String errorMsg);
    }

    /**
     * Password-login constructor: loads the stored device now, keeps the progress dialog off and
     * wraps the caller's callback in a LoginResultForwarder that reads back from this task.
     */
    public LoginTask(Context context, String productCode, String loginName, String loginPassword, String userType, BackgroundAuthenticationCallback callback) {
        this.context = context;
        resources = context.getResources();
        accountStore = new AccountDataManager(context, productCode);
        loginInfo = accountStore.loadDevice();
        this.gameId = productCode;
        this.userType = userType;
        this.loginName = loginName;
        this.loginPassword = loginPassword;
        serverApi = new ServerApi(context, productCode);
        showProgress = false;
        mode = 1;
        resultCallback = new LoginResultForwarder(this, callback);
    }

    /**
     * Stored-record constructor: the caller supplies device id, key and account, and loginInfo
     * stays null because mode 0 uses deviceId and deviceKey instead.
     */
    public LoginTask(Context context, String productCode, String deviceId, byte[] deviceKey, AccountDataManager.Account accountRecord, String userType, boolean showProgress, LoginCallback resultCallback) {
        this.context = context;
        accountStore = new AccountDataManager(context, productCode);
        this.gameId = productCode;
        this.userType = userType;
        this.accountRecord = accountRecord;
        resources = context.getResources();
        this.deviceId = deviceId;
        this.deviceKey = deviceKey;
        this.showProgress = showProgress;
        this.resultCallback = resultCallback;
        serverApi = new ServerApi(context, productCode);
        mode = 0;
    }

    /**
     * A locked account wipes the device registration and every saved token, so the next
     * attempt has to register the device again.
     */
    private ResultHolder.Result loginWithPassword() {
        ResultHolder.Result loadResult;
        // A missing name or password fails at once with the not-exist message, with no network
        // call.
        if (loginName == null || loginPassword == null) {
            loadResult = new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else {
            try {
                // Registers the device first when the stored record, its key data or its id is
                // absent. A registration failure throws ServerException into the catches below.
                if (loginInfo == null || loginInfo.data == null || loginInfo.deviceId == null) {
                    loginInfo = registerDevice();
                }
                UserLoginResult userLoginResult = serverApi.loginByUsername(loginInfo.deviceId, loginInfo.data, loginName, loginPassword, loginInfo.deviceToken, -1);
                // Only the server result is returned here; the account is saved later in
                // handleResult on the main thread.
                loadResult = new ResultHolder.Result().setData(userLoginResult);
            } catch (AccountLockedException lockedException) {
                accountStore.clearDevice();
                accountStore.clearSessionTokens();
                loadResult = new ResultHolder.Result().setError(lockedException.getErrorMessage());
            } catch (ServerException serverException) {
                loadResult = new ResultHolder.Result().setError(serverException.getErrorMessage());
            }
        }

        return loadResult;
    }

    /**
     * Hashes the seed plus the suffix Mac with MD5 and formats the first twelve hex characters as
     * six colon-separated pairs, giving a MAC-shaped string that is the same for the same seed.
     */
    private String generateMacAddress(String Mac) {
        //convert code to mac address
        String md5 = AmountUtil.toHex(AmountUtil.md5((Mac + "Mac").getBytes()));
        String address = md5.substring(0, 2) + ":" + md5.substring(2, 4) + ":" + md5.substring(4, 6) + ":" + md5.substring(6, 8) + ":" + md5.substring(8, 10) + ":" + md5.substring(10, 12);
        return address;
    }

    /**
     * Drops the account's session token and clears the saved account for this product.
     */
    private void clearAccountRecord(AccountDataManager.Account accountInfo) {
        accountStore.clearSessionToken(accountInfo.uid, accountInfo.sessionToken);
        LoginFlow.clearSavedAccount(context, gameId);
    }

    private ResultHolder.Result loginFromRecord() {
        // Any missing part of the stored record fails with the not-exist message before a server
        // call.
        if (deviceKey == null || deviceId == null || accountRecord == null || accountRecord.accountName == null || accountRecord.sessionToken == null || accountRecord.uid == null) {
            return new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else {
            // Types 4 and 5 take the bind check, 9 the checkWeixinToken path, and 10 the
            // fetchQQOpenId path. Every other type, such as 1, takes the silent bind check, which
            // can also start a background logout.
            switch (accountRecord.type) {
                case 4:
                case 5:
                    return this.loginWithTicket();
                case 9:
                    return this.loginWithThirdParty();
                case 10:
                    return this.loginWithOauth();
                default:
                    return this.loginSilently();
            }
        }
    }

    private ResultHolder.Result loginWithTicket() {
        ResultHolder.Result result;
        try {
            BindStatus bindStatus = serverApi.fetchBindStatus(accountRecord.uid, deviceId, accountRecord.sessionToken, accountRecord.accountName, accountRecord.type);
            // A skipped bind means the server no longer accepts the stored token, so the token is
            // removed and the failure is reported as expired.
            if (bindStatus.needVerify) {
                accountStore.clearSessionToken(accountRecord.uid, accountRecord.sessionToken);
                return new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            } else {
                // On success the result is built wholly from the stored record; the server
                // supplies no new token on this path.
                UserLoginResult userLoginResult = new UserLoginResult();
                userLoginResult.displayUsername = this.accountRecord.accountName;
                userLoginResult.token = this.accountRecord.sessionToken;
                userLoginResult.id = this.accountRecord.uid;
                userLoginResult.loginType = this.accountRecord.type;
                userLoginResult.bindUserId = this.accountRecord.cacheName;
                // Re-saves the same record under this task's userType so it stays the stored
                // account.
                accountStore.saveExtAccount(accountRecord, this.userType, true, true, true);
                result = new ResultHolder.Result().setData(userLoginResult);
            }
        } catch (AccountLockedException lockedException) {
            accountStore.clearDevice();
            accountStore.clearSessionTokens();
            result = new ResultHolder.Result().setError(lockedException.getErrorMessage());
        } catch (ServerException serverException) {
            result = new ResultHolder.Result().setError(serverException.getErrorMessage());
        }
        return result;
    }

    private ResultHolder.Result loginWithOauth() {
        ResultHolder.Result result;
        String qqAppId = WeixinTokenStore.getQqAppId();
        AccountDataManager.OpenIdAccount record = AccountDataManager.OpenIdAccount.fromAccount(accountRecord);
        String recordToken = record.getAccessToken();
        String recordOpenId = record.getOpenId();
        long recordExpire = record.getExpiresIn();
        long currentTime = System.currentTimeMillis();
        // The stored token is accepted only if the app id is known, all stored fields exist and
        // the expiry has not passed. The expiry is compared with System.currentTimeMillis, so it
        // is an absolute millisecond time; one already a second past goes to the else branch.
        if (qqAppId != null && recordExpire >= currentTime && recordToken != null && recordOpenId != null) {
            try {
                String openId = this.serverApi.fetchQQOpenId(recordToken);
                // A different open id is thrown as VerificationRequiredException, so the catch
                // below clears the token exactly as for a server demand to verify.
                if (openId.equals(recordOpenId)) {
                    this.accountStore.saveOpenIdAccount(record.uid, record.accountName, record.sessionToken, record.cacheName, recordOpenId, recordToken, recordExpire, this.userType, true, true, true);
                    UserLoginResult loginResult = new UserLoginResult();
                    loginResult.displayUsername = record.accountName;
                    loginResult.token = record.sessionToken;
                    loginResult.id = record.uid;
                    loginResult.loginType = record.type;
                    loginResult.bindUserId = record.cacheName;
                    result = (new ResultHolder.Result()).setData(loginResult);
                } else {
                    throw new VerificationRequiredException(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
                }
            } catch (VerificationRequiredException verificationException) {
                this.accountStore.clearSessionToken(record.uid, record.sessionToken);
                result = (new ResultHolder.Result()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            } catch (NetworkException networkException) {
                result = (new ResultHolder.Result()).setError(networkException.getErrorMessage());
            } catch (ServerException serverException) {
                // Other server errors show the generic OAuth failure text instead of the server's
                // message, and the token is kept.
                result = (new ResultHolder.Result()).setError(this.resources.getString(R.string.netease_mpay__login_oauth_qq_login_failed));
            }
        } else {
            // A missing field or a passed expiry drops the session token and reports it expired,
            // with no network call.
            this.accountStore.clearSessionToken(record.uid, record.sessionToken);
            result = (new ResultHolder.Result()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
        }

        return result;
    }

    private ResultHolder.Result loginWithThirdParty() {
        AccountDataManager.TokenAccount record = AccountDataManager.TokenAccount.fromAccount(this.accountRecord);
        String recordToken = record.getAccessToken();
        String recordPuid = record.getUserId();
        boolean expired = record.isExpired();
        ResultHolder.Result result;
        UserLoginResult loginResult = new UserLoginResult();
// Two labels steer the flow. Breaking out of label57 means the token check passed and falls
// through to the success result; breaking out of label61 jumps to the return with result already
// set.
label61:
        {
            WeixinRefreshResult refreshResult;
            // An unexpired record with both token and user id is checked on the server. Otherwise
            // the refresh token is used to get a fresh session.
            if (!expired && recordToken != null && recordPuid != null) {
                label57:
                {
                    try {
                        // A false answer skips the save and falls to the lines after this if,
                        // which clear the session token and report it expired.
                        if (this.serverApi.checkWeixinToken(recordToken, recordPuid)) {
                            this.accountStore.saveTokenAccount(record.uid, record.accountName, record.sessionToken, record.cacheName, record.nickname, record.avatarUrl, recordPuid, recordToken, record.getRefreshToken(), record.getExpireTime(), this.userType, true, true, true);
                            loginResult.token = record.sessionToken;
                            loginResult.id = record.uid;
                            loginResult.displayUsername = record.accountName;
                            loginResult.loginType = record.type;
                            loginResult.bindUserId = record.cacheName;
                            loginResult.nickname = record.nickname;
                            loginResult.avatar = record.avatarUrl;
                            break label57;
                        }

                        this.accountStore.clearSessionToken(record.uid, record.sessionToken);
                        result = (new ResultHolder.Result()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
                    } catch (AccountLockedException lockedException) {
                        this.accountStore.clearDevice();
                        this.accountStore.clearSessionTokens();
                        result = (new ResultHolder.Result()).setError(lockedException.getErrorMessage());
                        break label61;
                    } catch (VerificationRequiredException verificationException) {
                        this.accountStore.clearSessionToken(record.uid, record.sessionToken);
                        result = (new ResultHolder.Result()).setError(verificationException.getErrorMessage());
                        break label61;
                    } catch (ServerException serverException) {
                        result = (new ResultHolder.Result()).setError(serverException.getErrorMessage());
                        break label61;
                    }

                    // Reached only from the invalid-token branch, so the success assignment after
                    // label57 is skipped.
                    break label61;
                }
                result = (new ResultHolder.Result()).setData(loginResult);
            } else {
                String rt = record.getRefreshToken();
                // Without a refresh token nothing can be renewed, so the login fails with the
                // not-exist message.
                if (rt == null) {
                    result = (new ResultHolder.Result()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
                    return result;
                }

                try {
                    refreshResult = this.serverApi.refreshWeixinAccessToken(this.deviceId, record.uid, rt);
                } catch (AccountLockedException lockedException) {
                    this.accountStore.clearDevice();
                    this.accountStore.clearSessionTokens();
                    result = (new ResultHolder.Result()).setError(lockedException.getErrorMessage());
                    break label61;
                } catch (VerificationRequiredException verificationException) {
                    this.accountStore.clearSessionToken(record.uid, record.sessionToken);
                    result = (new ResultHolder.Result()).setError(verificationException.getErrorMessage());
                    break label61;
                } catch (ServerException serverException) {
                    result = (new ResultHolder.Result()).setError(serverException.getErrorMessage());
                    break label61;
                }

                // The new expiry is now plus nextRefresh seconds in milliseconds: nextRefresh 7200
                // gives now + 7,200,000. The stored access token and user id are kept; the session
                // fields come from the refresh.
                this.accountStore.saveTokenAccount(refreshResult.id, refreshResult.displayUsername, refreshResult.token, refreshResult.bindUserId, refreshResult.nickname, refreshResult.avatar, recordPuid, recordToken, rt, (new Date()).getTime() + (long)refreshResult.nextRefresh * 1000L, this.userType, true, true, true);
                loginResult.displayUsername = refreshResult.displayUsername;
                loginResult.token = refreshResult.token;
                loginResult.id = refreshResult.id;
                loginResult.loginType = refreshResult.loginType;
                loginResult.bindUserId = refreshResult.bindUserId;
                loginResult.nickname = refreshResult.nickname;
                loginResult.avatar = refreshResult.avatar;
                result = (new ResultHolder.Result()).setData(loginResult);
            }

        }

        return result;
    }

    private ResultHolder.Result loginSilently() {
        ResultHolder.Result result;
        BindStatus bindStatus;
        try {
            bindStatus = this.serverApi.fetchBindStatus(this.accountRecord.uid, this.deviceId, this.accountRecord.sessionToken, this.accountRecord.accountName, this.accountRecord.type);
            // For login type 1 a stale token also starts a background logout using the device id
            // and its key.
            if (bindStatus.needVerify) {
                this.accountStore.clearSessionToken(this.accountRecord.uid, this.accountRecord.sessionToken);
                if (this.accountRecord.type == 1) {
                    (new AccountUploadTask(this.context, this.gameId, this.deviceId, this.deviceKey, this.accountRecord)).execute(new Void[0]);
                }

                return (new ResultHolder.Result()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            }
        } catch (AccountLockedException lockedException) {
            this.accountStore.clearDevice();
            this.accountStore.clearSessionTokens();
            return (new ResultHolder.Result()).setError(lockedException.getErrorMessage());
        } catch (SessionExpiredException expiredException) {
            // An expired session or an unknown account removes the saved account for this product
            // as well as the token, unlike a needVerify answer, which removes only the token.
            this.clearAccountRecord(this.accountRecord);
            return (new ResultHolder.Result()).setError(expiredException.getErrorMessage());
        } catch (AccountNotFoundException notFoundException) {
            this.clearAccountRecord(this.accountRecord);
            return (new ResultHolder.Result()).setError(notFoundException.getErrorMessage());
        } catch (ServerException serverException) {
            return (new ResultHolder.Result()).setError(serverException.getErrorMessage());
        }

        UserLoginResult userLoginResult = new UserLoginResult();
        // Uses the server's new token when hasToken is set, otherwise keeps the stored one.
        userLoginResult.token = bindStatus.hasToken ? bindStatus.token : this.accountRecord.sessionToken;
        userLoginResult.id = this.accountRecord.uid;
        userLoginResult.loginType = this.accountRecord.type;
        userLoginResult.bindUserId = this.accountRecord.cacheName;
        userLoginResult.nickname = bindStatus.nickname;
        userLoginResult.avatar = bindStatus.avatar;
        // Saved here on the worker thread, so for mode 0 handleResult only forwards the result.
        this.accountStore.saveAccount(userLoginResult.id, this.accountRecord.accountName, userLoginResult.token, userLoginResult.loginType, userLoginResult.bindUserId, userLoginResult.nickname, userLoginResult.avatar, this.userType, true, true, true);

        result = (new ResultHolder.Result()).setData(userLoginResult);
        return result;
    }

    private ResultHolder.Result loginWithExternalId() {
        ResultHolder.Result result;
        // All three external values must be present, or the login fails with the external id
        // message.
        if (externalUniqueId == null || accessToken == null || extraInfo == null) {
            result = new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_login_failed_external_unique_id));
            return result;
        }

        ThirdPartyLoginResult loginResult = new ThirdPartyLoginResult();
        try {
            if (loginInfo == null || loginInfo.data == null || loginInfo.deviceId == null) {
                loginInfo = registerDevice();
            }
            loginResult = serverApi.loginByThirdparty(loginInfo.deviceId, loginInfo.data, externalUniqueId, accessToken, extraInfo);
            // The account is saved only after the server call succeeds, because any exception
            // skips straight to a catch.
            accountStore.saveExternalAccount(loginResult.id, loginResult.displayUsername, loginResult.token, externalUniqueId, extraInfo, accessToken, userType, true, true, true);
            UserLoginResult userLoginResult = new UserLoginResult();
            userLoginResult.id = loginResult.id;
            userLoginResult.token = loginResult.token;
            userLoginResult.bindUserId = null;
            // External logins always report login type 6 and no bind id.
            userLoginResult.loginType = 6;
            userLoginResult.nickname = loginResult.nickname;
            userLoginResult.avatar = loginResult.avatar;
            result = new ResultHolder.Result().setData(userLoginResult);
        } catch (AccountLockedException lockedException) {
            accountStore.clearDevice();
            accountStore.clearSessionTokens();
            result = new ResultHolder.Result().setError(lockedException.getErrorMessage());
        } catch (ServerException serverException) {
            result = new ResultHolder.Result().setError(serverException.getErrorMessage());
        }
        return result;
    }

    private AccountDataManager.DeviceInfo registerDevice() throws ServerException {
        String imei = "";
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.widthPixels;
        int screenWidth = metrics.heightPixels;
        // Puts the smaller display dimension first, so a 1920 by 1080 screen in either orientation
        // becomes 1080x1920.
        String displays = screenHeight < screenWidth ? screenHeight + "x" + screenWidth : screenWidth + "x" + screenHeight;
        // Stays -1 if the package lookup fails.
        int version = -1;
        PackageManager manager = context.getPackageManager();
        try {
            version = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // imei stays empty when no telephony service exists or it reports no id.
        if (tm != null && tm.getDeviceId() != null) {
            imei = tm.getDeviceId();
        }
        // derive a pseudo mac address from the device seed
        DeviceRegistration deviceInfo = serverApi.registerDevice(version, generateMacAddress(ContextUtils.getDeviceSeed(context)), Build.MODEL, Build.VERSION.SDK_INT, displays, imei);
        // Saves the server's id, key and URS device id with imei, then reloads from the store so
        // the caller gets the same DeviceInfo that later tasks load.
        this.accountStore.saveDevice(deviceInfo.id, deviceInfo.key, deviceInfo.ursDeviceId, imei);
        return this.accountStore.loadDevice();
    }

    /**
     * Runs on the worker thread; an unknown mode yields the client parameter error instead of
     * throwing.
     */
    protected ResultHolder.Result doLogin(Integer... params) {
        ResultHolder.Result result;
        switch (mode) {
            case 0:
                result = loginFromRecord();
                break;
            case 1:
                result = loginWithPassword();
                break;
            case 2:
                result = loginWithExternalId();
                break;
            default:
                result = new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_login_failed_login_client_param_error));
                break;
        }
        return result;
    }

    /**
     * Runs on the main thread through onPostExecute. A cancelled task never gets here, since
     * onCancelled reports instead.
     */
    protected void handleResult(ResultHolder.Result result) {
        if (showProgress) {
            progressDialog.dismiss();
        }
        super.onPostExecute(result);
        if (result.success) {
            switch (mode) {
                case 0:
                    resultCallback.onSuccess((UserLoginResult)result.data);
                    break;
                case 1:
                    // Looked up before the save below, so any earlier record for this name with
                    // type 1 is captured; its session token is the one logged out at the end.
                    AccountDataManager.Account accountRecord = accountStore.findAccount(loginName, 1);
                    //reset the token and userId for 'loginName'
                    accountStore.saveAccount(((UserLoginResult)result.data).id, loginName, ((UserLoginResult)result.data).token, ((UserLoginResult)result.data).loginType, ((UserLoginResult)result.data).bindUserId, ((UserLoginResult)result.data).nickname, ((UserLoginResult)result.data).avatar, userType, true, true);
                    //reset token and userId for accounts of same userId with 'loginName'
                    ArrayList<AccountDataManager.Account> sameUserNameAccounts = accountStore.getAccountsByUid(((UserLoginResult)result.data).id);
                    if (sameUserNameAccounts != null && sameUserNameAccounts.size() != 0) {
                        for (AccountDataManager.Account account : sameUserNameAccounts) {
                            // Other names sharing the uid get the new token too. The login name
                            // itself (ignoring case) and accounts with no token are skipped, and
                            // the last flag is false, unlike in the main save.
                            if (!account.accountName.equalsIgnoreCase(loginName) && account.sessionToken != null) {
                                accountStore.saveAccount(((UserLoginResult)result.data).id, account.accountName,
                                        ((UserLoginResult)result.data).token,
                                        ((UserLoginResult)result.data).loginType,
                                        ((UserLoginResult)result.data).bindUserId,
                                        ((UserLoginResult)result.data).nickname,
                                        ((UserLoginResult)result.data).avatar,
                                        userType, true, true, false);
                            }
                        }

                    }
                    // When an earlier record existed, it is removed and its old session is logged
                    // out in the background with the current device id and key.
                    if (loginPassword != null && result.data != null && ((UserLoginResult)result.data).token != null && accountRecord != null) {
                        accountStore.removeAccount(accountRecord.accountName, 1, accountRecord.sessionToken);
                        new AccountUploadTask(context, gameId, loginInfo.deviceId, loginInfo.data, accountRecord).execute(new Void[0]);
                    }
                    resultCallback.onSuccess((UserLoginResult)result.data);
                    break;
                case 2:
                    resultCallback.onSuccess((UserLoginResult)result.data);
                    break;
            }

        } else {
            resultCallback.onFail(result.errorMessage);
        }

    }

    @Override
    protected void onCancelled() {
        // Cancellation, for example through CancelLoginListener2 when the progress dialog is
        // cancelled, reports failure with an empty message.
        resultCallback.onFail("");
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... integers) {
        return doLogin(integers);
    }

    @Override
    protected void onPostExecute(ResultHolder.Result loadResult) {
        handleResult(loadResult);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            // The dialog gets a CancelLoginListener2, which calls cancel(true) on this task when
            // the dialog is cancelled.
            progressDialog = ProgressDialog2.create(context, R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_login_in_progress), true, new CancelLoginListener2(this));
            progressDialog.show();
        }
    }

    /**
     * Logs out one stored session token on the server. Accounts without one are skipped, and errors
     * are only returned, never shown.
     */
    private class AccountUploadTask extends AsyncTask<Void, Void, ResultHolder.Result> {
        String sessionToken;
        String deviceId;
        byte[] deviceKey;
        String uid;
        ServerApi serverApi;

        /**
         * Token and uid are copied at construction, so reassigning the account's fields later does
         * not change what this task logs out.
         */
        public AccountUploadTask(Context context, String gameId, String deviceId, byte[] deviceKey, AccountDataManager.Account account) {
            this.deviceId = deviceId;
            this.deviceKey = deviceKey;
            sessionToken = account.sessionToken;
            uid = account.uid;
            serverApi = new ServerApi(context, gameId);
        }

        @Override
        protected ResultHolder.Result doInBackground(Void... voids) {
            return logout(voids);
        }

        protected ResultHolder.Result logout(Void... params) {
            ResultHolder.Result loadResult;
            try {
                if (sessionToken != null) {
                    serverApi.logout(deviceId, deviceKey, sessionToken, uid);
                }
                // Success carries no data; neither place that starts this task keeps it, so the
                // result is not read.
                loadResult = new ResultHolder.Result().setData(null);
            } catch (ServerException e) {
                loadResult = new ResultHolder.Result().setError(e.getErrorMessage());
            }
            return loadResult;
        }
    }
}
