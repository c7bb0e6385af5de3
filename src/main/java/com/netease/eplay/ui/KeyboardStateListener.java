package com.netease.eplay.ui;

import com.netease.eplay.callback.ResultCallback;

/**
 * Listener that tracks keyboard show/hide state.
 * Records the dismissal timestamp to implement the keyboard
 * debounce logic in BackKeyListener.
 */
class KeyboardStateListener implements ResultCallback {
    final MainDialog owner;

    KeyboardStateListener(MainDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onResult(boolean keyboardVisible, int keyboardHeight) {
        // Records the dismissal time so BackKeyListener can ignore a back press that arrives with
        // the keyboard closing.
        owner.inputVisible = keyboardVisible;
        if (!keyboardVisible) {
            owner.lastDismissTime = System.currentTimeMillis();
        }
    }
}
