/*
 * Handles VerifyEmailFragment events on behalf of SetSecurityPresenter. Navigation events unwind
 * the fragment stack or end the flow. E-mail results go to the security-success screen with the
 * remember flag fixed at construction. A verification URL launches a web activity for result.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.login.security.VerifyEmailFragment;

class EmailBindCallback implements VerifyEmailFragment.VerifyEmailListener {
    final SetSecurityPresenter owner;
    final boolean rememberFlag;

    EmailBindCallback(SetSecurityPresenter presenter, boolean remember) {
        owner = presenter;
        rememberFlag = remember;
    }

    @Override
    public void onBack() {
        // Pops the verify screen, then looks up the cached set-email fragment. If none is cached
        // there is no screen to return to, so the presenter's own back handling runs.
        owner.fragmentManager.popBackStack();
        owner.currentFragment = owner.fragmentCache.find("SetEmail");
        if (owner.currentFragment == null) {
            owner.handleBack();
        }
    }

    @Override
    public void onEmailVerified(String msg) {
        owner.finishCancelled();
    }

    @Override
    public void showSetEmail(String email, boolean confirmed) {
        owner.showSecurityOkWithEmail(rememberFlag, email, confirmed);
    }

    @Override
    public void onCancel() {
        owner.handleCancel();
    }

    @Override
    public void onMessage(String msg) {
        owner.dispatchEmail(msg);
    }

    @Override
    public void onVerifyEmail(String url) {
        // A null or empty URL leaves nothing to open, so the event is dropped.
        if((url == null) || (url.equals(""))){
            return;
        }

        // The extras carry the URL, game id, user type and config under the keys as written. The
        // activity result comes back to the presenter's activity with request code 2.
        Intent intent =  MpayLoginActionBarActivity.getLaunchIntent(owner.activity,"0", null);
        Bundle urlJumpBundle = new Bundle();
        urlJumpBundle.putString("0","email_web_url");
        urlJumpBundle.putString("2", url);
        urlJumpBundle.putString("4", owner.gameId);
        urlJumpBundle.putString("user_type", owner.userType);
        urlJumpBundle.putSerializable("3", owner.mpayConfig);
        intent.putExtras(urlJumpBundle);
        owner.activity.startActivityForResult(intent, 2);
    }
}
