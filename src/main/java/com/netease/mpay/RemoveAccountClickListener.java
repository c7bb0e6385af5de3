/*
 * Removes one account from the drop-down list. It closes the popup, drops the account from the
 * in-memory list, and starts an AccountLoginTask for it with the stored device info. It then shows
 * the channel list if no accounts remain, or the account view otherwise.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class RemoveAccountClickListener extends ClickHelper.SafeClickListener {
    final LoginActivityDelegate activity;
    final AccountDataManager.Account account;

    RemoveAccountClickListener(LoginActivityDelegate activity, AccountDataManager.Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    protected void onSafeClick(View view) {
        if (activity.userListPopup != null && activity.userListPopup.isShowing()) {
            activity.userListPopup.dismiss();
        }
        if (account != null) {
            activity.accountList.accounts.remove(account);
            activity.new AccountLoginTask(account, activity.accountStore.loadDevice()).execute(new Void[0]);
        }
        if (activity.accountList.accounts.size() < 1) {
            activity.showChannelList();
        } else {
            activity.showAccount(null);
        }
    }
}
