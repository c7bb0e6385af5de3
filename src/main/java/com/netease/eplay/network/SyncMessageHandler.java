/*
 * Minimal MINA handler for SyncClient sessions: it logs sends and receipts and ignores idle events
 * and exceptions, since replies are taken through session.read rather than handled here.
 */
package com.netease.eplay.network;

import com.netease.eplay.core.EplayLog;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * 实现mina的消息处理
 */
public class SyncMessageHandler extends IoHandlerAdapter {
    @Override
    public void messageReceived(IoSession session, Object message) {
        EplayLog.info(3, "Message is recevied");
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {

    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) {

    }

    @Override
    public void messageSent(IoSession session, Object message) {
        EplayLog.info(3, "Message is sent");
    }
}
