/*
 * Closes the activity behind the web login page when any dialog button is clicked, reaching it
 * through the owning task's client.
 */
package com.netease.mpay;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener {
    final WebLoginPage.WebLoginClient.WebAccountTask owner;

    DialogFinishListener(WebLoginPage.WebLoginClient.WebAccountTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.webLoginClient.webLoginPage.activity.finish();
    }
}
