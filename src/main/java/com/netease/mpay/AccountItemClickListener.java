/*
 * Handles a tap on a row of the account drop-down list. It closes the popup if it is open, then
 * selects the tapped account through DelayedSelectRunnable after a 60 ms delay.
 */
package com.netease.mpay;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final LoginActivityDelegate activity;

    AccountItemClickListener(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activity.userListPopup != null && activity.userListPopup.isShowing()) {
            activity.userListPopup.dismiss();
        }
        // The account is read by position before the delay, so the runnable keeps this exact
        // object even if the list changes in the meantime.
        final AccountDataManager.Account account = (AccountDataManager.Account) activity.accountList.accounts.get(position);
        new Handler().postDelayed(new DelayedSelectRunnable(this, account), 60);
    }
}
