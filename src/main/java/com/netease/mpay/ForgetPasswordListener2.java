/*
 * Turns a click on the bind page into a launch of the action bar screen in mode "0". It carries a
 * forget-password page description built from the page's resources, product key, user type and
 * config, and is started for a result.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.R;

/**
 * Opens the forgotten-password web page from the bind page (request code 3).
 */
class ForgetPasswordListener2 implements View.OnClickListener {
    final BindLoginDelegate page;

    ForgetPasswordListener2(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(page.activity, "0", null);
        Bundle bundle = new Bundle();
        bundle.putString("0", "forget_password");
        bundle.putString("1", page.resources.getString(R.string.netease_mpay__login_forget_password_title));
        bundle.putString("2", "https://account.example/reg/reg_mob2_retake_pw.jsp");
        bundle.putString("4", page.productKey);
        bundle.putString("user_type", page.userType);
        bundle.putSerializable("3", page.config);
        intent.putExtras(bundle);
        // The result goes back to page.activity's onActivityResult under this request code, not to
        // this listener.
        page.activity.startActivityForResult(intent, 3);
    }
}
