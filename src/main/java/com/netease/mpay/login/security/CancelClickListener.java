/*
 * Routes a click on the host's cancel control, wired up in SetEmailFragment.onResume, to the
 * fragment's callback.onCancel through SafeClickListener's onSafeClick.
 */
package com.netease.mpay.login.security;

import android.view.View;

import com.netease.mpay.widget.ClickHelper;

class CancelClickListener extends ClickHelper.SafeClickListener {

    final SetEmailFragment fragment;

    CancelClickListener(SetEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        fragment.callback.onCancel();
    }
}
