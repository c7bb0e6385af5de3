/*
 * Posted task that logs a debug line, then tells the proxy's wrapped callback that the dialog has
 * finished.
 */
package com.netease.mpay;

class DialogFinishRunnable implements Runnable {
    final AuthenticationCallbackProxy owner;

    DialogFinishRunnable(AuthenticationCallbackProxy proxy) { owner = proxy; }

    @Override
    public void run()
    {
        Logger.logDebug("AuthenticationCallback : onDialogFinish");
        owner.callback.onDialogFinish();
    }
}
