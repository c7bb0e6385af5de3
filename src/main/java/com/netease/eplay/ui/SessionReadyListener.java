package com.netease.eplay.ui;

import com.netease.eplay.callback.CompletionCallback;
import com.netease.eplay.core.LoginManager;

/**
 * Listener for LoginManager events.
 * When the session is established, shows the first-login dialog flow
 * and cleans up itself from the login manager.
 */
class SessionReadyListener implements CompletionCallback {
    final MainDialog owner;

    SessionReadyListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onComplete() {
        // Runs the same avatar refresh and first-login check that onStart does when already logged
        // in.
        owner.refreshAvatar();
        owner.showFirstLoginDialog();

        // Unregisters itself after the first completion and clears the field so onStart makes a
        // new one later.
        LoginManager.getInstance().removeListener(owner.loginListener);
        owner.loginListener = null;
    }
}
