/*
 * Runnable that the dropdown click listener posts; when it runs, it makes the tapped account the
 * page's selection through the listener's owning page.
 */
package com.netease.mpay.scancode;

import com.netease.mpay.AccountDataManager;

class DelayedAccountSelector implements Runnable {
    final DropdownItemClickListener parent;
    final AccountDataManager.Account account;
    DelayedAccountSelector(DropdownItemClickListener parent, AccountDataManager.Account account) {
        this.parent = parent;
        this.account = account;
    }

    @Override
    public void run() {
        parent.owner.selectAccount(account);
    }
}
