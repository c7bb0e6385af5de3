package com.netease.eplay.network;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.message.ResponseMessage;

import org.a.a.a.a.k_2;
import org.a.a.a.g.y;
import org.a.a.b.b.c_2;
import org.a.a.b.b.s_2;

/**
 * 将响应的数据解码
 */
public class ResponseDecoder extends c_2 {

    public ResponseDecoder() {
    }

    @Override
    public void a(y session) {
        EplayLog.info(3, "Network disposed");
    }

    @Override
    protected boolean a(y session, k_2 in, s_2 out) {
        EplayLog.info(10, "#########start res decode#########");
        int aBufLenght = in.r();

        if (aBufLenght < 8) {
            return false;
        } else {
            in.k();
            int alen = in.B();
            int aLeft = in.B();
            if(aBufLenght < alen){
                in.m();
                return false;
            }else if(alen < aLeft + 8){
                if(alen - 8 > 0){
                    byte[] aLast = new byte[alen - 8];
                    alen -= 8;
                    in.a(aLast,0 , alen);
                }
                return true;
            }
            //拿json
            byte[] aJson = new byte[aLeft];
            in.a(aJson, 0, aLeft);
            String aReq = new String(aJson);
            EplayLog.info(10, "#############" + aReq + "############");
            //拿二进制数据
            byte[] aBinData = new byte[alen - aLeft - 8];
            if(alen - aLeft - 8 > 0){
                in.a(aBinData, 0, alen - aLeft - 8);
            }
            ResponseMessage aMessage = ResponseMessage.parse(aReq, aBinData);
            if(aMessage != null){
                out.a(aMessage);
            }

            EplayLog.info(10, "#########finish res decode#########");
            return true;
        }
    }
}
