/*
 * Backs the two-button dialog SetEmailFragment shows when an email is rejected. The positive
 * button starts an EmailCheckTask with the fragment's game id, ssn and user type, reporting back
 * to the fragment; the negative button cancels the flow.
 */
package com.netease.mpay.login.security;

import com.netease.mpay.widget.AlertDialogHelper;

class DialogActionListener implements AlertDialogHelper.DualButtonListener {

    final SetEmailFragment fragment;

    DialogActionListener(SetEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick() {
        new EmailCheckTask(fragment.activity, fragment.gameId, fragment.ursSsn, fragment.userType, fragment).execute(new Integer[0]);
    }

    @Override
    public void onNegativeClick() {
        fragment.callback.onCancel();
    }
}
