/*
 * Uploads game role info for the current account in the background, then shows the outcome on the
 * UI thread in a debug dialog. Nothing is uploaded unless a context exists, the stored config
 * enables role reporting and a current account is found. A role already saved for that uid is not
 * sent again. statusText is written in doInBackground and read in onPostExecute to title the
 * dialog.
 */
package com.netease.mpay;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

class UploadRoleInfoTask extends AsyncTask {
    final MpayApi owner;
    final HashMap params;
    private String statusText;

    UploadRoleInfoTask(MpayApi api, HashMap map) {
        owner = api;
        params = map;
    }

    protected ResultHolder.Result uploadRoleInfo(Void... voids) {
        // Stays null when any precondition fails, so showResult then shows nothing.
        ResultHolder.Result result = null;
        try {
            statusText = "角色信息";
            if(owner.context != null) {
                AccountDataManager helper = new AccountDataManager(owner.context, owner.gameId);
                if (helper.loadConfig().enableRoleInfoReport) {
                    AccountDataManager.Account accountInfo = helper.getCurrentAccount(owner.userName);
                    if (accountInfo != null) {
                        // For a role that is already saved, the params themselves become the
                        // result data, so the dialog still shows them.
                        if (helper.hasRole(accountInfo.uid, params)) {
                            statusText = "上传角色信息\n" + accountInfo.accountName;
                            result = new ResultHolder.Result().setData(params);

                        } else {
                            AccountDataManager.DeviceInfo roleInfo = helper.loadDevice();
                            Map mapResult = new ServerApi(owner.context, owner.gameId).uploadRoleInfo(accountInfo.uid,
                                    roleInfo.deviceId,
                                    roleInfo.data,
                                    accountInfo.sessionToken,
                                    params);

                            // Runs only after the server call returns. A ServerException skips it.
                            helper.saveRole(accountInfo.uid, params);
                            statusText = "角色信息已上传\n" + accountInfo.accountName;
                            result = new ResultHolder.Result().setData(mapResult);
                        }
                    }
                }
            }
        } catch(ServerApi.ServerException e) {
            // On failure, statusText keeps whatever value was set before the exception.
            result = new ResultHolder.Result().setError(e.getErrorMessage());
        }
        return result;
    }

    protected void showResult(ResultHolder.Result result) {
        if (result != null) {
            Logger.logDebug("*****************");
            // Success data, either the params or the server map, is formatted by
            // MpayApi.formatUploadResult. A failure shows the error message instead.
            Logger.showDebugDialog(statusText, result.success ? MpayApi.formatUploadResult(owner, (Map)result.data) : result.errorMessage, owner.context);
            Logger.logDebug("*****************");
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadRoleInfo((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object value) {
        showResult((ResultHolder.Result) value);
    }
}
