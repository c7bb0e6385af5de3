/*
 * Binds each account row in the auto-loading account list. It casts the list item to an account
 * and hands the row view and account to the delegate's bindAccountView.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.AutoLoadMore;

class AccountItemCallback implements AutoLoadMore.ItemAdapter.ItemBinder {
    final LoginActivityDelegate activity;

    AccountItemCallback(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    public void bindAccount(View view, AccountDataManager.Account account, int position) {
        activity.bindAccountView(view, account);
    }

    @Override
    public void bind(View view, Object obj, int position) {
        // The cast requires the adapter to hold only Account items; any other type throws
        // ClassCastException.
        bindAccount(view, (AccountDataManager.Account) obj, position);
    }
}
