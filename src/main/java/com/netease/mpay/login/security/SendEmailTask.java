/*
 * Binds a security email to the mobile account on a background thread while a progress dialog is
 * shown, then reports the outcome through SendEmailCallback. onPreExecute builds the server API
 * and shows the dialog. sendEmail checks the stored device and account, calls the server and, on
 * success, saves the account with the new email. handleResult closes the dialog and picks one
 * callback method. Three flags, set in the background just before an exception is rethrown, tell
 * handleResult which failure occurred.
 */
package com.netease.mpay.login.security;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

public class SendEmailTask extends AsyncTask<Integer, Void, ResultHolder.Result> {


    private Activity activity;

    private Resources resources;
    private String gameId;
    private String ursSsn;
    private String email;
    private String userType;
    private ServerApi serverApi;
    private AccountDataManager accountManager;
    private AccountDataManager.MobileAccount accountInfo;
    private SendEmailCallback callback;
    private AlertDialogHelper2.AlertFragment progressDialog;
    /**
     * loginFailed, sessionExpired and emailNotBound are reset at the start of each run, and at
     * most one is set; handleResult checks them in this order.
     */
    private boolean loginFailed;
    private boolean sessionExpired;
    private boolean emailNotBound;

    public SendEmailTask(Activity activity, String gameId, String ursSsn, String email, String userType, SendEmailCallback callback) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.gameId = gameId;
        this.userType = userType;
        this.ursSsn = ursSsn;
        this.email = email;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        serverApi = new ServerApi(activity, gameId);
        progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                R.id.netease_mpay__login_text, resources.getString(R.string.netease_mpay__login_sent_email_in_progress), null,
                false);
        // The activity passed in must be a FragmentActivity, or this cast throws
        // ClassCastException.
        progressDialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        ResultHolder.Result result;
        try {
            result = sendEmail();
        } catch (ServerApi.ServerException e) {
            // Exceptions rethrown by sendEmail land here after their flag is already set, so the
            // flag survives into handleResult alongside the error message.
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        handleResult(result);
    }

    private ResultHolder.Result sendEmail() throws ServerApi.ServerException {
        ResultHolder.Result result;
        loginFailed = false;
        sessionExpired = false;
        emailNotBound = false;

        accountManager = new AccountDataManager(activity, gameId);
        AccountDataManager.DeviceInfo sessionInfo = accountManager.loadDevice();
        accountInfo = accountManager.findMobileAccountBySsn(ursSsn);
        // Any missing piece of the stored device, or a missing account, counts as not logged in,
        // and no request is made.
        if (sessionInfo == null
                || sessionInfo.data == null
                || sessionInfo.deviceId == null
                || sessionInfo.deviceName == null
                || accountInfo == null) {
            loginFailed = true;
            result = new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_mobile_err_no_login));
        } else {
            try {
                serverApi.bindSecurityEmail(sessionInfo.deviceName, sessionInfo.data, accountInfo.getUrsToken(),
                        email, accountInfo.getMobile());
            } catch (ServerApi.AccountLockedException e) {
                accountManager.clearDevice();
                accountManager.clearSessionTokens();
                loginFailed = true;
                throw e;
            } catch (ServerApi.VerificationRequiredException e) {
                loginFailed = true;
                throw e;
            } catch (ServerApi.InvalidCredentialException e) {
                accountManager.clearMobileTokenBySsn(ursSsn);
                emailNotBound = true;
                throw e;
            } catch (ServerApi.EmailBoundException e) {
                sessionExpired = true;
                throw e;
            } catch (ServerApi.ServerException e) {
                throw e;
            }
            // The account is read again after the request and saved with the new email, keeping
            // its other values; userType goes in the slot after the check expiry time.
            AccountDataManager.MobileAccount remoteAccount = accountManager.findMobileAccountBySsn(accountInfo.getUrsSsn());
            accountManager.saveMobileAccount(remoteAccount.uid, remoteAccount.sessionToken, remoteAccount.nickname, remoteAccount.avatarUrl, remoteAccount.getMobile(), remoteAccount.getUrsYdAccount(), remoteAccount.getUrsSsn(),
                    remoteAccount.getUrsToken(), remoteAccount.hasPassword(), email, remoteAccount.isEmailActivated(), remoteAccount.getCheckExpireTime(), userType, true, true, true);
            // Success carries no data, and onSendSuccess receives the email this task was created
            // with.
            result = new ResultHolder.Result().setData(null);
        }

        return result;
    }

    private void handleResult(ResultHolder.Result result) {
        super.onPostExecute(result);
        // The dialog is closed first on every outcome, before any callback runs.
        progressDialog.dismissAllowingStateLoss();
        if (!result.success) {
            if (loginFailed) {
                // The token for ursSsn is cleared for every login failure, including the
                // missing-device case; accountManager is always set by then, since sendEmail
                // assigns it first.
                accountManager.clearMobileTokenBySsn(ursSsn);
                callback.onVerifyEmail(result.errorMessage);
            } else if (sessionExpired) {
                callback.onEmailRejected(result.errorMessage);
            } else if (emailNotBound) {
                // accountInfo is non-null here because this flag is only set after the account
                // check passed; the mobile number, not the error text, is passed on.
                callback.onEmailLimit(accountInfo.getMobile());
            } else {
                callback.onSendError(result.errorMessage);
            }
        } else {
            callback.onSendSuccess(email);
        }
    }

    public interface SendEmailCallback {
        void onVerifyEmail(String errMsg);

        void onEmailLimit(String errMsg);

        void onSendSuccess(String verifyCode);

        void onEmailRejected(String errMsg);

        void onSendError(String errMsg);
    }
}
