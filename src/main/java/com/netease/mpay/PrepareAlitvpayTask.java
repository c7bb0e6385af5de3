/*
 * Fetches an order for a ticket off the main thread and reports it to a PrepareAlitvpayCallback.
 * doInBackground loads the stored current account and device, asks the server for the order, and
 * wraps the outcome in a Result. onPostExecute then unpacks either the order fields or the error
 * message on the UI thread.
 */
package com.netease.mpay;

import android.os.AsyncTask;

class PrepareAlitvpayTask extends AsyncTask {
    final MpayApi owner;
    final String ticket;
    final PrepareAlitvpayCallback callback;

    PrepareAlitvpayTask(MpayApi api, String ticketValue, PrepareAlitvpayCallback cb) {
        owner = api;
        ticket = ticketValue;
        callback = cb;
    }

    protected ResultHolder.Result fetchPrepareData(Void... voids) {
        ServerApi serverApi = new ServerApi(owner.context, owner.gameId);
        AccountDataManager dataManager = new AccountDataManager(owner.context, owner.gameId);
        // Reports an error if no login account exists for userName; only
        // ServerException is caught below.
        AccountDataManager.Account account = dataManager.getCurrentAccount(owner.userName);
        AccountDataManager.DeviceInfo serverSession = dataManager.loadDevice();
        ResultHolder.Result result = new ResultHolder.Result();
        // Without a current account there is no session token to send, so the task fails with a
        // fixed message before any server call.
        if (account == null) {
            result.setError("No login account");
            return result;
        }
        // The order object becomes the Result's data. A ServerException becomes its error message.
        try {
            result.setData(serverApi.fetchAlitvOrder(serverSession.deviceId, account.sessionToken,ticket));
        } catch (ServerApi.ServerException e) {
            result.setError(e.getErrorMessage());
        }
        return result;
    }

    protected void notifyResult(ResultHolder.Result result) {
        if(result.success) {
            // The order's goods name, price, id and notify URL go to the callback in that order.
            callback.onSucessed(((ServerApi.AlitvOrder)result.data).goodsName,((ServerApi.AlitvOrder)result.data).price,((ServerApi.AlitvOrder)result.data).id,((ServerApi.AlitvOrder)result.data).notifyUrl);
        } else {
            callback.onFailed(result.errorMessage);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Casts the untyped params to Void[]. fetchPrepareData does not read them.
        return fetchPrepareData((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object value) {
        notifyResult((ResultHolder.Result) value);
    }

}
