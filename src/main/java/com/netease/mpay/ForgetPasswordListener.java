/*
 * Opens the forgot-password web page in a new action-bar activity, started for result. The bundle
 * carries a page tag, a localized title, the page address, the game id, the user type and the
 * config.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.mpay.widget.R;

class ForgetPasswordListener implements View.OnClickListener {
    final UrsLoginDelegate page;
    ForgetPasswordListener(UrsLoginDelegate page) {
        this.page = page;
    }
    @Override
    public void onClick(View v) {
        Intent intent = MpayLoginActionBarActivity.getLaunchIntent(
                page.activity, "0", null);
        Bundle bundle = new Bundle();
        bundle.putString("0", "forget_password");
        bundle.putString("1",
                page.resources.getString(R.string.netease_mpay__login_forget_password_title));
        bundle.putString("2",
                "https://account.example/reg/reg_mob2_retake_pw.jsp");
        bundle.putString("4", page.gameId);
        bundle.putString("user_type", page.userType);
        bundle.putSerializable("3", page.config);
        intent.putExtras(bundle);
        // Request code 3 differs from the 2 that the phone registration launch from the same page
        // uses, so the two results can be told apart.
        page.activity.startActivityForResult(intent, 3);
    }
}
