/*
 * Binds each account row of the dropdown list by handing the row view and its account to the
 * page's fillAccountItem, which sets the name, icon and type text.
 */
package com.netease.mpay.scancode;

import android.view.View;

import com.netease.mpay.AccountDataManager;
import com.netease.mpay.widget.AutoLoadMore;

class DropdownItemBinder implements AutoLoadMore.ItemAdapter.ItemBinder<AccountDataManager.Account> {

    final ScanCodeLoginPage owner;

    DropdownItemBinder(ScanCodeLoginPage owner) {
        this.owner = owner;
    }

    @Override
    public void bind(View layoutView, AccountDataManager.Account item, int index) {
        owner.fillAccountItem(layoutView, item);
    }
}
