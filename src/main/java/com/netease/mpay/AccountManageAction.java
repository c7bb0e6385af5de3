/*
 * Opens the account management screen for result when clicked, passing the product key, user type
 * and config in the launch bundle.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class AccountManageAction extends ClickHelper.SafeClickListener {
    final BindLoginDelegate page;

    AccountManageAction(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    protected void onSafeClick(View v) {
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(page.activity,
                "4", null);
        Bundle bundle = new Bundle();
        bundle.putString("0", page.productKey);
        bundle.putString("user_type", page.userType);
        bundle.putSerializable("1", page.config);
        intent.putExtras(bundle);
        // Request code 1 comes back with the result in the activity's onActivityResult, marking it
        // as the answer from this screen.
        page.activity.startActivityForResult(intent,
                1);
    }
}
