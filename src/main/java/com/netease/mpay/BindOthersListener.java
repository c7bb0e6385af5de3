/*
 * A SafeClickListener on the bind page that starts the phone login screen with the page's game id,
 * user type and config, asking it to log in.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * Binds the guest with a phone number instead: opens the phone login (request code 1).
 */
class BindOthersListener extends ClickHelper.SafeClickListener {
    final BindLoginDelegate page;

    BindOthersListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("GameId", page.productKey);
        bundle.putString("UserType", page.userType);
        bundle.putSerializable("MpayConfig", page.config);
        bundle.putString("ActionType", "login");
        Intent intent = MpayLoginActivity.getLaunchIntent(page.activity, "mobile_login", bundle);
        // Started for a result, so the phone login's outcome comes back to the bind activity under
        // request code 1.
        page.activity.startActivityForResult(intent, 1);
    }
}
