package com.netease.eplay.network;

import android.os.Handler;
import android.os.Message;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.message.Message2;

import org.a.a.a.f.n_2;
import org.a.a.a.g.s_2;
import org.a.a.a.g.y;

public class MessageHandler extends n_2 {


    private Handler handler = null;

    public MessageHandler(Handler h) {
        handler = h;
    }

    // This method will be called when application got an Object;
    @Override
    public void a(y session, Object message) {
        Message2 aMsg = (Message2)message;
        int aMsgType = aMsg.getType();
        Message aHandMsg = new Message();
        aHandMsg.obj = message;
        aHandMsg.arg1 = aMsgType;
        aHandMsg.what = 39169;
        if(handler!=null){
            handler.sendMessage(aHandMsg);
        }
        EplayLog.info(3, "Message is recevied");
    }

    @Override
    public void a(y session, Throwable cause) {

    }

    @Override
    public void a(y session, s_2 status) {
    }

    // This method will be called when application encoded an Object and the Object is sent.
    @Override
    public void b(y session, Object message) {
        EplayLog.info(3, "Message is sent");
    }

}
