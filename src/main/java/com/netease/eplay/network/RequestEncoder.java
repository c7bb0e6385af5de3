package com.netease.eplay.network;

import android.text.TextUtils;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.res.CryptoUtils;

import org.a.a.a.a.k_2;
import org.a.a.a.g.y;
import org.a.a.b.b.u_2;
import org.a.a.b.b.w;

public class RequestEncoder extends u_2{

    @Override
    public void a(y session) {
        EplayLog.info(3, "Network disposed");
    }

    @Override
    public void a(y session, Object message, w out) {
        EplayLog.info(10, "#############start encode############");
        BaseRequest aReq = (BaseRequest) message;
        //get msg属性
        int aType = aReq.getType();
        int aSeqno = aReq.getSeqNo();
        String aBody = aReq.getBody();
        EplayLog.info(10,"#############"+aType +" ("+aSeqno + "): " + aBody + "############");

        byte[] aBytes = aBody.getBytes();
        if(aType == 1000){
            String  rsaPublicKey = (String)session.d("ATTRIB1");
            aBytes = CryptoUtils.rsaEncrypt(rsaPublicKey, aBytes);
        }else{
            String rc4key = (String)session.d("ATTRIB2");
            if(!TextUtils.isEmpty(rc4key)){
                aBytes = CryptoUtils.rc4Encrypt(rc4key, aBytes);
            }
        }
        if(aBytes == null){
            return;
        }
        int aBytesLen = aBytes.length;
        int aBufSize = aBytesLen + 4 + 4 + 4;
        k_2 aBuf = k_2.C(aBufSize);
        aBuf.k(aBufSize);
        aBuf.k(aType);
        aBuf.k(aSeqno);
        aBuf.b(aBytes,0,aBytesLen);
        aBuf.p();//ready to write
        out.a(aBuf);
        out.c();
    }
}
