/*
 * Decodes SyncClient replies into ResponseMessage objects. Each frame is a 4-byte total length, a
 * 4-byte JSON length, the JSON text, then binary data filling the rest. Returning true tells the
 * cumulative base class that a frame was consumed.
 */
package com.netease.eplay.network;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.message.ResponseMessage;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 将响应的数据解码
 */
public class ResponseDecoder extends CumulativeProtocolDecoder {

    public ResponseDecoder() {
    }

    @Override
    public void dispose(IoSession session) {
        EplayLog.info(3, "Network disposed");
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
        EplayLog.info(10, "#########start res decode#########");
        int aBufLenght = in.remaining();

        // Under 8 bytes the two length fields are not yet all present.
        if (aBufLenght < 8) {
            return false;
        } else {
            in.mark();
            int alen = in.getInt();
            int aLeft = in.getInt();
            if(aBufLenght < alen){
                in.reset();
                return false;
            }else if(alen < aLeft + 8){
                if(alen - 8 > 0){
                    byte[] aLast = new byte[alen - 8];
                    alen -= 8;
                    in.get(aLast,0 , alen);
                }
                return true;
            }
            //拿json
            byte[] aJson = new byte[aLeft];
            in.get(aJson, 0, aLeft);
            String aReq = new String(aJson);
            EplayLog.info(10, "#############" + aReq + "############");
            //拿二进制数据
            byte[] aBinData = new byte[alen - aLeft - 8];
            if(alen - aLeft - 8 > 0){
                in.get(aBinData, 0, alen - aLeft - 8);
            }
            ResponseMessage aMessage = ResponseMessage.parse(aReq, aBinData);
            // A reply that ResponseMessage.parse rejects is dropped, but its bytes are still
            // consumed.
            if(aMessage != null){
                out.write(aMessage);
            }

            EplayLog.info(10, "#########finish res decode#########");
            return true;
        }
    }
}
