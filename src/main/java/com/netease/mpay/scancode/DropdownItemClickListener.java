/*
 * Reacts to a tap in the account dropdown: it closes the popup if it is showing, looks up the
 * tapped account by position, and selects it through a DelayedAccountSelector posted 60 ms later.
 */
package com.netease.mpay.scancode;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.netease.mpay.AccountDataManager;

class DropdownItemClickListener implements AdapterView.OnItemClickListener {

    final ScanCodeLoginPage owner;

    DropdownItemClickListener(ScanCodeLoginPage owner){
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }

        // The position indexes accountList.accounts directly, so it must be the same list the
        // popup's adapter was built from in showPopupList.
        final AccountDataManager.Account account = (AccountDataManager.Account) owner.accountList.accounts.get(position);
        Handler handler = new Handler();
        handler.postDelayed(new DelayedAccountSelector(this, account), 60L);
    }
}
