/*
 * Logs a stored mobile account back in on a background thread and reports the outcome to a
 * LoginResultListener. onPreExecute may show a progress dialog, doInBackground runs login(), and
 * onPostExecute dismisses the dialog and chooses one listener method. login() first checks the
 * cached credentials with the server. It then refreshes the session token when it is missing or
 * past its verify time; otherwise it refreshes only the profile. Boolean flags set inside login()
 * before an exception is rethrown tell onPostExecute the kind of failure, because an error result
 * keeps only a message.
 */
package com.netease.mpay.login.mobile;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ProgressDialog2;
import com.netease.mpay.widget.R;

import java.util.Date;

public class MobileLoginTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
    private String accountKey;
    /**
     * These failure flags are reset at the start of login() and read only in onPostExecute, which
     * checks captchaRequired, then accountLocked, then networkFailed.
     */
    private boolean accountLocked;
    private boolean captchaRequired;
    private Context context;
    private String deviceId;
    private ProgressDialog2 loginDialog;
    private boolean networkFailed;
    private byte[] password;
    private ServerApi serverApi;
    /**
     * This flag works apart from the others. On failure it makes onPostExecute clear the stored
     * mobile token keyed by deviceId before any callback runs.
     */
    private boolean sessionExpired;
    private boolean showProgress;
    private String token;
    private AccountDataManager store;
    private String userName;
    private LoginResultListener listener = null;
    private String verifyCode = null;
    private Resources res = null;

    public interface LoginResultListener {
        void onAccountLoaded(AccountDataManager.MobileAccount mobileAccount);

        void onNeedSmsVerify(String str);

        void onLoginDetails(String str, String str2, int i, int i2, int i3, String str3);

        void onAccountLocked(String str);

        void onError(String str);
    }

    /**
     * The success payload of login(). needBind and needCaptcha mark steps that still end as a
     * successful result. tokenInfo stays null when the cached token was fresh.
     */
    public class LoginResult {
        public String loginToken;
        public ServerApi.VerifyStatus tokenInfo;
        public boolean needCaptcha = false;
        public boolean needBind = false;
    }

    public MobileLoginTask(Context context2, String appId2, byte[] password2, String userName2, String token2, String accountKey2, String deviceId2, String verifyCode2, boolean showProgress2, LoginResultListener listener2) {
        this.context = context2;
        this.store = new AccountDataManager(context2, appId2);
        this.res = context2.getResources();
        this.password = password2;
        this.userName = userName2;
        this.token = token2;
        this.accountKey = accountKey2;
        this.deviceId = deviceId2;
        this.verifyCode = verifyCode2;
        this.showProgress = showProgress2;
        this.listener = listener2;
        this.serverApi = new ServerApi(context2, appId2);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // loginDialog exists only when showProgress is true, and onPostExecute guards its dismiss
        // with the same flag.
        if (this.showProgress) {
            this.loginDialog = ProgressDialog2.create(this.context, R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, this.res.getString(R.string.netease_mpay__login_login_in_progress), false);
            this.loginDialog.show();
        }
    }

    private ResultHolder.Result login() throws ServerApi.ServerException {
        this.sessionExpired = false;
        this.captchaRequired = false;
        this.accountLocked = false;
        this.networkFailed = false;
        AccountDataManager.MobileAccount accountInfo = this.store.findMobileAccountBySsn(this.accountKey);
        ResultHolder.Result r;
        // All four inputs must be non-null and an account must be stored under accountKey.
        // Otherwise no request is made and the result carries the "login does not exist" error
        // string.
        if (this.password != null && this.userName != null && this.token != null && this.accountKey != null && accountInfo != null) {
            try {
                // This call confirms the credentials and returns the yd account. It is stored on
                // the in-memory accountInfo both formatted and raw, and the later saves write it
                // to the store.
                ServerApi.YdAccountInfo info = this.serverApi.loginByToken(this.userName, this.password, this.token, this.deviceId);
                accountInfo.setMobile(AmountUtil.format(info.ydAccount));
                accountInfo.setUrsYdAccount(info.ydAccount);
            } catch (ServerApi.AccountLockedException e) {
                this.store.clearDevice();
                this.store.clearSessionTokens();
                this.sessionExpired = true;
                throw e;
            } catch (ServerApi.VerificationRequiredException e) {
                this.sessionExpired = true;
                throw e;
            } catch (ServerApi.SmsCodeException e) {
                this.networkFailed = true;
                throw e;
            } catch (ServerApi.MobileUnavailableException e) {
                this.store.clearMobileTokenBySsn(this.accountKey);
                this.captchaRequired = true;
                throw e;
            } catch (ServerApi.InvalidCredentialException e) {
                this.store.clearMobileTokenBySsn(this.accountKey);
                this.accountLocked = true;
                throw e;
            }
            LoginResult lr = new LoginResult();
            // The cached token is missing or its verify status has expired: refresh it.
            if (accountInfo.sessionToken == null || !accountInfo.flagTwo || accountInfo.getCheckExpireTime() <= new Date().getTime()) {
                // This is a nested try. The inner catches save the mobile data with verifyCode and
                // rethrow, and the outer catches then map the exception. PaymentException and
                // OrderException end as successful results with needCaptcha or needBind set; the
                // others rethrow.
                try {
                    try {
                        // With a non-null token and flagTwo set, the outer test passes only when
                        // the expiry has passed, so only the verify status is fetched again.
                        // Otherwise a full mobile login returns a new uid and token.
                        if (accountInfo.sessionToken != null && accountInfo.flagTwo) {
                            if (accountInfo.getCheckExpireTime() <= new Date().getTime()) {
                                ServerApi.VerifyStatus vs = this.serverApi.fetchVerifyStatus(accountInfo.uid, accountInfo.sessionToken, this.verifyCode);
                                // The next check time is now plus nextVerify seconds, in
                                // milliseconds. For example, nextVerify 600 at time T gives T +
                                // 600000. The 1000L keeps the product in long arithmetic.
                                this.store.saveMobileAccount(accountInfo.uid, accountInfo.sessionToken, accountInfo.nickname, accountInfo.avatarUrl, accountInfo.getMobile(), accountInfo.getUrsYdAccount(), accountInfo.getUrsSsn(), accountInfo.getUrsToken(), accountInfo.hasPassword(), accountInfo.getSecurityEmail(), accountInfo.isEmailActivated(), new Date().getTime() + vs.nextVerify * 1000L, this.verifyCode, true, true, true);
                                lr.tokenInfo = vs;
                            }
                        } else {
                            ServerApi.LoginResult info2 = this.serverApi.loginByMobile(this.userName, this.accountKey, this.token, this.verifyCode);
                            this.store.saveMobileAccount(info2.id, info2.token, info2.nickname, info2.avatar, accountInfo.getMobile(), accountInfo.getUrsYdAccount(), accountInfo.getUrsSsn(), accountInfo.getUrsToken(), accountInfo.hasPassword(), accountInfo.getSecurityEmail(), accountInfo.isEmailActivated(), new Date().getTime() + info2.verifyStatus.nextVerify * 1000L, this.verifyCode, true, true, true);
                            lr.tokenInfo = info2.verifyStatus;
                        }
                        // When the status asks for email, loginToken carries the account's email
                        // from the security status.
                        if (lr.tokenInfo.needsEmail()) {
                            lr.loginToken = this.serverApi.fetchSecurityStatus(this.userName, this.password, this.token, this.deviceId).email;
                        }
                        // A successful refresh returns here, so the profile refresh below runs
                        // only when the cached token was still valid.
                        return new ResultHolder.Result().setData(lr);
                    } catch (ServerApi.SmsCodeException e) {
                        this.store.saveMobileAccount(accountInfo.getMobile(), accountInfo.getUrsYdAccount(), accountInfo.getUrsSsn(), accountInfo.getUrsToken(), this.verifyCode);
                        throw e;
                    } catch (ServerApi.PaymentException e) {
                        this.store.saveMobileAccount(accountInfo.getMobile(), accountInfo.getUrsYdAccount(), accountInfo.getUrsSsn(), accountInfo.getUrsToken(), this.verifyCode);
                        throw e;
                    } catch (ServerApi.OrderException e) {
                        // The email is fetched before the rethrow so that loginToken is already
                        // set when the outer catch returns needBind.
                        lr.loginToken = this.serverApi.fetchSecurityStatus(this.userName, this.password, this.token, this.deviceId).email;
                        this.store.saveMobileAccount(accountInfo.getMobile(), accountInfo.getUrsYdAccount(), accountInfo.getUrsSsn(), accountInfo.getUrsToken(), this.verifyCode);
                        throw e;
                    }
                } catch (ServerApi.AccountLockedException e) {
                    this.store.clearDevice();
                    this.store.clearSessionTokens();
                    throw e;
                } catch (ServerApi.SmsCodeException e) {
                    this.networkFailed = true;
                    throw e;
                } catch (ServerApi.PaymentException e) {
                    // These two exceptions are not errors at this point. Each produces a
                    // successful result that onPostExecute turns into a captcha step or a bind
                    // step.
                    lr.needCaptcha = true;
                    return new ResultHolder.Result().setData(lr);
                } catch (ServerApi.OrderException e) {
                    lr.needBind = true;
                    return new ResultHolder.Result().setData(lr);
                } catch (ServerApi.MobileUnavailableException e) {
                    this.store.clearMobileTokenBySsn(this.accountKey);
                    this.captchaRequired = true;
                    throw e;
                } catch (ServerApi.InvalidCredentialException e) {
                    this.store.clearMobileTokenBySsn(this.accountKey);
                    this.accountLocked = true;
                    throw e;
                }
            }
            String nickname = accountInfo.nickname;
            String avatar = accountInfo.avatarUrl;
            try {
                ServerApi.UserProfile profile = this.serverApi.fetchUserProfile(accountInfo.uid, this.store.loadDevice().deviceId, accountInfo.sessionToken);
                nickname = profile.nickname;
                // The profile fields replace the cached ones only when the whole fetch succeeds.
                avatar = profile.avatar;
            } catch (Exception e) {
                // Keep the cached profile when the refresh fails.
            }
            // The account is saved back with its existing expiry time, so only the nickname and
            // avatar can change here. tokenInfo stays null, which onPostExecute treats as needing
            // no further step.
            this.store.saveMobileAccount(accountInfo.uid, accountInfo.sessionToken, nickname, avatar, accountInfo.getMobile(), accountInfo.getUrsYdAccount(), accountInfo.getUrsSsn(), accountInfo.getUrsToken(), accountInfo.hasPassword(), accountInfo.getSecurityEmail(), accountInfo.isEmailActivated(), accountInfo.getCheckExpireTime(), this.verifyCode, true, true, true);
            r = new ResultHolder.Result().setData(lr);
        } else {
            r = new ResultHolder.Result().setError(this.res.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        }
        return r;
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        ResultHolder.Result r;
        try {
            // Any ServerException that escapes login() becomes an error result holding its
            // message. The flags set before the rethrow remain for onPostExecute.
            r = login();
        } catch (ServerApi.ServerException e) {
            r = new ResultHolder.Result().setError(e.getErrorMessage());
        }
        return r;
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        if (this.showProgress) {
            this.loginDialog.dismiss();
        }
        super.onPostExecute(result);
        // Failures are resolved in a fixed order: captchaRequired leads to SMS verify, then
        // accountLocked, then networkFailed; if no flag is set, the plain error message goes to
        // onError.
        if (!result.success) {
            if (this.sessionExpired) {
                this.store.clearMobileTokenByMobile(this.deviceId);
            }
            if (this.captchaRequired) {
                this.listener.onNeedSmsVerify(this.deviceId);
            } else if (this.accountLocked) {
                this.listener.onAccountLocked(this.deviceId);
            } else if (this.networkFailed) {
                // The three ints mark the step needed with -1. Here it is the first position;
                // needCaptcha uses the second and needBind the third, so needBind gives (0, 0, -1,
                // loginToken).
                this.listener.onLoginDetails(this.deviceId, this.accountKey, -1, 0, 0, null);
            } else {
                this.listener.onError(result.errorMessage);
            }
        } else if (((LoginResult) result.data).needBind) {
            this.listener.onLoginDetails(this.deviceId, this.accountKey, 0, 0, -1, ((LoginResult) result.data).loginToken);
        } else if (((LoginResult) result.data).needCaptcha) {
            this.listener.onLoginDetails(this.deviceId, this.accountKey, 0, -1, 0, null);
        } else if (((LoginResult) result.data).tokenInfo == null || (!((LoginResult) result.data).tokenInfo.needsSms() && !((LoginResult) result.data).tokenInfo.needsEmail() && !((LoginResult) result.data).tokenInfo.needsPassword())) {
            this.listener.onAccountLoaded(this.store.findMobileAccountBySsn(this.accountKey));
        } else {
            // The verify status's own values and the email token are passed through.
            this.listener.onLoginDetails(this.deviceId, this.accountKey, ((LoginResult) result.data).tokenInfo.needSms, ((LoginResult) result.data).tokenInfo.needPasswd, ((LoginResult) result.data).tokenInfo.needEmail, ((LoginResult) result.data).loginToken);
        }
    }
}
