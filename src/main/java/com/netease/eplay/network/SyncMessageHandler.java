package com.netease.eplay.network;

import com.netease.eplay.core.EplayLog;

import org.a.a.a.f.n_2;
import org.a.a.a.g.s_2;
import org.a.a.a.g.y;

/**
 * 实现mina的消息处理
 */
public class SyncMessageHandler extends n_2 {
    @Override
    public void a(y session, Object message) {
        EplayLog.info(3, "Message is recevied");
    }

    @Override
    public void a(y session, Throwable cause) {

    }

    @Override
    public void a(y session, s_2 status) {

    }

    @Override
    public void b(y session, Object message) {
        EplayLog.info(3, "Message is sent");
    }
}
