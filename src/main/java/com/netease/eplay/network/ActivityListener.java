package com.netease.eplay.network;

import com.netease.eplay.core.LoginManager;
import com.netease.eplay.res.NetworkUtils;

import org.a.a.a.f.p_2;
import org.a.a.a.f.q_2;
import org.a.a.a.g.s_2;
import org.a.a.a.g.y;

class ActivityListener implements q_2 {

    final NetworkClient client;

    ActivityListener(NetworkClient aClient) {
        client = aClient;
    }

    @Override
    public void a(p_2 session) {
    }

    @Override
    public void a(p_2 session, s_2 status) {
    }

    @Override
    public void a(y session) {
        if (client.closing) {
            client.closing = false;
        } else {
            long nowTime = System.currentTimeMillis();
            if (session.R()) {
                client.lastActivityTime = nowTime;
                client.currentDelay = 300000L;
            } else if (nowTime - client.lastActivityTime - client.currentDelay > 60000L) {
                client.lastActivityTime = nowTime;
                client.currentDelay = NetworkUtils.randomInRange(100, 5000);
            } else {
                client.lastActivityTime = nowTime;
                if (client.currentDelay <= 300000L) {
                    client.currentDelay += NetworkUtils.randomInRange(100, 5000);
                }
            }
            LoginManager.getInstance().resetState();
            if(client.keepAlive != null && client.keepAlive.isAlive()){
                client.keepAlive.interrupt();
                client.keepAlive = null;
            }
            client.keepAlive = new KeepAliveThread(client, client.currentDelay);
            client.keepAlive.start();
        }
    }

    @Override
    public void b(p_2 session) {
    }

    @Override
    public void b(y session) {
    }

    @Override
    public void c(y session) {
    }
}
