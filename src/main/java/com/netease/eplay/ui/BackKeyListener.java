package com.netease.eplay.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Dialog key listener that handles the back button press.
 * Implements debounce logic: ignores key events within 500ms
 * of the last back press or the last keyboard dismissal.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
    private static final int DEBOUNCE_MS = 500;

    private long lastBackTime;
    final MainDialog owner;

    BackKeyListener(MainDialog dialog) {
        this.owner = dialog;
        this.lastBackTime = 0;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        int action = event.getAction();
        // Acting only on key-up handles each press once.
        if (action != KeyEvent.ACTION_UP) {
            return false;
        }

        // If the input area is visible, consume the event without action
        if (owner.inputVisible) {
            // Back is consumed while the keyboard is up so it does not also navigate.
            return true;
        }

        // Debounce: ignore if too close to the last back press
        long currentTime = System.currentTimeMillis();
        // Both checks use <= 500 ms, so a press exactly 500 ms later is still ignored.
        if (currentTime - lastBackTime <= DEBOUNCE_MS) {
            return true;
        }

        // Debounce: ignore if too close after keyboard was dismissed
        if (currentTime - owner.lastDismissTime <= DEBOUNCE_MS) {
            return true;
        }

        lastBackTime = currentTime;
        // Returns the router's result so the dialog handles back itself when the router reports
        // false.
        return PageRouter.goBack();
    }
}
