/*
 * Runs a guest login on a background task and reports the outcome through LoginCallback.
 * promptGuestLogin either starts the task at once or first shows a dialog whose guest button
 * starts it. In onPreExecute the task builds the storage, cache and server API objects and shows a
 * progress dialog wired to CancelLoginListener. In the background it registers the device when no
 * usable device info is stored, then logs in with the saved guest account or with a stored or
 * SD-cached udid. Back on the main thread it saves the resulting account or clears stale tokens,
 * then reports. The flow and its task share loginKey, which scopes storage and the SD-card cache.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.ProgressDialog2;
import com.netease.mpay.widget.R;

import java.util.ArrayList;

public class LoginFlow {
    private Activity activity;
    private String loginKey;
    private String loginHint;
    /**
     * Created once in the constructor and started by showLoginChoice or RetryLoginListener; an
     * AsyncTask instance can be executed only once.
     */
    LoginTask loginTask;
    private Resources resources;
    private AlertDialogHelper2 loginDialog;
    /**
     * When false, promptGuestLogin starts the login without showing the choice dialog.
     */
    private boolean showGuestOption;

    /**
     * One guest login attempt. The fields set in onPreExecute are in place before doInBackground
     * runs, which AsyncTask ordering guarantees.
     */
    class LoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
        private ProgressDialog2 progressDialog;
        private LoginCallback callback;
        private Resources resources;
        private Activity activity;
        private ServerApi api;
        private AccountDataManager storage;
        private AccountCache cache;
        private String screenSize;
        private int versionCode;
        private AccountDataManager.DeviceInfo credentials;
        /**
         * Set when the server says the saved token needs verification; deliverResult then clears
         * the first type-2 account's session token.
         */
        private boolean tokenExpired = false;
        /**
         * Set on AccountLockedException; deliverResult then wipes device info and all saved
         * tokens.
         */
        private boolean serverError = false;

        public LoginTask(Activity activity, LoginCallback loginCallback) {
            this.activity = activity;
            this.callback = loginCallback;
        }

        /**
         * Logs in with the stored account, keeping its token unless the bind status reports a
         * fresh one, e.g. hasToken true replaces account.sessionToken with bindStatus.token.
         */
        private ServerApi.GuestLoginResult loginWithSavedAccount(String deviceId, AccountDataManager.Account account, String udid) throws ServerApi.AccountLockedException, ServerApi.SessionExpiredException, ServerApi.AccountNotFoundException, ServerApi.ServerException {
            try {
                ServerApi.BindStatus bindStatus = api.fetchBindStatus(account.uid, deviceId, account.sessionToken, account.accountName, account.type);
                if (!bindStatus.needVerify) {
                    ServerApi.GuestLoginResult guestLoginResult = new ServerApi.GuestLoginResult();
                    guestLoginResult.displayUsername = account.accountName;
                    guestLoginResult.id = account.uid;
                    guestLoginResult.token = bindStatus.hasToken ? bindStatus.token : account.sessionToken;
                    guestLoginResult.loginType = account.type;
                    guestLoginResult.udid = udid;
                    guestLoginResult.needBind = bindStatus.needBind;
                    return guestLoginResult;
                }
                // Marks the token for removal in deliverResult; the thrown ServerException ends
                // doLogin with the token-expired message.
                this.tokenExpired = true;
                throw new ServerApi.ServerException(this.resources.getString(R.string.netease_mpay__login_login_failed_token_expired));
            } catch (ServerApi.AccountLockedException e) {
                this.serverError = true;
                throw e;
            } catch (ServerApi.SessionExpiredException e2) {
                // The session or account is gone, so the saved app id, the SD-card entry and this
                // token are all cleared before the error is rethrown.
                resetAccount(account);
                throw e2;
            } catch (ServerApi.AccountNotFoundException e3) {
                resetAccount(account);
                throw e3;
            } catch (ServerApi.ServerException e4) {
                throw e4;
            }
        }

        /**
         * Guest login by device id and key. The udid may be null for a first login; on
         * session-expired or account-not-found it retries once with no udid, after clearing saved
         * ids. On success the returned udid is stored as the app id, cached under loginKey when
         * the SD card is available, and every stored type-2 account is removed.
         */
        private ServerApi.GuestLoginResult loginWithCredentials(String deviceId, byte[] key, String udid) throws ServerApi.AccountLockedException, ServerApi.ServerException{
            ServerApi.GuestLoginResult guestLoginResult = new ServerApi.GuestLoginResult();
            try {
                // Uses the device id and key that doLogin loaded into credentials.
                guestLoginResult = api.loginAsGuest(credentials.deviceId, credentials.data, udid);
            } catch (ServerApi.AccountLockedException e) {
                this.serverError = true;
                throw e;
            } catch (ServerApi.SessionExpiredException | ServerApi.AccountNotFoundException e2) {
                guestLoginResult = retryLogin();
            } catch (ServerApi.ServerException e4) {
                throw e4;
            }
            AccountDataManager.AppInfo appInfo = new AccountDataManager.AppInfo();
            appInfo.appId = guestLoginResult.udid;
            storage.saveApp(appInfo);
            if (AccountCache.isSdCardAvailable()) {
                AccountCache.CachedAccount cachedAccount = new AccountCache.CachedAccount();
                cachedAccount.udid = guestLoginResult.udid;
                cachedAccount.loginKey = loginKey;
                cache.save(cachedAccount);
            }
            for (AccountDataManager.Account account : (ArrayList<AccountDataManager.Account>) storage.getAccountsByType(2)) {
                storage.removeAccount(account.accountName, account.type, null);
            }
            return guestLoginResult;
        }

        /**
         * Loads device credentials, registering or refreshing them first, then picks a login path
         * and wraps the GuestLoginResult in a successful Result; any server exception propagates
         * to runLogin.
         */
        private ResultHolder.Result doLogin() throws ServerApi.AccountLockedException, ServerApi.SessionExpiredException, ServerApi.AccountNotFoundException, ServerApi.ServerException {
            this.credentials = storage.loadDevice();
            // Missing device info, or a null key or id, means the device must be registered again.
            // The IMEI is an empty string when telephony is unavailable or returns none, and the
            // stored credentials are reloaded after saving.
            if (this.credentials == null || this.credentials.data == null || this.credentials.deviceId == null) {
                String imei = "";
                TelephonyManager telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                    imei = telephonyManager.getDeviceId();
                }
                ServerApi.DeviceRegistration registER = api.registerDevice(this.versionCode,
                        AmountUtil.getChannel(ContextUtils.getAppContext(this.activity)),
                        Build.MODEL, Build.VERSION.SDK_INT, this.screenSize, imei);
                storage.saveDevice(registER.id, registER.key, registER.ursDeviceId, imei);
                this.credentials = storage.loadDevice();
            } else if (this.credentials.deviceToken == null) {
                TelephonyManager telephonyManager = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = telephonyManager != null && telephonyManager.getDeviceId() != null
                        ? telephonyManager.getDeviceId() : "";
                storage.saveDevice(this.credentials.deviceId, this.credentials.data, this.credentials.deviceName, imei);
            }
            ArrayList accounts = storage.getAccountsByType(2);
            // Only the first stored type-2 account is considered.
            AccountDataManager.Account account = accounts.size() > 0 ? (AccountDataManager.Account) accounts.get(0) : null;
            AccountDataManager.AppInfo loadApp = storage.loadApp();
            AccountCache.CachedAccount find = cache.find(LoginFlow.this.loginKey);
            // Prefer the saved account, then the stored udid, then the udid cached on the SD card.
            ServerApi.GuestLoginResult result = (account == null || account.accountName == null || account.uid == null || account.sessionToken == null || loadApp == null || loadApp.appId == null) ? loadApp != null && loadApp.appId != null ? loginWithCredentials(this.credentials.deviceId, this.credentials.data, loadApp.appId) : (find == null || find.udid == null) ? loginWithCredentials(this.credentials.deviceId, this.credentials.data, null) : loginWithCredentials(this.credentials.deviceId, this.credentials.data, find.udid) : loginWithSavedAccount(this.credentials.deviceId, account, loadApp.appId);
            ResultHolder.Result result2 = new ResultHolder.Result();
            result2.setData(result);
            return result2;
        }

        /**
         * Clears the saved app id and the SD-card entry for loginKey, and deletes this account's
         * session token.
         */
        private void resetAccount(AccountDataManager.Account account) {
            clearSavedAccount(this.activity, LoginFlow.this.loginKey);
            this.storage.clearSessionToken(account.uid, account.sessionToken);
        }

        /**
         * Second attempt after the stored udid was rejected: it clears saved ids, then logs in
         * with a null udid; only a locked account is flagged for the device wipe.
         */
        private ServerApi.GuestLoginResult retryLogin() throws ServerApi.AccountLockedException, ServerApi.ServerException {
            clearSavedAccount(this.activity, LoginFlow.this.loginKey);
            try {
                return api.loginAsGuest(credentials.deviceId, credentials.data, null);
            } catch (ServerApi.AccountLockedException e) {
                this.serverError = true;
                throw e;
            } catch (ServerApi.ServerException e3) {
                throw e3;
            }
        }

        /**
         * Turns a ServerException from doLogin into an error Result carrying its message, after
         * reporting it to Logger.
         */
        protected ResultHolder.Result runLogin(Integer... numArr) {
            ResultHolder.Result result;
            try {
                result = doLogin();
            } catch (ServerApi.ServerException e) {
                Logger.reportError(e);
                result = new ResultHolder.Result();
                result.setError(e.getErrorMessage());
            }
            return result;
        }

        /**
         * Main-thread completion. On failure, a locked account wipes device info and all session
         * tokens, an expired token removes only the first type-2 account's token, and the caller
         * gets the error message. On success, the login result is stored as an account with both
         * flags true and no cache name, saved under loginHint, before onLoginSuccess runs.
         */
        protected void deliverResult(ResultHolder.Result result) {
            this.progressDialog.dismiss();
            if (!result.success) {
                if (this.serverError) {
                    this.storage.clearDevice();
                    this.storage.clearSessionTokens();
                }
                ArrayList<AccountDataManager.Account> accounts = this.storage.getAccountsByType(2);
                if (this.tokenExpired && accounts.size() > 0) {
                    AccountDataManager.Account account = accounts.get(0);
                    this.storage.clearSessionToken(account.uid, account.sessionToken);
                }
                this.callback.onLoginError(result.errorMessage);
            } else {
                AccountDataManager.Account account2 = new AccountDataManager.Account();
                account2.sessionToken = ((ServerApi.GuestLoginResult) result.data).token;
                account2.accountName = ((ServerApi.GuestLoginResult) result.data).displayUsername;
                account2.uid = ((ServerApi.GuestLoginResult) result.data).id;
                account2.type = ((ServerApi.GuestLoginResult) result.data).loginType;
                account2.cacheName = null;
                account2.flagTwo = true;
                account2.flagOne = true;
                account2.needBind = ((ServerApi.GuestLoginResult) result.data).needBind;
                this.storage.saveAccount(account2, LoginFlow.this.loginHint);
                this.callback.onLoginSuccess((ServerApi.GuestLoginResult) result.data);
            }
            super.onPostExecute(result);
        }

        protected ResultHolder.Result doInBackground(Integer... numArr) {
            return runLogin(numArr);
        }

        /**
         * Runs instead of onPostExecute after CancelLoginListener cancels the task, so
         * deliverResult's account save is skipped and the caller gets an empty error message.
         */
        protected void onCancelled() {
            this.callback.onLoginError("");
        }

        protected void onPostExecute(ResultHolder.Result result) {
            deliverResult(result);
        }

        /**
         * Runs on the main thread before the background work; doLogin relies on the storage, api
         * and cache objects created here.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            this.storage = new AccountDataManager(activity, LoginFlow.this.loginKey);
            this.cache = new AccountCache(activity);
            this.resources = activity.getResources();
            this.api = new ServerApi(activity, LoginFlow.this.loginKey);
            this.progressDialog = ProgressDialog2.create(activity, R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text,
                    this.resources.getString(R.string.netease_mpay__login_login_in_progress), true, new CancelLoginListener(this));
            this.progressDialog.show();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            // The screen size is always short side first, e.g. 1080x1920 whether the device is
            // held upright or sideways.
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                this.screenSize = displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
            } else {
                this.screenSize = displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
            }
            PackageManager packageManager = activity.getPackageManager();
            try {
                this.versionCode = packageManager.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package is reported to device registration as version -1.
                this.versionCode = -1;
            }
        }
    }

    public interface LoginCallback {
        void onLoginError(String str);

        void onLoginSuccess(ServerApi.GuestLoginResult guestLoginResult);
    }

    public LoginFlow(Activity activity2, String str, String str2, LoginCallback loginCallback) {
        this(activity2, str, str2, true, loginCallback);
    }

    /**
     * All collaborators are built here, including the single LoginTask; the activity's resources
     * are read at once, so it must be non-null.
     */
    public LoginFlow(Activity activity2, String str, String str2, boolean z, LoginCallback loginCallback) {
        this.activity = activity2;
        this.loginKey = str;
        this.loginHint = str2;
        this.showGuestOption = z;
        this.resources = this.activity.getResources();
        this.loginDialog = new AlertDialogHelper2(this.activity);
        this.loginTask = new LoginTask(activity2, loginCallback);
    }

    /**
     * Without options the task starts right away. With options, the dialog's guest button starts
     * it through RetryLoginListener and the other button goes to OtherLoginListener.
     */
    private void showLoginChoice(String msg, boolean showOptions) {
        if (!showOptions) {
            this.loginTask.execute(new Integer[0]);
        } else {
            loginDialog.showDialog(msg, this.resources.getString(R.string.netease_mpay__login_guest_fast_login),
                    new RetryLoginListener(this),
                    this.resources.getString(R.string.netease_mpay__login_other_login),
                    new OtherLoginListener(this),
                    true);
        }
    }

    public void promptGuestLogin() {
        // The confirm text differs when no SD card is available, since the udid cache on it cannot
        // be used then.
        int msgId = AccountCache.isSdCardAvailable() ? R.string.netease_mpay__login_guest_login_confirm
                : R.string.netease_mpay__login_guest_login_no_sdcard_confirm;
        String msg = this.resources.getString(msgId);
        this.showLoginChoice(msg, this.showGuestOption);
    }

    /**
     * Clears the stored app id for loginKey and, when the SD card is available, removes the cached
     * entry holding a udid for that key. It runs before a retry and whenever the saved session is
     * rejected.
     */
    public static void clearSavedAccount(Context context, String loginKey) {
        AccountDataManager storage = new AccountDataManager(context, loginKey);
        AccountCache cache = new AccountCache(context);
        storage.clearApp();
        if (AccountCache.isSdCardAvailable()) {
            AccountCache.CachedAccount cachedAccount = cache.find(loginKey);
            if (cachedAccount != null && cachedAccount.udid != null) {
                cache.remove(cachedAccount);
            }
        }
    }
}
