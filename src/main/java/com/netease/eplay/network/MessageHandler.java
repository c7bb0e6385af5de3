/*
 * Hands each decoded Message2 from the MINA session to an Android Handler, tagged with a fixed
 * what code and the message's type code in arg1, so the handler thread can dispatch it. Sends are
 * only logged, and idle events and exceptions are ignored.
 */
package com.netease.eplay.network;

import android.os.Handler;
import android.os.Message;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.message.Message2;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class MessageHandler extends IoHandlerAdapter {


    private Handler handler = null;

    public MessageHandler(Handler h) {
        handler = h;
    }

    // This method will be called when application got an Object;
    @Override
    public void messageReceived(IoSession session, Object message) {
        // The cast relies on the codec chain producing Message2, as RequestDecoder does; any other
        // object throws ClassCastException.
        Message2 aMsg = (Message2)message;
        int aMsgType = aMsg.getTypeCode();
        Message aHandMsg = new Message();
        aHandMsg.obj = message;
        aHandMsg.arg1 = aMsgType;
        aHandMsg.what = 39169;
        // With a null handler the message is dropped and only logged.
        if(handler!=null){
            handler.sendMessage(aHandMsg);
        }
        EplayLog.info(3, "Message is recevied");
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) {

    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) {
    }

    // This method will be called when application encoded an Object and the Object is sent.
    @Override
    public void messageSent(IoSession session, Object message) {
        EplayLog.info(3, "Message is sent");
    }

}
