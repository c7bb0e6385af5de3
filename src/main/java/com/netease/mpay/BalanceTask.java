/*
 * An AsyncTask. onPreExecute tells the listener on the UI thread that loading has begun.
 * doInBackground reads the saved device and the current account for the user type and asks
 * ServerApi for the balance. onPostExecute passes the result back on the UI thread, null included.
 */
package com.netease.mpay;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

/**
 * Loads the logged-in user's e-card balance for a price from the service and hands it to the
 * listener on the UI thread; null means it could not be loaded.
 */
public class BalanceTask extends AsyncTask<Void, Void, Integer> {

    public interface BalanceListener {
        void onBalanceLoading();

        void onBalanceLoaded(Integer balance);
    }

    private final FragmentActivity activity;
    private final String gameId;
    private final String userType;
    private final String price;
    private final BalanceListener listener;

    public BalanceTask(FragmentActivity activity, String gameId, String userType, String price, BalanceListener listener) {
        this.activity = activity;
        this.gameId = gameId;
        this.userType = userType;
        this.price = price;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so a listener can show progress first.
        listener.onBalanceLoading();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        AccountDataManager dataManager = new AccountDataManager(activity, gameId);
        AccountDataManager.DeviceInfo device = dataManager.loadDevice();
        AccountDataManager.Account account = dataManager.getCurrentAccount(userType);
        // Without a saved device or a logged-in account there is no device id or session token to
        // ask with, so the listener gets null.
        if (device == null || account == null) {
            return null;
        }
        return new ServerApi(activity, gameId).fetchEcardBalance(device.deviceId, account.sessionToken, price);
    }

    @Override
    protected void onPostExecute(Integer balance) {
        listener.onBalanceLoaded(balance);
    }
}
