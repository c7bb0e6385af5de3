/*
 * Share button handler for the login web page, guarded by SafeClickListener, that starts a share
 * task built from the shown account's fields.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class ReloadClickListener2 extends ClickHelper.SafeClickListener {

    final LoginWebPageLoader host;

    ReloadClickListener2(LoginWebPageLoader host) {
        this.host = host;
    }

    @Override
    protected void onSafeClick(View v) {
        // The account is set only once showLoginWebPage runs; before that a click does nothing.
        if (host.account != null) {
            host.new ShareTask(
                    host.account.image,
                    host.account.title,
                    host.account.sharedContent,
                    host.account.abstractText,
                    host.account.link
            ).execute();
        }
    }
}
