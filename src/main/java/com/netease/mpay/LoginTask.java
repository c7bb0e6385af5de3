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
import com.netease.mpay.TaskResults.LoadResult;
import com.netease.mpay.auth.WeixinTokenStore;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ProgressDialog2;
import com.netease.mpay.widget.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * Runs one login attempt off the main thread. The mode picks the path: 0 restores a saved account,
 * 1 uses name and password, 2 uses an external id.
 */
public class LoginTask extends AsyncTask<Integer, Void, LoadResult> {
    private int mode;
    private Context context;
    private Resources resources;
    private String accountName;
    private String loginName;
    private String loginPassword;
    private ServerApi serverApi;
    private boolean showProgress;
    private LoginCallback resultCallback;
    private String clientId;
    private ProgressDialog2 progressDialog;
    private byte[] ticketKey;
    private AccountDataManager.AccountInfo accountRecord;
    private String ticket;
    private String externalUniqueId;
    private String accessToken;
    private String extraInfo;
    private AccountDataManager accountStore;

    AccountDataManager.ServerSession loginInfo;

    public interface LoginCallback {
        void onSuccess(UserLoginResult userLoginResult);

        void onFail(String errorMsg);
    }

    /**
     * Password login in mode 1. Results are passed to the background callback through
     * LoginResultForwarder, and no progress dialog is shown.
     */
    public LoginTask(Context context, String productCode, String loginName, String loginPassword, String clientId, BackgroundAuthenticationCallback callback) {
        this.context = context;
        resources = context.getResources();
        accountStore = new AccountDataManager(context, productCode);
        loginInfo = accountStore.loadDeviceInfo();
        this.accountName = productCode;
        this.clientId = clientId;
        this.loginName = loginName;
        this.loginPassword = loginPassword;
        serverApi = new ServerApi(context, productCode);
        showProgress = false;
        mode = 1;
        resultCallback = new LoginResultForwarder(this, callback);
    }

    /**
     * Login from a saved account in mode 0. The stored token and its key are required, or
     * loginFromRecord fails at once.
     */
    public LoginTask(Context context, String productCode, String sessionToken, byte[] sessionTokenKey, AccountDataManager.AccountInfo accountRecord, String clientId, boolean showProgress, LoginCallback resultCallback) {
        this.context = context;
        accountStore = new AccountDataManager(context, productCode);
        this.accountName = productCode;
        this.clientId = clientId;
        this.accountRecord = accountRecord;
        resources = context.getResources();
        this.ticket = sessionToken;
        this.ticketKey = sessionTokenKey;
        this.showProgress = showProgress;
        this.resultCallback = resultCallback;
        serverApi = new ServerApi(context, productCode);
        mode = 0;
    }

    /**
     * A locked account wipes both the device registration and every saved account, so the next
     * attempt has to register the device again.
     */
    private LoadResult loginWithPassword() {
        LoadResult loadResult;
        if (loginName == null || loginPassword == null) {
            loadResult = new LoadResult().setError(resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else {
            try {
                // Registers the device only when no usable session is stored; loginByUsername
                // needs its userId and sessionKey.
                if (loginInfo == null || loginInfo.sessionKey == null || loginInfo.userId == null) {
                    loginInfo = registerDevice();
                }
                UserLoginResult userLoginResult = serverApi.loginByUsername(loginInfo.userId, loginInfo.sessionKey, loginName, loginPassword, loginInfo.deviceId, -1);
                loadResult = new LoadResult().setData(userLoginResult);
            } catch (AccountLockedException lockedException) {
                accountStore.clearDeviceInfo();
                accountStore.clearAccounts();
                loadResult = new LoadResult().setError(lockedException.getErrorMessage());
            } catch (ServerException serverException) {
                loadResult = new LoadResult().setError(serverException.getErrorMessage());
            }
        }

        return loadResult;
    }

    /**
     * Turns a seed into six colon-separated hex pairs taken from the first 12 hex digits of an MD5
     * hash, e.g. "a1b2c3d4e5f6..." gives "a1:b2:c3:d4:e5:f6". The same seed always gives the same
     * address.
     */
    private String generateMacAddress(String Mac) {
        //convert code to mac address
        String md5 = AmountUtil.toHex(AmountUtil.md5((Mac + "Mac").getBytes()));
        String address = md5.substring(0, 2) + ":" + md5.substring(2, 4) + ":" + md5.substring(4, 6) + ":" + md5.substring(6, 8) + ":" + md5.substring(8, 10) + ":" + md5.substring(10, 12);
        return address;
    }

    /**
     * Despite the name this stores nothing: it drops the account's session token and clears the
     * saved account for this product.
     */
    private void saveAccountRecord(AccountDataManager.AccountInfo accountInfo) {
        accountStore.removeSessionToken(accountInfo.userName, accountInfo.externalId);
        LoginFlow.clearSavedAccount(context, accountName);
    }

    /**
     * Every field is checked before the switch because each login path reads it; types 4 and 5
     * share ticket login, and any type not listed falls back to the silent bind-status check.
     */
    private LoadResult loginFromRecord() {
        if (ticketKey == null || ticket == null || accountRecord == null || accountRecord.displayUsername == null || accountRecord.externalId == null || accountRecord.userName == null) {
            return new LoadResult().setError(resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else {
            switch (accountRecord.loginType) {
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

    private LoadResult loginWithTicket() {
        LoadResult result;
        try {
            BindStatus bindStatus = serverApi.fetchBindStatus(accountRecord.userName, ticket, accountRecord.externalId, accountRecord.displayUsername, accountRecord.loginType);
            // A skipped bind means the server no longer accepts the stored ticket, so the token is
            // removed and the failure is reported as expired.
            if (bindStatus.bindSkipped) {
                accountStore.removeSessionToken(accountRecord.userName, accountRecord.externalId);
                return new LoadResult().setError(resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            } else {
                UserLoginResult userLoginResult = new UserLoginResult();
                userLoginResult.displayUsername = this.accountRecord.displayUsername;
                userLoginResult.token = this.accountRecord.externalId;
                userLoginResult.userId = this.accountRecord.userName;
                userLoginResult.loginType = this.accountRecord.loginType;
                userLoginResult.bindUserId = this.accountRecord.bindUserId;
                accountStore.saveAccount(accountRecord, this.clientId, true, true, true);
                result = new LoadResult().setData(userLoginResult);
            }
        } catch (AccountLockedException lockedException) {
            accountStore.clearDeviceInfo();
            accountStore.clearAccounts();
            result = new LoadResult().setError(lockedException.getErrorMessage());
        } catch (ServerException serverException) {
            result = new LoadResult().setError(serverException.getErrorMessage());
        }
        return result;
    }

    /**
     * The saved OAuth token is only tried if a current token exists and the record has not
     * expired, checked against wall-clock milliseconds.
     */
    private LoadResult loginWithOauth() {
        LoadResult result;
        String currentToken = WeixinTokenStore.getToken();
        AccountDataManager.OpenIdAccount record = AccountDataManager.OpenIdAccount.fromAccount(accountRecord);
        String recordToken = record.getAccessToken();
        String recordOpenId = record.getOpenId();
        long recordExpire = record.getExpireTime();
        long currentTime = System.currentTimeMillis();
        if (currentToken != null && recordExpire >= currentTime && recordToken != null && recordOpenId != null) {
            try {
                String openId = this.serverApi.fetchQqOpenId(recordToken);
                // A different open id means the token now belongs to someone else; it is handled
                // the same way as a failed verification, by dropping the stored token.
                if (openId.equals(recordOpenId)) {
                    this.accountStore.saveAccount(record.userId, record.displayUsername, record.token, record.bindUserId, recordOpenId, recordToken, recordExpire, this.clientId, true, true, true);
                    UserLoginResult loginResult = new UserLoginResult();
                    loginResult.displayUsername = record.displayUsername;
                    loginResult.token = record.token;
                    loginResult.userId = record.userId;
                    loginResult.loginType = record.loginType;
                    loginResult.bindUserId = record.bindUserId;
                    result = (new LoadResult()).setData(loginResult);
                } else {
                    throw new VerificationRequiredException(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
                }
            } catch (VerificationRequiredException verificationException) {
                this.accountStore.removeSessionToken(record.userId, record.token);
                result = (new LoadResult()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            } catch (NetworkException networkException) {
                result = (new LoadResult()).setError(networkException.getErrorMessage());
            } catch (ServerException serverException) {
                result = (new LoadResult()).setError(this.resources.getString(R.string.netease_mpay__login_oauth_qq_login_failed));
            }
        } else {
            this.accountStore.removeSessionToken(record.userId, record.token);
            result = (new LoadResult()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
        }

        return result;
    }

    /**
     * With a valid, unexpired token the token is checked directly. Otherwise the refresh token is
     * used. The labels mean an error is only returned after leaving the inner block, while a
     * successful check falls through to setData.
     */
    private LoadResult loginWithThirdParty() {
        AccountDataManager.TokenAccount record = AccountDataManager.TokenAccount.fromAccount(this.accountRecord);
        String recordToken = record.getAccessToken();
        String recordPuid = record.getOpenId();
        boolean expired = record.isExpired();
        LoadResult result;
        UserLoginResult loginResult = new UserLoginResult();
label61:
        {
            WeixinRefreshResult refreshResult;
            if (!expired && recordToken != null && recordPuid != null) {
                label57:
                {
                    try {
                        if (this.serverApi.checkWeixinToken(recordToken, recordPuid)) {
                            this.accountStore.saveAccount(record.userId, record.displayUsername, record.token, record.bindUserId, record.nickname, record.avatar, recordPuid, recordToken, record.getRefreshToken(), record.getExpireTime(), this.clientId, true, true, true);
                            loginResult.token = record.token;
                            loginResult.userId = record.userId;
                            loginResult.displayUsername = record.displayUsername;
                            loginResult.loginType = record.loginType;
                            loginResult.bindUserId = record.bindUserId;
                            loginResult.nickname = record.nickname;
                            loginResult.avatar = record.avatar;
                            break label57;
                        }

                        // Reached only when checkWeixinToken returns false.
                        this.accountStore.removeSessionToken(record.userId, record.token);
                        result = (new LoadResult()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
                    } catch (AccountLockedException lockedException) {
                        this.accountStore.clearDeviceInfo();
                        this.accountStore.clearAccounts();
                        result = (new LoadResult()).setError(lockedException.getErrorMessage());
                        break label61;
                    } catch (VerificationRequiredException verificationException) {
                        this.accountStore.removeSessionToken(record.userId, record.token);
                        result = (new LoadResult()).setError(verificationException.getErrorMessage());
                        break label61;
                    } catch (ServerException serverException) {
                        result = (new LoadResult()).setError(serverException.getErrorMessage());
                        break label61;
                    }

                    break label61;
                }
                result = (new LoadResult()).setData(loginResult);
            } else {
                String rt = record.getRefreshToken();
                // With no refresh token there is nothing left to try, so the account is treated as
                // if it did not exist.
                if (rt == null) {
                    result = (new LoadResult()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
                    return result;
                }

                try {
                    refreshResult = this.serverApi.refreshWeixinLogin(this.ticket, record.userId, rt);
                } catch (AccountLockedException lockedException) {
                    this.accountStore.clearDeviceInfo();
                    this.accountStore.clearAccounts();
                    result = (new LoadResult()).setError(lockedException.getErrorMessage());
                    break label61;
                } catch (VerificationRequiredException verificationException) {
                    this.accountStore.removeSessionToken(record.userId, record.token);
                    result = (new LoadResult()).setError(verificationException.getErrorMessage());
                    break label61;
                } catch (ServerException serverException) {
                    result = (new LoadResult()).setError(serverException.getErrorMessage());
                    break label61;
                }

                // The new expiry is now plus nextRefresh seconds, e.g. nextRefresh 7200 gives now
                // + 7,200,000 ms. The old puid and access token are stored again next to the
                // refreshed account data.
                this.accountStore.saveAccount(refreshResult.userId, refreshResult.displayUsername, refreshResult.token, refreshResult.bindUserId, refreshResult.nickname, refreshResult.avatar, recordPuid, recordToken, rt, (new Date()).getTime() + (long)refreshResult.nextRefresh * 1000L, this.clientId, true, true, true);
                loginResult.displayUsername = refreshResult.displayUsername;
                loginResult.token = refreshResult.token;
                loginResult.userId = refreshResult.userId;
                loginResult.loginType = refreshResult.loginType;
                loginResult.bindUserId = refreshResult.bindUserId;
                loginResult.nickname = refreshResult.nickname;
                loginResult.avatar = refreshResult.avatar;
                result = (new LoadResult()).setData(loginResult);
            }

        }

        return result;
    }

    private LoadResult loginSilently() {
        LoadResult result;
        BindStatus bindStatus;
        try {
            bindStatus = this.serverApi.fetchBindStatus(this.accountRecord.userName, this.ticket, this.accountRecord.externalId, this.accountRecord.displayUsername, this.accountRecord.loginType);
            // For login type 1 a stale ticket also starts a background logout upload using the
            // ticket and its key.
            if (bindStatus.bindSkipped) {
                this.accountStore.removeSessionToken(this.accountRecord.userName, this.accountRecord.externalId);
                if (this.accountRecord.loginType == 1) {
                    (new AccountUploadTask(this.context, this.accountName, this.ticket, this.ticketKey, this.accountRecord)).execute(new Void[0]);
                }

                return (new LoadResult()).setError(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            }
        } catch (AccountLockedException lockedException) {
            this.accountStore.clearDeviceInfo();
            this.accountStore.clearAccounts();
            return (new LoadResult()).setError(lockedException.getErrorMessage());
        } catch (SessionExpiredException expiredException) {
            this.saveAccountRecord(this.accountRecord);
            return (new LoadResult()).setError(expiredException.getErrorMessage());
        } catch (AccountNotFoundException notFoundException) {
            this.saveAccountRecord(this.accountRecord);
            return (new LoadResult()).setError(notFoundException.getErrorMessage());
        } catch (ServerException serverException) {
            return (new LoadResult()).setError(serverException.getErrorMessage());
        }

        UserLoginResult userLoginResult = new UserLoginResult();
        // The server's token replaces the stored one only when it reports the user as logged in.
        userLoginResult.token = bindStatus.loggedIn ? bindStatus.token : this.accountRecord.externalId;
        userLoginResult.userId = this.accountRecord.userName;
        userLoginResult.loginType = this.accountRecord.loginType;
        userLoginResult.bindUserId = this.accountRecord.bindUserId;
        userLoginResult.nickname = bindStatus.nickname;
        userLoginResult.avatar = bindStatus.avatar;
        this.accountStore.saveAccount(userLoginResult.userId, this.accountRecord.displayUsername, userLoginResult.token, userLoginResult.loginType, userLoginResult.bindUserId, userLoginResult.nickname, userLoginResult.avatar, this.clientId, true, true, true);

        result = (new LoadResult()).setData(userLoginResult);
        return result;
    }

    private LoadResult loginWithExternalId() {
        LoadResult result;
        // All three external credentials must be set; nothing in this class assigns them, so mode
        // 2 fails here unless they are set elsewhere.
        if (externalUniqueId == null || accessToken == null || extraInfo == null) {
            result = new LoadResult().setError(resources.getString(R.string.netease_mpay__login_login_failed_external_unique_id));
            return result;
        }

        ThirdPartyLoginResult loginResult = new ThirdPartyLoginResult();
        try {
            if (loginInfo == null || loginInfo.sessionKey == null || loginInfo.userId == null) {
                loginInfo = registerDevice();
            }
            loginResult = serverApi.loginByThirdparty(loginInfo.userId, loginInfo.sessionKey, externalUniqueId, accessToken, extraInfo);
            accountStore.saveAccount(loginResult.userId, loginResult.displayUsername, loginResult.token, externalUniqueId, extraInfo, accessToken, clientId, true, true, true);
            UserLoginResult userLoginResult = new UserLoginResult();
            userLoginResult.userId = loginResult.userId;
            userLoginResult.token = loginResult.token;
            userLoginResult.bindUserId = null;
            // Logins by external id are always reported as login type 6 with no bound user.
            userLoginResult.loginType = 6;
            userLoginResult.nickname = loginResult.nickname;
            userLoginResult.avatar = loginResult.avatar;
            result = new LoadResult().setData(userLoginResult);
        } catch (AccountLockedException lockedException) {
            accountStore.clearDeviceInfo();
            accountStore.clearAccounts();
            result = new LoadResult().setError(lockedException.getErrorMessage());
        } catch (ServerException serverException) {
            result = new LoadResult().setError(serverException.getErrorMessage());
        }
        return result;
    }

    private AccountDataManager.ServerSession registerDevice() {
        String imei = "";
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)(context.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Width and height are read into swapped names. Only the smaller-first "AxB" string is
        // sent, so it does not depend on orientation.
        int screenHeight = metrics.widthPixels;
        int screenWidth = metrics.heightPixels;
        String displays = screenHeight < screenWidth ? screenHeight + "x" + screenWidth : screenWidth + "x" + screenHeight;
        int version = -1;
        PackageManager manager = context.getPackageManager();
        try {
            // The version stays -1 if the package cannot be looked up.
            version = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        TelephonyManager tm = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI stays "" when there is no telephony service or it returns no id.
        if (tm != null && tm.getDeviceId() != null) {
            imei = tm.getDeviceId();
        }
        // derive a pseudo mac address from the device seed
        DeviceRegistration deviceInfo = serverApi.registerDevice(version, generateMacAddress(ContextUtils.getDeviceSeed(context)), Build.MODEL, Build.VERSION.SDK_INT, displays, imei);
        this.accountStore.saveDeviceInfo(deviceInfo.deviceId, deviceInfo.key, deviceInfo.ursDeviceId, imei);
        // The session is read back from the store after saving, so the caller gets the same format
        // the store keeps.
        return this.accountStore.loadDeviceInfo();
    }

    protected LoadResult doLogin(Integer... params) {
        LoadResult result;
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
                result = new LoadResult().setError(resources.getString(R.string.netease_mpay__login_login_failed_login_client_param_error));
                break;
        }
        return result;
    }

    /**
     * The progress dialog exists only when showProgress was set in onPreExecute. Callbacks run on
     * the UI thread.
     */
    protected void handleResult(LoadResult result) {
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
                    // The record is looked up before saving so the upload below uses the account
                    // as it was before this login.
                    AccountDataManager.AccountInfo accountRecord = accountStore.findAccount(loginName, 1);
                    //reset the token and userId for 'loginName'
                    accountStore.saveAccount(((UserLoginResult)result.data).userId, loginName, ((UserLoginResult)result.data).token, ((UserLoginResult)result.data).loginType, ((UserLoginResult)result.data).bindUserId, ((UserLoginResult)result.data).nickname, ((UserLoginResult)result.data).avatar, clientId, true, true);
                    //reset token and userId for accounts of same userId with 'loginName'
                    ArrayList<AccountDataManager.AccountInfo> sameUserNameAccounts = accountStore.findAccountsByName(((UserLoginResult)result.data).userId);
                    if (sameUserNameAccounts != null && sameUserNameAccounts.size() != 0) {
                        for (AccountDataManager.AccountInfo account : sameUserNameAccounts) {
                            // The login name itself was saved just above. Other names on the same
                            // userId are only updated if they already have a token, and the last
                            // flag differs for them.
                            if (!account.displayUsername.equalsIgnoreCase(loginName) && account.externalId != null) {
                                accountStore.saveAccount(((UserLoginResult)result.data).userId, account.displayUsername,
                                        ((UserLoginResult)result.data).token,
                                        ((UserLoginResult)result.data).loginType,
                                        ((UserLoginResult)result.data).bindUserId,
                                        ((UserLoginResult)result.data).nickname,
                                        ((UserLoginResult)result.data).avatar,
                                        clientId, true, true, false);
                            }
                        }

                    }
                    // After a password login that returns a token, the previous external id of
                    // this name is logged out on the server in the background.
                    if (loginPassword != null && result.data != null && ((UserLoginResult)result.data).token != null && accountRecord != null) {
                        accountStore.findAccountByUid(accountRecord.displayUsername, 1, accountRecord.externalId);
                        new AccountUploadTask(context, accountName, loginInfo.userId, loginInfo.sessionKey, accountRecord).execute(new Void[0]);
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
        // Cancelling always reports a failure with an empty message.
        resultCallback.onFail("");
    }

    @Override
    protected LoadResult doInBackground(Integer... integers) {
        return doLogin(integers);
    }

    @Override
    protected void onPostExecute(LoadResult loadResult) {
        handleResult(loadResult);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = ProgressDialog2.create(context, R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_login_in_progress), true, new CancelLoginListener2(this));
            progressDialog.show();
        }
    }

    /**
     * Logs out one stored external id on the server. Accounts without one are skipped, and errors
     * are only returned, never shown.
     */
    private class AccountUploadTask extends AsyncTask<Void, Void, LoadResult> {
        String externalId;
        String userId;
        byte[] sessionKey;
        String userName;
        ServerApi serverApi;

        public AccountUploadTask(Context context, String accountName, String userId, byte[] sessionKey, AccountDataManager.AccountInfo account) {
            this.userId = userId;
            this.sessionKey = sessionKey;
            externalId = account.externalId;
            userName = account.userName;
            serverApi = new ServerApi(context, accountName);
        }

        @Override
        protected LoadResult doInBackground(Void... voids) {
            return uploadAccount(voids);
        }

        protected LoadResult uploadAccount(Void... params) {
            LoadResult loadResult;
            try {
                if (externalId != null) {
                    serverApi.logout(userId, sessionKey, externalId, userName);
                }
                loadResult = new LoadResult().setData(null);
            } catch (ServerException e) {
                loadResult = new LoadResult().setError(e.getErrorMessage());
            }
            return loadResult;
        }
    }
}
