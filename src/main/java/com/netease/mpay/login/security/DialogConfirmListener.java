/*
 * Backs the single-button form of the rejected-email dialog, used when verifyStatus is -1. Its
 * only button starts an EmailCheckTask that reports back to the fragment, so this form offers no
 * cancel path.
 */
package com.netease.mpay.login.security;

import com.netease.mpay.widget.AlertDialogHelper;

class DialogConfirmListener implements AlertDialogHelper.SingleButtonListener {

    final SetEmailFragment fragment;

    DialogConfirmListener(SetEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        new EmailCheckTask(fragment.activity, fragment.gameId, fragment.ursSsn, fragment.userType, fragment).execute(new Integer[0]);
    }
}
