/*
 * Requests an SMS verification code for one phone number on a background thread. If the cached
 * device record is incomplete, it registers the device first. onPreExecute builds the server
 * client and store, loads the cached device and shows a progress dialog unless silent. sendSms()
 * registers or re-saves the device, then requests the code. onPostExecute uses the rateLimited and
 * requestFailed flags, or the returned sent flag, to choose one SmsCallback method.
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

public class MobileSmsTask extends AsyncTask<Integer, Integer, ResultHolder.Result> {
    private String appId = null;
    private Activity activity = null;
    private SmsCallback callback = null;
    private AccountDataManager.DeviceInfo cachedInfo = null;
    private String phone = null;
    private AlertDialogHelper2.AlertFragment progressDialog;
    /**
     * These flags are reset in sendSms() and set just before an exception is rethrown. They
     * survive into onPostExecute, where requestFailed is checked before rateLimited.
     */
    private boolean rateLimited;
    private boolean requestFailed;
    private ServerApi serverApi;
    private boolean silent;
    private AccountDataManager store;

    public interface SmsCallback {
        void onSmsSent();

        void onSmsError(String phone);

        void onCodeSent(String phone, String smsCode, String smsNumber);

        void onRateLimited(String phone);

        void onRequestFailed(String str);
    }

    public MobileSmsTask(Activity activity2, String appId2, String phone2, boolean silent2, SmsCallback callback2) {
        this.activity = activity2;
        this.appId = appId2;
        this.phone = phone2;
        this.silent = silent2;
        this.callback = callback2;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.serverApi = new ServerApi(this.activity, this.appId);
        this.store = new AccountDataManager(this.activity, this.appId);
        this.cachedInfo = this.store.loadDevice();
        if (!this.silent) {
            this.progressDialog = AlertDialogHelper2.AlertFragment.newInstance(R.layout.netease_mpay__login_progress_dialog, R.id.netease_mpay__login_text, this.activity.getResources().getString(R.string.netease_mpay__login_mobile_send_sms_in_progress), null, false);
            // When not silent, the activity must be a FragmentActivity or this cast throws. State
            // loss is allowed so the dialog can be shown and dismissed after the activity state
            // has been saved.
            this.progressDialog.showAllowStateLoss(((FragmentActivity) this.activity).getSupportFragmentManager(), "progress_dialog");
        }
    }

    private ResultHolder.Result sendSms() throws ServerApi.ServerException {
        ServerApi.SmsSendResult smsResult;
        this.requestFailed = false;
        this.rateLimited = false;
        // Registration runs when there is no cached record or when data, deviceId or deviceName is
        // missing. The returned id, key and urs device id are saved along with the current urs id.
        if (this.cachedInfo == null || this.cachedInfo.data == null || this.cachedInfo.deviceId == null || this.cachedInfo.deviceName == null) {
            String oldDeviceId = ContextUtils.getOldDeviceId(this.activity);
            // The version stays -1 if the app's own package info cannot be read.
            int versionCode = -1;
            try {
                versionCode = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
            String urs = ContextUtils.getUrsId(this.activity);
            ServerApi.DeviceRegistration info = this.serverApi.registerDevice(versionCode, AmountUtil.encode(ContextUtils.getUdid(this.activity)), Build.MODEL, Build.VERSION.SDK_INT, oldDeviceId, urs);
            this.store.saveDevice(info.id, info.key, info.ursDeviceId, urs);
        } else if (this.cachedInfo.deviceToken == null) {
            // A complete record without a deviceToken is saved again unchanged, with the current
            // urs id.
            this.store.saveDevice(this.cachedInfo.deviceId, this.cachedInfo.data, this.cachedInfo.deviceName, ContextUtils.getUrsId(this.activity));
        }
        // The record is reloaded so the request below uses the stored values, even when the cached
        // copy was null or stale.
        this.cachedInfo = this.store.loadDevice();
        try {
            smsResult = this.serverApi.sendSmsCode(this.cachedInfo.deviceName, this.cachedInfo.data, this.phone);
        } catch (ServerApi.AccountLockedException e2) {
            this.store.clearDevice();
            this.store.clearSessionTokens();
            throw e2;
        } catch (ServerApi.MobileUnavailableException e3) {
            this.store.clearMobileTokenByMobile(this.phone);
            this.requestFailed = true;
            throw e3;
        } catch (ServerApi.InvalidCredentialException e4) {
            this.store.clearMobileTokenByMobile(this.phone);
            this.rateLimited = true;
            throw e4;
        }
        return new ResultHolder.Result().setData(smsResult);
    }

    @Override
    protected ResultHolder.Result doInBackground(Integer... integers) {
        ResultHolder.Result result;
        try {
            result = sendSms();
        } catch (ServerApi.ServerException e) {
            // Any ServerException becomes an error result with its message; the flags set before
            // the rethrow decide the callback.
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResultHolder.Result result) {
        super.onPostExecute(result);
        if (!this.silent) {
            this.progressDialog.dismissAllowingStateLoss();
        }
        if (!result.success) {
            if (this.requestFailed) {
                this.callback.onSmsError(this.phone);
            } else if (this.rateLimited) {
                this.callback.onRateLimited(this.phone);
            } else {
                this.callback.onRequestFailed(result.errorMessage);
            }
        } else if (!((ServerApi.SmsSendResult) result.data).sent) {
            this.callback.onCodeSent(this.phone, ((ServerApi.SmsSendResult) result.data).code, ((ServerApi.SmsSendResult) result.data).number);
        } else {
            this.callback.onSmsSent();
        }
    }
}
