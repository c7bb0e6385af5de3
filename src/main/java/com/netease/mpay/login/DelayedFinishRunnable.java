/*
 * Posted with a delay by the logout listener; when run, it ends the dialog's activity with result
 * code 1.
 */
package com.netease.mpay.login;

class DelayedFinishRunnable implements Runnable {

    DelayedFinishRunnable(LogoutClickListener owner) {
        this.owner = owner;
    }

    final LogoutClickListener owner;

    @Override
    public void run() {
        owner.dialog.activity.setResult(1);
        owner.dialog.activity.finish();
    }
}
