package com.netease.eplay.network;

import android.os.Handler;

import com.netease.eplay.message.Message2;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.a.a.a.d.d_2;
import org.a.a.a.d.n_2;
import org.a.a.a.g.y;
import org.a.a.b.b.f_2;
import org.a.a.d.a.i_2;
import org.a.a.d.a.a.k_2;

public class NetworkClient {

    //同步请求超时10s
    private static final int RESPONSE_TIMEOUT_MS = 10000;
    private static final long CONNECT_TIMEOUT_MS = 5000;
    private static final int SEND_QUEUE_LIMIT = 300;
    private static final int BUFFER_SIZE = 2 * 1024;
    private static final long IDLE_THRESHOLD_MS = 60 * 1000;
    private static final long LONG_DELAY_MS = 5 * 60 * 1000;
    private static final int MIN_DELAY_MS = 100;
    private static final int MAX_DELAY_MS = 5 * 1000;

    long lastActivityTime;
    long currentDelay;
    private y session;
    private i_2 connector;

    KeepAliveThread keepAlive;

    boolean closing;

    public NetworkClient(Handler handler) {
        if(handler == null) return;
        closing = false;
        lastActivityTime = 0;
        currentDelay = 0;
        //创建mina的无阻塞连接器
        connector = new k_2();
        //设至receiveBufferSize
        connector.l_().j(BUFFER_SIZE);
        //设至sendBufferSize
        connector.l_().a(BUFFER_SIZE);
        //连接时设置无延迟
        connector.l_().a(true);
        connector.l_().d(SEND_QUEUE_LIMIT);
        //设置连接超时5秒
        connector.b(CONNECT_TIMEOUT_MS);
        //设置data的编码和解码factory
        connector.s().b("codec", new f_2(new RequestCodecFactory()));
        //设置处理handler
        connector.a(new MessageHandler(handler));
        //设置connect状态
        connector.a(new ActivityListener(this));
    }

    private void closeSession() {
       close(true);
    }

    private boolean isConnected() {
        return (session != null && session.c());
    }

    public String getRemoteHost() {
        String remoteHost = null;
        try {
            remoteHost = ((InetSocketAddress)session.ae()).getHostName();
        } catch (Exception e) {
        }
        return remoteHost;
    }

    public void setFirstAttribute(String aString) {
        if (session != null) {
            session.b("ATTRIB1", aString);
        }
    }

    public void close(boolean closeImmediatey) {
        if (isConnected()) {
            closing = closeImmediatey;
            session.b(closeImmediatey);
        }
        session = null;
    }

    public boolean send(Object message) {
        if ((message != null) && isConnected()) {
            session.b(message);
            return true;
        }
        return false;
    }

    public synchronized boolean connect(InetSocketAddress serverAddress) {
        boolean aConnected;
        try {
            if (isConnected()) {
                closeSession();
            }
            d_2 aConnector = connector.d(serverAddress);
            aConnector.g();
            session = aConnector.a();

            aConnected = isConnected();

        } catch (Exception e) {
            aConnected = false;
        }
        return aConnected;
    }

    public Message2 request(Object message) {
        Message2 aResult = null;
        if ((message != null) && isConnected()) {
            session.b(message);
            n_2 readFuture = session.m();
            if(readFuture.b(RESPONSE_TIMEOUT_MS,TimeUnit.MILLISECONDS)){
                 aResult = (Message2) readFuture.b();
            }
        }
        return aResult;
    }

    public void shutdown() {
        closeSession();
        if(connector != null) {
            connector.c();
        }
    }

    public void setSecondAttribute(String aReskey) {
        if (session != null) {
            session.b("ATTRIB2", aReskey);
        }
    }
}
