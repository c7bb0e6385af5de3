package com.netease.mpay.widget;

/**
 * Holds the listener told when its dialog is dismissed.
 */
class DialogOwner {
    /**
     * Set and read directly within this package; there are no accessors.
     */
    AlertDialogHelper2.DismissListener callback;
}
