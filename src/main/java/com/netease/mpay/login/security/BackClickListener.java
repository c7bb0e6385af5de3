/*
 * Click handler that VerifyEmailFragment attaches to the activity's back view in onResume; each
 * tap is forwarded to the fragment's flow listener.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

/**
 * Back only calls the listener's onBack.
 */
class BackClickListener extends ClickHelper.SafeClickListener{
    final VerifyEmailFragment outer;

    BackClickListener(VerifyEmailFragment outer0){
        this.outer=outer0;
    }

    @Override
    protected void onSafeClick(View v) {
        outer.listener.onBack();
    }

}
