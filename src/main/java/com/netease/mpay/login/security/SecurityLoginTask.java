package com.netease.mpay.login.security;

import android.app.Activity;
import android.os.AsyncTask;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;

/**
 * Background task that reports the security status of one stored account, passing it to the
 * callback on the UI thread.
 */
public class SecurityLoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {

    private String gameId;
    private String ursSsn;
    private Activity activity;
    private LoginResultCallback callback;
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

    /**
     * Uses the stored status when the password is set, the account is active and a security email
     * is known. Otherwise it asks the server and saves the server's answer back into the stored
     * account.
     */
    private ResultHolder.Result loginInBackground(Integer... params) {
        ResultHolder.Result result;
        ServerApi api = new ServerApi(activity, gameId);
        AccountDataManager accountDataManager = new AccountDataManager(activity, gameId);
        AccountDataManager.MobileAccount account = AccountDataManager.MobileAccount.parseMobileAccount(accountDataManager.findLoginAccount(ursSsn));
        SecurityStatus status = new SecurityStatus(account.getSsn(), account.getPassSet(), account.isActive(), account.getSecuEmail());
        // Only a fully set-up account skips the network. Any missing part triggers a fresh server
        // query.
        if (status.passSet && status.active && status.secuEmail != null) {
            result = new ResultHolder.Result().setData(status);
        } else {
            try {
                AccountDataManager.ServerSession session = accountDataManager.loadDeviceInfo();
                ServerApi.SecurityStatus remoteStatus = api.getSecurityStatus(session.ydAccount,
                        session.key, account.getToken(), account.getSessionId());
                // Keeps every stored field of the account and replaces only passSet, secuEmail and
                // active with the server's values.
                accountDataManager.saveMobileAccount(account.accountSsn, account.accountToken, account.tokenExpires, account.accountSessionId, account.getSessionId(), account.getUserId(),
                        account.getSsn(), account.getToken(), remoteStatus.passSet, remoteStatus.secuEmail, remoteStatus.active,
                        account.getPassword(), ursSsn, true, true, true);

                result = new ResultHolder.Result().setData(new SecurityStatus(remoteStatus.ssn,
                        remoteStatus.passSet, remoteStatus.active, remoteStatus.secuEmail));
            } catch (ServerApi.VerificationRequiredException e) {
                accountDataManager.getPayToken(account.getSsn());
                sessionExpired = true;
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            } catch (ServerApi.ServerException e) {
                result = new ResultHolder.Result().setError(e.getErrorMessage());
            }
        }
        return result;
    }

    /**
     * Runs on the UI thread. Nothing is delivered once the activity is gone or finishing.
     */
    private void handleResult(ResultHolder.Result result) {
        super.onPostExecute(result);
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Plain server errors reach neither callback method. Only the
        // VerificationRequiredException path calls onFailed.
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
