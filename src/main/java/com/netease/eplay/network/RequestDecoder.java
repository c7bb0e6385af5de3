package com.netease.eplay.network;

import android.text.TextUtils;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.message.Message2;
import com.netease.eplay.res.CryptoUtils;

import org.a.a.a.a.k_2;
import org.a.a.a.g.y;
import org.a.a.b.b.c_2;
import org.a.a.b.b.s_2;

public class RequestDecoder extends c_2 {

    public RequestDecoder() {
    }

    @Override
    public void a(y session) {
        EplayLog.info(3, "Network disposed");
    }

    @Override
    protected boolean a(y session, k_2 in, s_2 out) {
        boolean aResult = false;
        EplayLog.info(10, "#########start decode#########");
        Message2 aRet;
        int aBufLenght = in.r();
        if (aBufLenght >= 12) {
            in.k();
            int aLen = in.B();
            if (aBufLenght < aLen) {
                in.m();
            } else {
                int aType = in.B();
                int aSeqno = in.B();
                byte[] aContent = new byte[aLen - 12];
                in.a(aContent);
                if(aType == 1000){
                    String  rsaPublicKey = (String)session.d("ATTRIB1");
                    aContent = CryptoUtils.rsaDecrypt(rsaPublicKey,aContent);
                }else{
                    String rc4key = (String)session.d("ATTRIB2");
                    if(!TextUtils.isEmpty(rc4key)){
                        aContent = CryptoUtils.rc4Decrypt(rc4key, aContent);
                    }
                }
                if(aContent == null){
                    return true;
                }
                String aBody = new String(aContent);
                EplayLog.info(10, "#############" + aType + " (" + aSeqno + "): " + aBody + "############");
                aRet = Message2.create(aType, aSeqno, aBody);
                if (aRet != null) {
                    out.a(aRet);
                }
                aResult = true;
            }
        }
        return aResult;
    }
}
