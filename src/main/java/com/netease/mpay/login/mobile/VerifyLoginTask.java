/*
 * Checks on a background thread whether the stored mobile account for a token can still log in,
 * with a progress dialog shown meanwhile. onPreExecute creates and shows the dialog.
 * doInBackground runs verifyLogin and turns any ServerException into an error result.
 * onPostExecute dismisses the dialog and acts on the outcome. The failed flag, set in verifyLogin
 * and read in onPostExecute, separates account-specific failures, which clear the cached mobile
 * token and notify the callback, from general errors, which offer a retry dialog.
 */
package com.netease.mpay.login.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.AmountUtil;
import com.netease.mpay.widget.ProgressDialog2;
import com.netease.mpay.widget.R;

public class VerifyLoginTask extends AsyncTask<Integer, Void, ResultHolder.Result> {

    Activity activity;
    String userName;
    private Resources resources;
    private ServerApi serverApi;
    private AccountDataManager loginApi;
    private AlertDialogHelper2 dialogHelper;
    private AccountDataManager.MobileAccount account;
    private ProgressDialog2 progressDialog;
    String token;
    VerifyCallback callback;

    /**
     * True only when one of the five specific exceptions was caught. It also means loginApi and
     * account were assigned, since those catches can only run after both.
     */
    private boolean failed;

    static public interface VerifyCallback {
        void onFailed();
    }

    public VerifyLoginTask(Activity activity, String userName, String token, VerifyCallback callback) {
        this.activity = activity;
        this.userName = userName;
        this.token = token;
        this.callback = callback;
        resources = activity.getResources();
        dialogHelper = new AlertDialogHelper2(activity);
        serverApi = new ServerApi(activity, userName);
    }

    /**
     * doInBackground catches only ServerException, so every type in this throws clause must extend
     * it.
     */
    private ResultHolder.Result verifyLogin() throws ServerApi.AccountLockedException, ServerApi.VerificationRequiredException, ServerApi.SmsCodeException, ServerApi.MobileUnavailableException, ServerApi.InvalidCredentialException, ServerApi.ServerException {
        ResultHolder.Result result = null;
        // Reset on each call, so an earlier run's failure cannot carry into this result.
        failed = false;

        loginApi = new AccountDataManager(activity, userName);
        AccountDataManager.DeviceInfo session = loginApi.loadDevice();
        AccountDataManager.Account cache = loginApi.getCurrentAccount(token);
        account = AccountDataManager.MobileAccount.fromAccount(cache);

        // Any missing device or account piece gives an error result without contacting the server.
        // failed stays false, so onPostExecute shows the retry dialog.
        if (session == null || session.deviceToken == null || session.deviceName == null || account == null || account.getUrsToken() == null) {
            result = new ResultHolder.Result().setError(resources.getString(R.string.netease_mpay__login_login_failed_login_doesnot_exist));
        } else {
            try {
                ServerApi.YdAccountInfo ydAccountInfo = serverApi.loginByToken(session.deviceName, session.data, account.getUrsToken(), account.getMobile());

                // If the server returns a different account, the stored login for this token is
                // refreshed and the result carries the masked account with success true. A match
                // returns VerifyResult(), whose success is false.
                if (!ydAccountInfo.ydAccount.equals(account.getUrsYdAccount())) {
                    AccountDataManager tempDm = new AccountDataManager(activity, userName);
                    tempDm.refreshLoginAccount(account.accountName, account.type, token);
                    String message = AmountUtil.maskAccount(ydAccountInfo.ydAccount);
                    result = new ResultHolder.Result().setData(new VerifyResult(message));
                } else {
                    result = new ResultHolder.Result().setData(new VerifyResult());
                }
            } catch (ServerApi.AccountLockedException e) {
                // A locked account also wipes the stored device and session tokens before
                // rethrowing.
                loginApi.clearDevice();
                loginApi.clearSessionTokens();
                failed = true;
                throw e;
            } catch (ServerApi.VerificationRequiredException e) {
                failed = true;
                throw e;
            } catch (ServerApi.SmsCodeException e) {
                failed = true;
                throw e;
            } catch (ServerApi.MobileUnavailableException e) {
                // These two catches clear the mobile token by ssn; onPostExecute then also clears
                // it by mobile number.
                loginApi.clearMobileTokenBySsn(account.getUrsSsn());
                failed = true;
                throw e;
            } catch (ServerApi.InvalidCredentialException e) {
                loginApi.clearMobileTokenBySsn(account.getUrsSsn());
                failed = true;
                throw e;
            } catch (ServerApi.ServerException e) {
                // Plain server errors leave failed false and lead to the retry dialog.
                throw e;
            }
        }

        return result;
    }

    private void finishWithResult(String message) {
        // Only a live activity is finished. Result code 8 and extra key "10" carry the message
        // back to the caller.
        if (activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("10", message);
            data.putExtras(bundle);
            activity.setResult(8, data);
            activity.finish();
        }
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... params) {
        ResultHolder.Result result;

        try {
            result = verifyLogin();
        } catch (ServerApi.ServerException e) {
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        // progressDialog is created in onPreExecute, so the task must be started through execute.
        progressDialog.dismiss();
        super.onPostExecute(result);

        if (result.success) {
            VerifyResult data = (VerifyResult)result.data;
            // When the server account matched, data.success is false and nothing happens after the
            // dialog closes.
            if (data.success) {
                finishWithResult(data.message);
            }
        } else if (failed) {
            loginApi.clearMobileTokenByMobile(account.getMobile());
            callback.onFailed();
        }else {
            // The refresh button is wired to RetryClickListener and the abort button to
            // ReturnClickListener, each given this task.
            dialogHelper.showDialog(
                    resources.getString(R.string.netease_mpay__login_mobile_get_account_state_failed),
                    resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                    new RetryClickListener(VerifyLoginTask.this),
                    resources.getString(R.string.netease_mpay__login_points_failed_get_session_act_abort),
                    new ReturnClickListener(VerifyLoginTask.this), false);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = ProgressDialog2.create(
                activity,
                R.layout.netease_mpay__login_progress_dialog,
                R.id.netease_mpay__login_text,
                resources.getString(R.string.netease_mpay__login_verify_login_in_progress), false);
        progressDialog.show();
    }

    /**
     * success marks a server account that differed from the stored one, and message then holds its
     * masked form. The no-arg constructor leaves success false and message null.
     */
    public class VerifyResult {
        boolean success;
        String message;

        public VerifyResult() {
            success = false;
            message = null;
        }

        public VerifyResult(String message) {
            success = true;
            this.message = message;
        }
    }
}
