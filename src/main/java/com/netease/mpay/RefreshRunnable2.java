/*
 * Runnable that, when run, closes the message presenter through its finishWithResult.
 */
package com.netease.mpay;

class RefreshRunnable2 implements Runnable {

    final GameMessagePresenter host;

    RefreshRunnable2(GameMessagePresenter presenter) {
        host = presenter;
    }

    @Override
    public void run() {
        host.finishWithResult();
    }
}
