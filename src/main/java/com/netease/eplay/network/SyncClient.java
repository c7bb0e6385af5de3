package com.netease.eplay.network;

import com.netease.eplay.message.ResponseMessage;
import com.netease.eplay.request.TransferRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.a.a.a.d.d_2;
import org.a.a.a.d.n_2;
import org.a.a.a.g.s_2;
import org.a.a.a.g.y;
import org.a.a.b.b.f_2;
import org.a.a.d.a.i_2;
import org.a.a.d.a.a.k_2;

/**
 * 同步请求的网络链接
 */
public class SyncClient {

    private static final int BUFFER_SIZE = 10 * 1024;
    private static final int IDLE_SECONDS = 60;
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private i_2 connector;

    public SyncClient() {
        //创建mina的无阻塞连接器
        connector = new k_2();
        //设至receiveBufferSize
        connector.l_().j(BUFFER_SIZE);
        //设至sendBufferSize
        connector.l_().a(BUFFER_SIZE);
        //连接时设置无延迟
        connector.l_().a(true);
        //设置data的编码和解码factory
        connector.s().b("codec", new f_2(new ResponseCodecFactory()));
        //判断link的状态time休闲超过60秒connect断开
        connector.l_().a(s_2.c, IDLE_SECONDS);
        //设置连接超时10秒
        connector.b(CONNECT_TIMEOUT_MS);
    }


    public ResponseMessage sendRequest(y session, Object aMsgReq) throws IOException {
        if(aMsgReq == null || session == null || !session.c()){
            throw new IllegalArgumentException();
        }
        session.b(aMsgReq);
        n_2 readFuture = session.m();
        //获取timeout
        long timeout = ((TransferRequest)aMsgReq).getTimeout();
        if(readFuture.b(timeout, TimeUnit.MILLISECONDS)){
            return (ResponseMessage)readFuture.b();
        }
        throw new IOException();
    }

    public y openSession(InetSocketAddress aSockAddr) {
        y aSession;
        if(connector == null) {
            aSession = null;
        } else {
            d_2 aConnector = connector.d(aSockAddr);
            aConnector.g();
            aSession = aConnector.a();
        }
        return aSession;
    }

    public void close() {
        if(connector != null){
            connector.c();
        }
    }
}
