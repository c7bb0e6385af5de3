/*
 * Handles the switch-account action bar item: it sets result code 7 on the owning presenter's
 * activity, then finishes that activity.
 */
package com.netease.mpay;

import android.view.View;

import com.netease.mpay.widget.ClickHelper.SafeClickListener;

class CloseResultClickListener extends SafeClickListener {

    final LoginCenterPresenter owner;

    CloseResultClickListener(LoginCenterPresenter owner) {
        this.owner = owner;
    }

    @Override
    protected void onSafeClick(View v) {
        owner.activity.setResult(7);
        owner.activity.finish();
    }

}
