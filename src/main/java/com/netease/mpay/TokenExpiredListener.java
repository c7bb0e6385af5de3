package com.netease.mpay;

import android.content.DialogInterface;

/**
 * The guest's login expired: the login screens open again and the bind page closes with result 3.
 */
class TokenExpiredListener implements DialogInterface.OnClickListener {
    final BindLoginDelegate page;

    TokenExpiredListener(BindLoginDelegate page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The login screens are started before this page closes, so the user always lands on them.
        MpayApi.startAuthenticationActivty(page.activity, page.productKey, page.config, page.userType, page.callback, null);
        // Result 3 tells the caller the guest's login expired.
        page.activity.setResult(3);
        page.activity.finish();
    }
}
