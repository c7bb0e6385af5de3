/*
 * Bridges a config request to an MpayApi action. Success runs the action; an error either ends the
 * dialog at once or first shows the message in an alert.
 */
package com.netease.mpay;

import com.netease.mpay.widget.AlertDialogHelper2;

class DialogMessageCallback implements ConfigManager.ConfigCallback {
    final MpayApi owner;
    final MpayApi.Action listener;

    DialogMessageCallback(MpayApi api, MpayApi.Action action) {
        owner = api;
        listener = action;
    }

    @Override
    public void onSuccess() {
        listener.perform();
    }

    @Override
    public void onError(String message) {
        // A null or empty message gives nothing to show, so onDialogFinish fires immediately.
        if((message == null) || (message.equals(""))) {
            owner.callback.onDialogFinish();
            return;
        }

        // On this path onDialogFinish waits until the user taps the alert's button, through
        // DialogMessageOkListener.
        new AlertDialogHelper2(owner.context).showAlertWithListener(message,"确定", new DialogMessageOkListener(this));
    }
}
