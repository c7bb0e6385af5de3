/*
 * One-shot reconnect timer: it sleeps for the given delay, then starts a login through
 * LoginManager unless already logged in; an interrupt during the sleep cancels it.
 */
package com.netease.eplay.network;

import com.netease.eplay.core.LoginManager;

class KeepAliveThread extends Thread {

    final NetworkClient client;
    private long delayMs;

    public KeepAliveThread(NetworkClient aClient, long aMs) {
        super();
        client = aClient;
        delayMs = aMs;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delayMs);
        } catch (InterruptedException ex) {
            return;
        }
        if(!LoginManager.getInstance().isLoggedIn()){
            LoginManager.getInstance().doLogin();
        }
    }

}
