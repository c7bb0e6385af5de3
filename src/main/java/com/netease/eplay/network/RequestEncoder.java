/*
 * Frames outgoing BaseRequest objects for NetworkClient in the layout RequestDecoder reads: total
 * length, type and sequence number as 4-byte integers, then the JSON body. The body is
 * RSA-encrypted for type 1000, RC4-encrypted with the session key when one is set, and otherwise
 * sent as plain bytes.
 */
package com.netease.eplay.network;

import android.text.TextUtils;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.res.CryptoUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class RequestEncoder extends ProtocolEncoderAdapter{

    @Override
    public void dispose(IoSession session) {
        EplayLog.info(3, "Network disposed");
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
        EplayLog.info(10, "#############start encode############");
        BaseRequest aReq = (BaseRequest) message;
        //get msg属性
        int aType = aReq.getType();
        int aSeqno = aReq.getSerial();
        String aBody = aReq.toJson();
        EplayLog.info(10,"#############"+aType +" ("+aSeqno + "): " + aBody + "############");

        // getBytes uses the platform default charset, which matches new String in RequestDecoder.
        byte[] aBytes = aBody.getBytes();
        if(aType == 1000){
            String  rsaPublicKey = (String)session.getAttribute("ATTRIB1");
            aBytes = CryptoUtils.rsaEncrypt(rsaPublicKey, aBytes);
        }else{
            String rc4key = (String)session.getAttribute("ATTRIB2");
            if(!TextUtils.isEmpty(rc4key)){
                aBytes = CryptoUtils.rc4Encrypt(rc4key, aBytes);
            }
        }
        // If encryption returns null, nothing is written and the request is dropped without
        // notice.
        if(aBytes == null){
            return;
        }
        int aBytesLen = aBytes.length;
        // The length field counts the 12 header bytes, so a 100-byte body gives 112.
        int aBufSize = aBytesLen + 4 + 4 + 4;
        IoBuffer aBuf = IoBuffer.allocate(aBufSize);
        aBuf.putInt(aBufSize);
        aBuf.putInt(aType);
        aBuf.putInt(aSeqno);
        aBuf.put(aBytes,0,aBytesLen);
        aBuf.flip();//ready to write
        out.write(aBuf);
        out.flush();
    }
}
