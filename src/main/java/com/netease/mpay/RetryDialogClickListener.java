/*
 * Retry button for a login error. It first refreshes the stored account record for this account's
 * name and type under owner.userName. It then starts the login again with the same request code.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class RetryDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final MpayApi owner;
    final AccountDataManager helper;
    final AccountDataManager.Account accountInfo;
    final Integer requestCode;

    RetryDialogClickListener(MpayApi api, AccountDataManager accountData,
                             AccountDataManager.Account account, Integer code) {
        owner = api;
        helper = accountData;
        accountInfo = account;
        requestCode = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.refreshLoginAccount(accountInfo.accountName, accountInfo.type, owner.userName);
        MpayApi.retryLogin(owner, owner.callback, requestCode);
    }
}
