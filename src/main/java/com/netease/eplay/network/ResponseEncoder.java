package com.netease.eplay.network;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.request.TransferRequest;

import org.a.a.a.a.k_2;
import org.a.a.a.g.y;
import org.a.a.b.b.u_2;
import org.a.a.b.b.w;

public class ResponseEncoder extends u_2 {

    @Override
    public void a(y session) {
        EplayLog.info(3, "Network disposed");
    }

    @Override
    public void a(y session, Object message, w out) {
        EplayLog.info(10, "#############start res encode############");

        String param = ((TransferRequest) message).getParam();
        EplayLog.info(10, "#############" + param + "############");
        byte[] aJsonParam = param.getBytes();
        byte[] aBData = ((TransferRequest) message).getBinaryData();
        int aLen = 4 + 4 + aJsonParam.length + aBData.length;
        int aLeft = aJsonParam.length;
        k_2 aBuf = k_2.C(aLen);
        aBuf.k(aLen);
        aBuf.k(aLeft);
        aBuf.b(aJsonParam,0,aJsonParam.length);
        if(aBData.length > 0){
            aBuf.b(aBData,0,aBData.length);
        }
        aBuf.p();//ready to write
        out.a(aBuf);
        out.c();

    }
}
