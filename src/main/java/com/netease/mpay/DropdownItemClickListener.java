package com.netease.mpay;

import android.view.View;
import android.widget.AdapterView;

/**
 * A name picked from the bind page's dropdown is filled in and the dropdown kept closed.
 */
class DropdownItemClickListener implements AdapterView.OnItemClickListener {
    final BindLoginDelegate page;

    DropdownItemClickListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int index, long id) {
        // The name is taken from the input field, not from the list by index.
        String username = page.usernameInput.getText().toString();
        // The list is hidden before setUsername runs.
        page.usernameList.setVisibility(View.GONE);
        page.setUsername(username, true);
    }
}
