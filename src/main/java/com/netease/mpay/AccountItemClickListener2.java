/*
 * Handles a tap on an account list entry by hiding the list and filling the login page from the
 * account text currently in the input, not from the tapped index.
 */
package com.netease.mpay;

import android.view.View;
import android.widget.AdapterView;

class AccountItemClickListener2 implements AdapterView.OnItemClickListener {
    final UrsLoginDelegate page;

    AccountItemClickListener2(UrsLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        String username = page.ursInput.getText().toString();
        page.accountListView.setVisibility(View.GONE);
        page.fillUrs(username, false, true);
    }
}
