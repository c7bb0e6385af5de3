/*
 * Logs in with a mobile number and SMS code as an AsyncTask. onPreExecute builds the server and
 * storage helpers and shows a progress dialog, doLogin runs in the background, and showLoginResult
 * passes the outcome to one LoginCallback method. doLogin makes sure a device record exists,
 * exchanges the number and code via loginBySms, and then calls loginByMobile, storing the account
 * and noting whether an SMS, password or email step is still needed. The reLoginRequired and
 * verifyRequired flags are written in the background before an exception leaves doLogin, and are
 * read on the UI thread to choose the failure callback.
 */
package com.netease.mpay.login.mobile;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ContextUtils;
import com.netease.mpay.widget.R;

import java.util.Date;

public class MobileLoginTask2 extends AsyncTask {
    private Activity activity;
    private String appId;
    private String mobile;
    private String token;
    private String userName;
    /**
     * Set on MobileUnavailableException and InvalidCredentialException respectively, then read by
     * showLoginResult to choose onReLogin or onVerifyRequired over onError.
     */
    private boolean reLoginRequired;
    private boolean verifyRequired;
    /**
     * When true, a login for a user name of either LoginTypeCheck kind that has no pending email
     * or password check gets both verify flags forced to 1.
     */
    private boolean autoLogin;
    private AlertDialogHelper2.AlertFragment progressDialog;

    private ServerApi serverApi;
    private AccountDataManager account;
    private AccountDataManager.DeviceInfo loginInfo;

    /**
     * Same as the full constructor with autoLogin false.
     */
    public MobileLoginTask2(Activity activity, String appId, String phoneNumber, String captcha, String userName,
                            LoginCallback callback) {
        this(activity, appId, phoneNumber, captcha, userName, false, callback);
    }

    public MobileLoginTask2(Activity activity, String appId, String phoneNumber, String captcha, String userName,
                            boolean autoLogin, LoginCallback callback) {
        this.activity = activity;
        this.appId = appId;
        this.userName = userName;
        this.mobile = phoneNumber;
        this.token = captcha;
        this.callback = callback;
        this.autoLogin = autoLogin;
    }

    /**
     * showLoginResult calls exactly one of its methods per run.
     */
    private LoginCallback callback;

    private ResultHolder.Result doLogin() throws ServerApi.ServerException{
        // Resets both flags so only a failure from this run can set them.
        reLoginRequired = false;
        verifyRequired = false;

        // Uses the same device setup as the number check: it registers when any record field is
        // missing, and saves again when only deviceToken is missing.
        if ((loginInfo == null || loginInfo.data == null || loginInfo.deviceId == null || loginInfo.deviceName == null)) {
            String channel = ContextUtils.getChannel(activity);
            PackageManager pm = activity.getPackageManager();
            int versionCode = -1;
            try {
                versionCode = pm.getPackageInfo(activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // 取不到版本号时保持 -1
            }
            String clientId = ContextUtils.getClientId(activity);
            ServerApi.DeviceRegistration dr = serverApi.registerDevice(versionCode,
                    AmountUtil.encode(ContextUtils.getUdid(activity)), Build.MODEL, Build.VERSION.SDK_INT, channel, clientId);
            account.saveDevice(dr.id, dr.key, dr.ursDeviceId, clientId);
        } else if (loginInfo.deviceToken == null) {
            String clientId = ContextUtils.getClientId(activity);
            account.saveDevice(loginInfo.deviceId, loginInfo.data, loginInfo.deviceName, clientId);
        }
        loginInfo = account.loadDevice();
        ServerApi.YdAccountInfo ia;
        try {
            ia = serverApi.loginBySms(
                    loginInfo.deviceName, loginInfo.data, mobile, token);
        } catch (ServerApi.AccountLockedException e) {
            // For each loginBySms failure: a locked account clears the device and session tokens,
            // an unavailable number or bad credential clears that number's mobile token and sets
            // its flag, and every exception is rethrown.
            account.clearDevice();
            account.clearSessionTokens();
            throw e;
        } catch (ServerApi.MobileUnavailableException e) {
            account.clearMobileTokenByMobile(mobile);
            reLoginRequired = true;
            throw e;
        } catch (ServerApi.InvalidCredentialException e) {
            account.clearMobileTokenByMobile(mobile);
            verifyRequired = true;
            throw e;
        } catch (ServerApi.ServerException e) {
            throw e;
        }

        LoginResult loginResult = new LoginResult();
        loginResult.ssn = ia.ssn;

        ServerApi.LoginResult r;
        try {
            // 需要短信或密码验证时先保存账号，再由外层返回对应的验证步骤
            try {
                r = serverApi.loginByMobile(loginInfo.deviceName, ia.ssn, ia.token, userName);
            } catch (ServerApi.OrderException e) {
                // If fetchSecurityStatus throws, the account is not saved and the outer catches
                // handle that exception instead of the OrderException.
                loginResult.securityKey = serverApi.fetchSecurityStatus(loginInfo.deviceName, loginInfo.data, ia.token, mobile).email;
                account.saveMobileAccount(mobile, ia.ydAccount, ia.ssn, ia.token, userName);
                throw e;
            } catch (ServerApi.PaymentException e) {
                account.saveMobileAccount(mobile, ia.ydAccount, ia.ssn, ia.token, userName);
                throw e;
            }
        } catch (ServerApi.OrderException e) {
            loginResult.smsRequired = true;
            return new ResultHolder.Result().setData(loginResult);
        } catch (ServerApi.PaymentException e) {
            loginResult.passwordRequired = true;
            return new ResultHolder.Result().setData(loginResult);
        } catch (ServerApi.AccountLockedException e) {
            account.clearDevice();
            account.clearSessionTokens();
            throw e;
        } catch (ServerApi.MobileUnavailableException e) {
            account.clearMobileTokenByMobile(mobile);
            reLoginRequired = true;
            throw e;
        } catch (ServerApi.InvalidCredentialException e) {
            account.clearMobileTokenByMobile(mobile);
            verifyRequired = true;
            throw e;
        } catch (ServerApi.ServerException e) {
            throw e;
        }

        // When email verification is needed, the security email becomes securityKey; if this
        // lookup fails, the whole login fails and the account below is never saved.
        if (r.needsEmail()) {
            try {
                loginResult.securityKey = serverApi.fetchSecurityStatus(loginInfo.deviceName, loginInfo.data, ia.token, mobile).email;
            } catch (ServerApi.AccountLockedException e) {
                account.clearDevice();
                account.clearSessionTokens();
                throw e;
            } catch (ServerApi.ServerException e) {
                throw e;
            }
        }

        // Keeps hasPassword, the security email and email activation from any account already
        // stored under the same ssn, falling back to false, null and false. The next verify time
        // is now plus nextVerify seconds, e.g. 3600 gives now + 3,600,000 ms.
        AccountDataManager.MobileAccount stored = account.findMobileAccountBySsn(ia.ssn);
        account.saveMobileAccount(r.id, r.token, r.nickname, r.avatar, mobile, ia.ydAccount, ia.ssn, ia.token,
                stored != null ? stored.hasPassword() : false, stored != null ? stored.getSecurityEmail() : null,
                stored != null ? stored.isEmailActivated() : false,
                new Date().getTime() + r.verifyStatus.nextVerify * 1000L, userName, true, true, true);
        // This runs after the account was saved, so forcing both flags to 1 changes only what
        // reaches showLoginResult.
        if (autoLogin && !r.needsEmail() && !r.needsPassword()
                && (AccountDataManager.LoginTypeCheck.isLoginType(userName) || AccountDataManager.LoginTypeCheck.isLoginTypeB(userName))) {
            r.verifyStatus.needEmail = 1;
            r.verifyStatus.needPasswd = 1;
        }
        loginResult.serverResult = r;
        return new ResultHolder.Result().setData(loginResult);
    }

    /**
     * smsRequired and passwordRequired are set only on the OrderException and PaymentException
     * paths, where serverResult stays null; ssn is always filled from the loginBySms answer.
     */
    public class LoginResult {
        public ServerApi.LoginResult serverResult;
        public boolean smsRequired;
        public boolean passwordRequired;
        public String securityKey;
        public String ssn;
    }

    /**
     * Turns any ServerException, including those rethrown after the flags are set, into an error
     * Result that carries its message.
     */
    protected ResultHolder.Result runInBackground(Integer... params){
        try {
            return doLogin();
        } catch (ServerApi.ServerException e) {
            return new ResultHolder.Result().setError(e.getErrorMessage());
        }
    }

    /**
     * Failure chooses onReLogin, onVerifyRequired or onError by the flags. Success chooses
     * onSecurityStep(ssn, 0, -1, key) for SMS, onSecurityStep(ssn, -1, 0, null) for password, or
     * the server's verify values when a password or email is pending, and otherwise
     * onLoginSuccess.
     */
    protected void showLoginResult(ResultHolder.Result result){
        super.onPostExecute(result);
        progressDialog.dismissAllowingStateLoss();

        if (!result.success) {
            if (reLoginRequired) {
                callback.onReLogin(mobile);
            } else if (verifyRequired) {
                callback.onVerifyRequired(mobile);
            } else {
                callback.onError(result.errorMessage);
            }
        } else {
            if ((((LoginResult) result.data).smsRequired)) {
                callback.onSecurityStep(((LoginResult) result.data).ssn, 0, -1, ((LoginResult) result.data).securityKey);
            } else if ((((LoginResult) result.data).passwordRequired)) {
                callback.onSecurityStep(((LoginResult) result.data).ssn, -1, 0, null);
            } else {
                if (((LoginResult) result.data).serverResult.needsPassword() ||
                        ((LoginResult) result.data).serverResult.needsEmail()) {
                    callback.onSecurityStep(((LoginResult) result.data).ssn, ((LoginResult) result.data).serverResult.verifyStatus.needPasswd,
                            ((LoginResult) result.data).serverResult.verifyStatus.needEmail, ((LoginResult) result.data).securityKey);
                } else {
                    // deviceId comes from the loginInfo reloaded in doLogin, which the UI thread
                    // reads after the background work has finished.
                    callback.onLoginSuccess(((LoginResult) result.data).serverResult.displayUsername, loginInfo.deviceId,
                            ((LoginResult) result.data).serverResult.id,
                            ((LoginResult) result.data).serverResult.token,
                            ((LoginResult) result.data).serverResult.nickname,
                            ((LoginResult) result.data).serverResult.avatar
                    );
                }
            }
        }
    }

    /**
     * The cast holds because execute is given an Integer[] through the raw AsyncTask signature.
     */
    @Override
    protected ResultHolder.Result doInBackground(Object[] params) {
        return runInBackground((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showLoginResult((ResultHolder.Result)result);
    }

    /**
     * Runs on the UI thread before doLogin, so serverApi, account and loginInfo are ready; the
     * activity must be a FragmentActivity for the dialog to be shown.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        serverApi = new ServerApi(activity, appId);

        account = new AccountDataManager(activity, appId);
        loginInfo = account.loadDevice();
        progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                                                                      R.id.netease_mpay__login_text, activity.getResources().getString(R.string.netease_mpay__login_login_in_progress), null, false);
        progressDialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
    }

    public interface LoginCallback {
        void onLoginSuccess(String displayUsername, String deviceId, String uid, String token,
                            String nickname, String avatar);

        void onSecurityStep(String ssn, int needPassword, int needEmail, String securityKey);

        void onVerifyRequired(String account);

        void onReLogin(String account);

        void onError(String error);
    }
}
