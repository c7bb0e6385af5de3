/*
 * Closes the login dialog. If the account changed, it reports a logout of the stored account's
 * uid, then signals that the dialog finished and ends the activity with result 0.
 */
package com.netease.mpay;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final LoginActivityDelegate activity;

    DialogCloseClickListener(LoginActivityDelegate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasAccountChanged() && activity.authCallback != null) {
            activity.authCallback.onLogout(activity.storedAccount.uid);
        }
        activity.authCallback.onDialogFinish();
        activity.activity.setResult(0);
        activity.activity.finish();
    }
}
