/*
 * Click handler for SecuritySuccessFragment's main button, whose label depends on the entry point;
 * every tap calls onCancel on the fragment's listener.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class ReturnGameClickListener extends ClickHelper.SafeClickListener{
    final SecuritySuccessFragment outer;

    ReturnGameClickListener(SecuritySuccessFragment outer0){
        this.outer=outer0;
    }

    @Override
    protected void onSafeClick(View v) {
        outer.listener.onCancel();
    }
}
