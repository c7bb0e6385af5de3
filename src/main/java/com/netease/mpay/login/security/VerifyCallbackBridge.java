package com.netease.mpay.login.security;

import com.netease.mpay.widget.AlertDialogHelper;

/**
 * Dialog listener. Positive cancels the flow, and negative runs a new SetPasswordTask, because an
 * AsyncTask instance can run only once.
 */
class VerifyCallbackBridge implements AlertDialogHelper.DualButtonListener {
    final SetPasswordFragment.SetPasswordTask outerRef;

    VerifyCallbackBridge(SetPasswordFragment.SetPasswordTask outerRef0){
        outerRef=outerRef0;
    }
    @Override
    public void onPositiveClick() {
        outerRef.outer.callback.onCancel();
    }

    @Override
    public void onNegativeClick() {
        outerRef.outer.new SetPasswordTask().execute();
    }
}
