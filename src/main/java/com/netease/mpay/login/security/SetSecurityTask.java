/*
 * Checks whether the current account has both a password and a bound e-mail, and opens the
 * set-security screen if it does not. doInBackground relies on the stored account flags when they
 * already show both; otherwise it fetches the status from the server and stores it. onPreExecute
 * and onPostExecute show and dismiss a progress dialog whose kind depends on mode, so setMode must
 * come before execute. On success the callback hears that the account is ready. On failure a
 * retry/abort dialog appears, and RetrySetSecurityListener copies this task's package-private
 * fields into a new task.
 */
package com.netease.mpay.login.security;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.MpayLoginActivity;
import com.netease.mpay.ResultHolder;
import com.netease.mpay.ServerApi;
import com.netease.mpay.widget.AlertDialogHelper2;
import com.netease.mpay.widget.R;

public class SetSecurityTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
    Activity activity;
    MpayConfig config;
    String userName;
    String userType;
    /**
     * API shows a platform ProgressDialog and sets from_api in the launch arguments; DEFAULT shows
     * a fragment dialog and needs a FragmentActivity.
     */
    SecurityMode mode;
    private AlertDialogHelper2 dialogHelper;
    private ProgressDialog progressDialog;
    private AlertDialogHelper2.AlertFragment progressDialogCompat;
    SetSecurityCallback callback;
    private Resources resources;
    /**
     * Set in doInBackground and read in onPostExecute for the SSN handed to the set-security
     * screen.
     */
    private AccountDataManager.MobileAccount accountInfo;
    /**
     * When null, the set-security screen is started without expecting a result.
     */
    Integer requestCode;

    public SetSecurityTask(Activity activity, MpayConfig config, String userName, String userType, SetSecurityCallback callback) {
        this.activity = activity;
        this.config = config;
        this.userName = userName;
        this.userType = userType;
        this.mode = SecurityMode.DEFAULT;
        this.callback = callback;

        resources = activity.getResources();
        dialogHelper = new AlertDialogHelper2(activity);
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... integers) {
        AccountDataManager accountHelper = new AccountDataManager(activity, this.userName);
        ServerApi serverApi = new ServerApi(activity, this.userName);
        this.accountInfo = AccountDataManager.MobileAccount.fromAccount(accountHelper.getCurrentAccount(userType));
        SecurityStatus securityStatus = new SecurityStatus(accountInfo.getUrsSsn(), accountInfo.hasPassword(), accountInfo.isEmailActivated(), accountInfo.getSecurityEmail());
        // Local flags alone can end the check: a set password plus a bound, non-null e-mail
        // returns without any network call.
        if (securityStatus.pwdSet && securityStatus.emailBound && securityStatus.email != null) {
            return new ResultHolder.Result().setData(securityStatus);
        }

        ResultHolder.Result result = null;
        try {
            AccountDataManager.DeviceInfo serverSession = accountHelper.loadDevice();
            // Without a device session the server cannot be asked. The error result has no
            // message, which does not matter because the failure dialog uses fixed strings.
            if (serverSession == null) {
                return new ResultHolder.Result().setError(null);
            }
            ServerApi.SecurityStatus status = serverApi.fetchSecurityStatus(serverSession.deviceName, serverSession.data, accountInfo.getUrsToken(), accountInfo.getMobile());
            // Stores the server's password and e-mail flags over the stored ones and keeps every
            // other loaded field of the account.
            accountHelper.saveMobileAccount(
                    accountInfo.uid,
                    accountInfo.sessionToken,
                    accountInfo.nickname,
                    accountInfo.avatarUrl,
                    accountInfo.getMobile(),
                    accountInfo.getUrsYdAccount(),
                    accountInfo.getUrsSsn(),
                    accountInfo.getUrsToken(),
                    status.passSet,
                    status.email,
                    status.emailActive,
                    accountInfo.getCheckExpireTime(),
                    this.userType,
                    true,
                    true,
                    true);
            // Wraps the server answer in the package's own SecurityStatus, the type onPostExecute
            // casts result.data to.
            result = new ResultHolder.Result().setData(new SecurityStatus(
                    status.ssn,
                    status.passSet,
                    status.emailActive,
                    status.email));
        } catch (ServerApi.VerificationRequiredException e) {
            // Clears the stored URS token of the account before reporting the verification error.
            accountHelper.clearMobileTokenBySsn(accountInfo.getUrsSsn());
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        } catch (ServerApi.ServerException e) {
            // Every other server error becomes an error result; onPostExecute never shows its
            // message.
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        }

        return result;
    }

    /**
     * Returns this for chaining, as RetrySetSecurityListener uses it; it must precede execute
     * because onPreExecute already switches on mode.
     */
    public SetSecurityTask setMode(SecurityMode mode) {
        this.mode = mode;
        return this;
    }

    public SetSecurityTask setRequestCode(Integer code) {
        this.requestCode = code;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Each mode creates only its own dialog, and onPostExecute dismisses the one that matches
        // the same mode.
        switch (mode) {
            case API:
                progressDialog = ProgressDialog.show(activity,
                        null,
                        resources.getString(R.string.netease_mpay__login_check_security_in_progress));
                break;
            case DEFAULT:
                progressDialogCompat = AlertDialogHelper2.AlertFragment.newInstance(
                        R.layout.netease_mpay__login_progress_dialog,
                        R.id.netease_mpay__login_text,
                        resources.getString(R.string.netease_mpay__login_check_security_in_progress),
                        null, false);
                progressDialogCompat.showAllowStateLoss(((FragmentActivity) activity).getSupportFragmentManager(), "progress_dialog");
                break;
        }
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        super.onPostExecute(result);

        switch (mode) {
            case API:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
            case DEFAULT:
                if (progressDialogCompat != null) {
                    progressDialogCompat.dismiss();
                    progressDialogCompat = null;
                }
                break;
        }

        // On failure the fixed dialog offers retry, which starts a fresh task, or abort, which
        // does nothing further.
        if (result.success == false) {
            dialogHelper.showDialog(
                    resources.getString(R.string.netease_mpay__login_mobile_get_security_state_failed),
                    resources.getString(R.string.netease_mpay__login_login_failed_login_act_refresh),
                    new RetrySetSecurityListener(this),
                    resources.getString(R.string.netease_mpay__login_points_failed_get_session_act_abort),
                    new IgnoreClickListener(this),
                    false);
        } else if (((SecurityStatus) result.data).isComplete()) {
            callback.onSecurityReady();
        } else {
            // When the status is incomplete, the set-security screen receives the account, config
            // and 0/-1 codes. For example, a set password with an unbound e-mail gives pwd_status
            // 0 and email_status -1.
            Bundle args = new Bundle();
            args.putString("actions", "prepay_set_security");
            args.putInt("email_status", ((SecurityStatus) result.data).emailBound ? 0 : -1);
            args.putString("urs_ssn", accountInfo.getUrsSsn());
            args.putString("game_id", userName);
            args.putString("user_type", userType);
            args.putSerializable("mpay_config", config);
            args.putInt("pwd_status", ((SecurityStatus) result.data).pwdSet ? 0 : -1);
            args.putString("email", ((SecurityStatus) result.data).email);
            args.putBoolean("from_api", mode == SecurityMode.API);
            Intent intent = MpayLoginActivity.getLaunchIntent(activity, "set_security", args);
            // With a request code the calling activity gets the outcome through onActivityResult.
            if (requestCode != null) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public enum SecurityMode {
        DEFAULT,
        API
    }

    public interface SetSecurityCallback {
        void onSecurityReady();
    }
}
