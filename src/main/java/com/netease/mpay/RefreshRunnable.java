/*
 * Runnable that calls reload on the MpayApi instance when run.
 */
package com.netease.mpay;

class RefreshRunnable implements Runnable {
    final MpayApi owner;

    RefreshRunnable(MpayApi api) { owner = api; }

    @Override
    public void run() { owner.reload(); }
}
