/*
 * Schedules a reconnect when the MINA connector's session is destroyed, unless the client marked
 * that close as deliberate. It picks a delay from how recently the last drop happened, resets
 * login state, and starts a KeepAliveThread that sleeps for that delay before logging in again.
 * The delay and last-drop time live on the NetworkClient and are shared with it. Other service and
 * session events are ignored.
 */
package com.netease.eplay.network;

import com.netease.eplay.core.LoginManager;
import com.netease.eplay.res.NetworkUtils;

import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

class ActivityListener implements IoServiceListener {

    final NetworkClient client;

    ActivityListener(NetworkClient aClient) {
        client = aClient;
    }

    @Override
    public void serviceActivated(IoService session) {
    }

    @Override
    public void serviceIdle(IoService session, IdleStatus status) {
    }

    @Override
    public void sessionDestroyed(IoSession session) {
        // closing is set only by an immediate NetworkClient.close; it is consumed here once, so
        // only that one destruction skips the reconnect.
        if (client.closing) {
            client.closing = false;
        } else {
            long nowTime = System.currentTimeMillis();
            // A session that was idle on both read and write waits the long five-minute delay.
            if (session.isBothIdle()) {
                client.lastActivityTime = nowTime;
                client.currentDelay = NetworkClient.LONG_DELAY_MS;
            } else if (nowTime - client.lastActivityTime - client.currentDelay > NetworkClient.IDLE_THRESHOLD_MS) {
                client.lastActivityTime = nowTime;
                client.currentDelay = NetworkUtils.randomInRange(NetworkClient.MIN_DELAY_MS, NetworkClient.MAX_DELAY_MS);
            } else {
                client.lastActivityTime = nowTime;
                // Drops that come close together grow the delay by 100–5000 ms each time, but only
                // while it has not passed five minutes.
                if (client.currentDelay <= NetworkClient.LONG_DELAY_MS) {
                    client.currentDelay += NetworkUtils.randomInRange(NetworkClient.MIN_DELAY_MS, NetworkClient.MAX_DELAY_MS);
                }
            }
            LoginManager.getInstance().resetState();
            // A pending reconnect thread is interrupted, which makes it return without logging in,
            // so only the newest timer remains.
            if(client.keepAlive != null && client.keepAlive.isAlive()){
                client.keepAlive.interrupt();
                client.keepAlive = null;
            }
            client.keepAlive = new KeepAliveThread(client, client.currentDelay);
            client.keepAlive.start();
        }
    }

    @Override
    public void serviceDeactivated(IoService session) {
    }

    @Override
    public void sessionCreated(IoSession session) {
    }

    @Override
    public void sessionClosed(IoSession session) {
    }
}
