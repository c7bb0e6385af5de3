/*
 * Encodes a TransferRequest for SyncClient as a 4-byte total length, a 4-byte JSON length, the
 * request's JSON and then its binary data, matching ResponseDecoder's layout.
 */
package com.netease.eplay.network;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.request.TransferRequest;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class ResponseEncoder extends ProtocolEncoderAdapter {

    @Override
    public void dispose(IoSession session) {
        EplayLog.info(3, "Network disposed");
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
        EplayLog.info(10, "#############start res encode############");

        String param = ((TransferRequest) message).toJson();
        EplayLog.info(10, "#############" + param + "############");
        byte[] aJsonParam = param.getBytes();
        // getData must not be null; an empty array sends the JSON only.
        byte[] aBData = ((TransferRequest) message).getData();
        // The total includes the 8 header bytes: 40 bytes of JSON and 10 of data give 58.
        int aLen = 4 + 4 + aJsonParam.length + aBData.length;
        int aLeft = aJsonParam.length;
        IoBuffer aBuf = IoBuffer.allocate(aLen);
        aBuf.putInt(aLen);
        aBuf.putInt(aLeft);
        aBuf.put(aJsonParam,0,aJsonParam.length);
        if(aBData.length > 0){
            aBuf.put(aBData,0,aBData.length);
        }
        aBuf.flip();//ready to write
        out.write(aBuf);
        out.flush();

    }
}
