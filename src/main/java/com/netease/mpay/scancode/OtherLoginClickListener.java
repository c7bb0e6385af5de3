/*
 * Click handler for the other-login link: it starts the general login with the page's callback and
 * a final argument of 1, where the main button passes 0.
 */
package com.netease.mpay.scancode;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class OtherLoginClickListener extends ClickHelper.SafeClickListener {
    final ScanCodeLoginPage owner;
    OtherLoginClickListener(ScanCodeLoginPage owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.loginManager.startLogin(owner.activity, owner.gameId, owner.config, owner.authCallback, 1);
    }
}
