/*
 * Turns the server's byte stream into Message2 objects. Each frame has a 4-byte total length that
 * includes the 12-byte header, a 4-byte type and a 4-byte sequence number. The body follows and is
 * RSA-decrypted for type 1000, or RC4-decrypted when a session key is set, then parsed as text.
 * The CumulativeProtocolDecoder base keeps unread bytes and calls doDecode again while it returns
 * true.
 */
package com.netease.eplay.network;

import android.text.TextUtils;

import com.netease.eplay.core.EplayLog;
import com.netease.eplay.message.Message2;
import com.netease.eplay.res.CryptoUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class RequestDecoder extends CumulativeProtocolDecoder {

    public RequestDecoder() {
    }

    @Override
    public void dispose(IoSession session) {
        EplayLog.info(3, "Network disposed");
    }

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
        boolean aResult = false;
        EplayLog.info(10, "#########start decode#########");
        Message2 aRet;
        int aBufLenght = in.remaining();
        // Fewer than 12 bytes cannot hold a header, so returning false waits for more data.
        if (aBufLenght >= 12) {
            in.mark();
            int aLen = in.getInt();
            // Example: 20 bytes are buffered but the length says 40; reset rewinds to the mark so
            // the whole frame is reread once complete.
            if (aBufLenght < aLen) {
                in.reset();
            } else {
                int aType = in.getInt();
                int aSeqno = in.getInt();
                byte[] aContent = new byte[aLen - 12];
                in.get(aContent);
                if(aType == 1000){
                    String  rsaPublicKey = (String)session.getAttribute("ATTRIB1");
                    // Type 1000 frames use the key stored under ATTRIB1 by
                    // NetworkClient.setRsaKey.
                    aContent = CryptoUtils.rsaDecrypt(rsaPublicKey,aContent);
                }else{
                    String rc4key = (String)session.getAttribute("ATTRIB2");
                    if(!TextUtils.isEmpty(rc4key)){
                        aContent = CryptoUtils.rc4Decrypt(rc4key, aContent);
                    }
                }
                // A failed decryption still consumes the frame and returns true, so decoding moves
                // on to the next one.
                if(aContent == null){
                    return true;
                }
                String aBody = new String(aContent);
                EplayLog.info(10, "#############" + aType + " (" + aSeqno + "): " + aBody + "############");
                aRet = Message2.create(aType, aSeqno, aBody);
                // A frame that Message2.create rejects is dropped but still counts as consumed.
                if (aRet != null) {
                    out.write(aRet);
                }
                aResult = true;
            }
        }
        return aResult;
    }
}
