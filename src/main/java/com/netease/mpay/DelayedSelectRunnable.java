/*
 * Holds an account picked from the account list and, when run, shows it through the listener's
 * delegate. AccountItemClickListener posts it with a delay.
 */
package com.netease.mpay;

class DelayedSelectRunnable implements Runnable {
    final AccountItemClickListener listener;
    final AccountDataManager.Account account;

    DelayedSelectRunnable(AccountItemClickListener listener, AccountDataManager.Account account) {
        this.listener = listener;
        this.account = account;
    }

    @Override
    public void run() {
        listener.activity.showAccount(account);
    }
}
