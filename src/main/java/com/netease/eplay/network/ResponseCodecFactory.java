/*
 * Supplies SyncClient's codec: one ResponseDecoder and one ResponseEncoder are built with the
 * factory, and the same pair is returned for every session.
 */
package com.netease.eplay.network;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class ResponseCodecFactory implements ProtocolCodecFactory {

    private ProtocolEncoder encoder = null;
    private ProtocolDecoder decoder = null;

    public ResponseCodecFactory() {
        decoder = new ResponseDecoder();
        encoder = new ResponseEncoder();
    }


    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session){
        return encoder;
    }
}
