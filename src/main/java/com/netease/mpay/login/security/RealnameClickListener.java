/*
 * Click handler for SecuritySuccessFragment's real-name row; each tap asks the fragment's listener
 * to return to the set-security step.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class RealnameClickListener extends ClickHelper.SafeClickListener{
    final SecuritySuccessFragment outer;

    RealnameClickListener(SecuritySuccessFragment outer0){
        this.outer=outer0;
    }

    @Override
    protected void onSafeClick(View v) {
        outer.listener.onReturnToSetSecurity();
    }
}
