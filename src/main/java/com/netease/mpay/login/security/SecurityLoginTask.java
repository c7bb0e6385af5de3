/*
 * Works out an account's security status (password set, email bound, email address) on a
 * background thread and hands it to a callback on the UI thread. It first relies on the locally
 * stored account. Only when something is missing does it ask the server, using the stored device
 * plus the account's token and mobile, and then save the answer back locally. doInBackground and
 * onPostExecute only delegate to loginInBackground and handleResult. The sessionExpired field
 * carries the kind of failure from the one to the other.
 */
package com.netease.mpay.login.security;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;

public class SecurityLoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {

    private String gameId;
    private String ursSsn;
    private Activity activity;
    private LoginResultCallback callback;
    /**
     * Set during the background run when the user must log in again; it is what makes handleResult
     * call onFailed.
     */
    private boolean sessionExpired;

    public SecurityLoginTask(Activity activity,
                             String gameId,
                             String ursSsn,
                             LoginResultCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.ursSsn = ursSsn;
        this.callback = callback;
        sessionExpired = false;
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        return loginInBackground(params);
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        handleResult(result);
    }

    private ResultHolder.Result loginInBackground(Integer... params) {
        ResultHolder.Result result;
        ServerApi api = new ServerApi(activity, gameId);
        AccountDataManager accountDataManager = new AccountDataManager(activity, gameId);
        // The cached account for ursSsn supplies the local status, and the token and mobile used
        // for the server call.
        AccountDataManager.MobileAccount account = AccountDataManager.MobileAccount.fromAccount(accountDataManager.getCurrentAccount(ursSsn));
        SecurityStatus status = new SecurityStatus(account.getUrsSsn(), account.hasPassword(), account.isEmailActivated(), account.getSecurityEmail());
        // Only a complete local status skips the network. For example, password set and email
        // bound but a null address still goes to the server.
        if (status.pwdSet && status.emailBound && status.email != null) {
            result = new ResultHolder.Result().setData(status);
        } else {
            try {
                AccountDataManager.DeviceInfo session = accountDataManager.loadDevice();
                // Without a stored device the user logs in again, as on an expired session.
                if (session == null) {
                    sessionExpired = true;
                    return new ResultHolder.Result().setError(null);
                }
                // Identifies the request by the stored device name and data plus the account's
                // token and mobile.
                ServerApi.SecurityStatus remoteStatus = api.fetchSecurityStatus(session.deviceName,
                        session.data, account.getUrsToken(), account.getMobile());
                // Saves the server's password flag, email and activation flag over the local ones
                // and keeps the rest of the cached account.
                accountDataManager.saveMobileAccount(account.uid, account.sessionToken, account.nickname, account.avatarUrl, account.getMobile(), account.getUrsYdAccount(),
                        account.getUrsSsn(), account.getUrsToken(), remoteStatus.passSet, remoteStatus.email, remoteStatus.emailActive,
                        account.getCheckExpireTime(), ursSsn, true, true, true);

                // The returned status takes its ssn from the server reply, not from the local
                // account.
                result = new ResultHolder.Result().setData(new SecurityStatus(remoteStatus.ssn,
                        remoteStatus.passSet, remoteStatus.emailActive, remoteStatus.email));
            } catch (ServerApi.VerificationRequiredException e) {
                // Drops the stored token for this ssn and marks the session expired, so
                // handleResult sends the caller to onFailed.
                accountDataManager.clearMobileTokenBySsn(account.getUrsSsn());
                sessionExpired = true;
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.ServerException e) {
                // Other server errors only carry their message, and with sessionExpired false,
                // handleResult calls neither callback method.
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }
        return result;
    }

    private void handleResult(ResultHolder.Result result) {
        super.onPostExecute(result);
        // Results that arrive after the activity is gone or finishing are dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // On success the data is a SecurityStatus, whether it came from the local branch or the
        // server branch.
        if (result.success) {
            callback.onResult((SecurityStatus) result.data);
        } else if (sessionExpired) {
            callback.onFailed();
        }
    }

    public interface LoginResultCallback {
        void onResult(SecurityStatus status);
        void onFailed();
    }
}
