/*
 * Background check of an account's e-mail security state, run when the user reports that
 * verification is done. onPreExecute shows a progress dialog. doInBackground loads the stored
 * device session and mobile account and asks the server for the status; when the e-mail is active,
 * it logs in if needed and stores the refreshed account. onPostExecute dismisses the dialog and
 * calls exactly one EmailCheckCallback method, and the checkFailed flag set in the background
 * decides which failure callback that is. The activity must be a FragmentActivity.
 */
package com.netease.mpay.login.security;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

public class EmailCheckTask extends AsyncTask<Integer,Integer,ResultHolder.Result>{
    private Activity activity;
    private AccountDataManager accountHelper;
    private ServerApi serverApi;
    private AlertDialogHelper2.AlertFragment progressDialog;
    private String email = null;
    /**
     * Used as an SSN with findMobileAccountBySsn and clearMobileTokenBySsn;
     * VerifyDoneClickListener passes the fragment's ursSsn here.
     */
    private String password;
    /**
     * Sent with loginByMobile and stored with the account; VerifyDoneClickListener passes the
     * fragment's userType.
     */
    private String from;
    private EmailCheckCallback callback;
    /**
     * Set when local data is missing, the account is locked or verification is required;
     * onPostExecute then clears the stored token and calls onVerifyEmail instead of onResendEmail.
     */
    private boolean checkFailed;

    public EmailCheckTask(Activity activity, String email, String password, String from, EmailCheckCallback callback) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.from = from;
        this.callback = callback;
    }

    /**
     * Runs on the worker thread. It returns an error result with no message when local data is
     * incomplete. When the e-mail is not active or absent, it returns the server status without
     * saving. Otherwise it returns the status after saving the refreshed account. Server errors
     * are rethrown for doInBackground to turn into error results.
     */
    private ResultHolder.Result checkEmail() throws ServerApi.ServerException {
        checkFailed = false;
        accountHelper = new AccountDataManager(activity, this.email);
        AccountDataManager.DeviceInfo serverSession = accountHelper.loadDevice();
        AccountDataManager.MobileAccount mobileAccount = accountHelper.findMobileAccountBySsn(this.password);

        // If any piece of the device session is missing, or there is no account for the SSN, the
        // server cannot be queried.
        if (serverSession == null || serverSession.data == null
                || (serverSession.deviceToken == null) || (serverSession.deviceName == null)
                || mobileAccount == null) {
            checkFailed = true;
            return new ResultHolder.Result().setError(null);
        }

        ServerApi.SecurityStatus status;
        try {
            status = serverApi.fetchSecurityStatus(serverSession.deviceName, serverSession.data, mobileAccount.getUrsToken(), mobileAccount.getMobile());
            // Nothing is saved in this case; onPostExecute turns the status into onEmailNotSet or
            // onEmailFailed.
            if (!status.emailActive || status.email == null) {
                return new ResultHolder.Result().setData(status);
            }
        } catch (ServerApi.AccountLockedException e) {
            //账户被锁定
            accountHelper.clearDevice();
            // A locked account loses its stored device and session tokens before the error is
            // passed on.
            accountHelper.clearSessionTokens();
            checkFailed = true;
            throw e;
        } catch (ServerApi.VerificationRequiredException e) {
            checkFailed = true;
            throw e;
        } catch (ServerApi.ServerException e) {
            throw e;
        }

        String id = mobileAccount.uid;
        String token = mobileAccount.sessionToken;
        String nicName = mobileAccount.nickname;
        String avatar = mobileAccount.avatarUrl;
        // Without a stored uid or session token, a mobile login supplies them, together with the
        // nickname and avatar, before saving.
        if (id == null || token == null) {
            try {
                ServerApi.LoginResult resp = serverApi.loginByMobile(serverSession.deviceName,
                        mobileAccount.getUrsSsn(), mobileAccount.getUrsToken(), from);
                id = resp.id;
                token = resp.token;
                nicName = resp.nickname;
                avatar = resp.avatar;
            } catch (ServerApi.AccountLockedException e) {
                //账户被锁定
                accountHelper.clearDevice();
                accountHelper.clearSessionTokens();
                checkFailed = true;
                throw e;
            } catch (ServerApi.ServerException e1) {
                throw e1;
            }
        }
        // The account is re-read by its URS SSN, so the saved record keeps its stored mobile,
        // account, token and expiry values. Identity comes from above and the password and e-mail
        // flags from the server status.
        AccountDataManager.MobileAccount tars = accountHelper.findMobileAccountBySsn(mobileAccount.getUrsSsn());
        accountHelper.saveMobileAccount(
                id,
                token,
                nicName,
                avatar,
                tars.getMobile(),
                tars.getUrsYdAccount(),
                tars.getUrsSsn(),
                tars.getUrsToken(),
                status.passSet,
                status.email == null ? null : status.email,
                status.emailActive,
                tars.getCheckExpireTime(),
                from,
                true,
                true,
                true);

        return new ResultHolder.Result().setData(status);
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... integers) {
        ResultHolder.Result result = null;
        try {
            result = checkEmail();
        } catch (ServerApi.ServerException e) {
            // Every ServerException becomes an error result with its message; checkFailed keeps
            // whatever checkEmail set before the throw.
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        serverApi = new ServerApi(activity, this.email);
        progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog,
                R.id.netease_mpay__login_text,
                activity.getResources().getString(R.string.netease_mpay__login_check_email_in_progress),
                null, false);
        // Shown with state loss allowed; the cast requires a FragmentActivity.
        progressDialog.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        super.onPostExecute(result);
        progressDialog.dismissAllowingStateLoss();

        if (!result.success) {
            if (checkFailed) {
                // accountHelper is always set here, because checkEmail creates it before any path
                // can set checkFailed.
                accountHelper.clearMobileTokenBySsn(password);
                callback.onVerifyEmail(result.errorMessage);
            } else {
                callback.onResendEmail(result.errorMessage);
            }
        } else {
            // On success data is a ServerApi.SecurityStatus. An active e-mail wins, then a missing
            // address; otherwise the address exists but is inactive. For example, emailActive
            // false with an email set gives onEmailFailed.
            if (((ServerApi.SecurityStatus)result.data).emailActive) {
                callback.onEmailSet(((ServerApi.SecurityStatus)result.data).email);
            } else if (((ServerApi.SecurityStatus)result.data).email == null) {
                callback.onEmailNotSet();
            } else {
                callback.onEmailFailed(((ServerApi.SecurityStatus)result.data).email);
            }
        }
    }

    public interface EmailCheckCallback {
        void onEmailSet(String email);

        void onEmailNotSet();

        void onEmailFailed(String email);

        void onVerifyEmail(String message);

        void onResendEmail(String message);
    }
}
