/*
 * Makes blocking request/response exchanges over MINA sessions framed by the Response codec. The
 * caller opens a session with openSession and passes it to sendRequest for each exchange, which
 * writes the request and waits on the next read. When done, the caller calls close to dispose the
 * connector. Because the read operation is on, replies queue for session.read, while
 * SyncMessageHandler only logs them.
 */
package com.netease.eplay.network;

import com.netease.eplay.message.ResponseMessage;
import com.netease.eplay.request.TransferRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 同步请求的网络链接
 */
public class SyncClient {

    private static final int BUFFER_SIZE = 10 * 1024;
    /**
     * After 60 seconds with no reads or writes, MINA reports the session idle, and
     * SyncMessageHandler ignores that event.
     */
    private static final int IDLE_SECONDS = 60;
    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private SocketConnector connector;

    public SyncClient() {
        //创建mina的无阻塞连接器
        connector = new NioSocketConnector();
        //设至receiveBufferSize
        connector.getSessionConfig().setReceiveBufferSize(BUFFER_SIZE);
        //设至sendBufferSize
        connector.getSessionConfig().setSendBufferSize(BUFFER_SIZE);
        //replies are read with read()
        connector.getSessionConfig().setUseReadOperation(true);
        //设置data的编码和解码factory
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ResponseCodecFactory()));
        //判断link的状态time休闲超过60秒connect断开
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, IDLE_SECONDS);
        //设置连接超时10秒
        connector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MS);
        connector.setHandler(new SyncMessageHandler());
    }


    /**
     * Throws IllegalArgumentException for a null request or a missing or closed session, and
     * IOException when no reply arrives within the request's own timeout.
     */
    public ResponseMessage sendRequest(IoSession session, Object aMsgReq) throws IOException {
        if(aMsgReq == null || session == null || !session.isConnected()){
            throw new IllegalArgumentException();
        }
        session.write(aMsgReq);
        ReadFuture readFuture = session.read();
        //获取timeout
        long timeout = ((TransferRequest)aMsgReq).getTimeout();
        if(readFuture.awaitUninterruptibly(timeout, TimeUnit.MILLISECONDS)){
            return (ResponseMessage)readFuture.getMessage();
        }
        throw new IOException();
    }

    public IoSession openSession(InetSocketAddress aSockAddr) {
        IoSession aSession;
        if(connector == null) {
            aSession = null;
        } else {
            ConnectFuture aConnector = connector.connect(aSockAddr);
            // Waits, without reacting to interrupts, up to the 10-second connect timeout;
            // getSession throws if the connection failed.
            aConnector.awaitUninterruptibly();
            aSession = aConnector.getSession();
        }
        return aSession;
    }

    public void close() {
        // After dispose the connector cannot open new sessions, so a SyncClient can be used only
        // until close.
        if(connector != null){
            connector.dispose();
        }
    }
}
