package com.netease.eplay.network;

import org.a.a.a.g.y;
import org.a.a.b.b.e_2;
import org.a.a.b.b.p_2;
import org.a.a.b.b.t_2;

public class RequestCodecFactory implements e_2{
    private t_2 encoder = null;
    private p_2 decoder = null;

    public RequestCodecFactory() {
        decoder = new RequestDecoder();
        encoder = new RequestEncoder();
    }

    @Override
    public p_2 a(y session) {
        return decoder;
    }

    @Override
    public t_2 b(y session) {
        return encoder;
    }

}
