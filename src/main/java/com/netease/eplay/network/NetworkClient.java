/*
 * Keeps one long-lived TCP session to the server through MINA, framed by the Request codec.
 * Received messages are pushed to an Android Handler, or awaited synchronously in request. The
 * ActivityListener registered here reads and writes lastActivityTime, currentDelay, keepAlive and
 * closing to schedule reconnects when the session drops. connect must succeed before send, request
 * or the key setters take effect, and shutdown disposes the connector for good.
 */
package com.netease.eplay.network;

import android.os.Handler;

import com.netease.eplay.message.Message2;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class NetworkClient {

    //同步请求超时10s
    private static final int RESPONSE_TIMEOUT_MS = 10000;
    private static final long CONNECT_TIMEOUT_MS = 5000;
    private static final int WRITE_TIMEOUT_SECONDS = 300;
    private static final int BUFFER_SIZE = 2 * 1024;
    /**
     * Used by ActivityListener: a gap longer than IDLE_THRESHOLD_MS past the last delay resets the
     * backoff, and LONG_DELAY_MS is both the idle wait and the cap past which the backoff stops
     * growing.
     */
    static final long IDLE_THRESHOLD_MS = 60 * 1000;
    static final long LONG_DELAY_MS = 5 * 60 * 1000;
    static final int MIN_DELAY_MS = 100;
    static final int MAX_DELAY_MS = 5 * 1000;

    long lastActivityTime;
    long currentDelay;
    private IoSession session;
    private SocketConnector connector;

    KeepAliveThread keepAlive;

    /**
     * Set only for an immediate close, so ActivityListener skips the reconnect for that one
     * session.
     */
    boolean closing;

    public NetworkClient(Handler handler) {
        // A null handler leaves connector null; connect then fails inside its try and returns
        // false, and shutdown skips dispose.
        if(handler == null) return;
        closing = false;
        lastActivityTime = 0;
        currentDelay = 0;
        //创建mina的无阻塞连接器
        connector = new NioSocketConnector();
        //设至receiveBufferSize
        connector.getSessionConfig().setReceiveBufferSize(BUFFER_SIZE);
        //设至sendBufferSize
        connector.getSessionConfig().setSendBufferSize(BUFFER_SIZE);
        //replies are read with read()
        connector.getSessionConfig().setUseReadOperation(true);
        // The write timeout is in seconds, so 300 is five minutes.
        connector.getSessionConfig().setWriteTimeout(WRITE_TIMEOUT_SECONDS);
        //设置连接超时5秒
        connector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MS);
        //设置data的编码和解码factory
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new RequestCodecFactory()));
        //设置处理handler
        connector.setHandler(new MessageHandler(handler));
        //设置connect状态
        connector.addListener(new ActivityListener(this));
    }

    private void closeSession() {
       close(true);
    }

    private boolean isConnected() {
        return (session != null && session.isConnected());
    }

    public String getRemoteHost() {
        String remoteHost = null;
        try {
            // A null session or unresolved address yields null through the swallowed exception.
            remoteHost = ((InetSocketAddress)session.getRemoteAddress()).getHostName();
        } catch (Exception e) {
        }
        return remoteHost;
    }

    public void setRsaKey(String key) {
        if (session != null) {
            // RequestEncoder and RequestDecoder read this attribute as the RSA key for type 1000
            // frames.
            session.setAttribute("ATTRIB1", key);
        }
    }

    public void close(boolean closeImmediatey) {
        if (isConnected()) {
            // A graceful close leaves closing false, so ActivityListener still schedules a
            // reconnect afterwards.
            closing = closeImmediatey;
            session.close(closeImmediatey);
        }
        // session is cleared even when it was not connected, so later calls see no session.
        session = null;
    }

    public boolean send(Object message) {
        if ((message != null) && isConnected()) {
            session.write(message);
            return true;
        }
        return false;
    }

    public synchronized boolean connect(InetSocketAddress serverAddress) {
        boolean aConnected;
        try {
            // With synchronized and the live session closed first, at most one connection exists;
            // closeSession closes immediately, so the old session's destruction schedules no
            // reconnect.
            if (isConnected()) {
                closeSession();
            }
            ConnectFuture aConnector = connector.connect(serverAddress);
            // Blocks until the connect succeeds or fails or the five-second timeout passes;
            // getSession throws on failure, and the catch turns that into false.
            aConnector.awaitUninterruptibly();
            session = aConnector.getSession();

            aConnected = isConnected();

        } catch (Exception e) {
            aConnected = false;
        }
        return aConnected;
    }

    public Message2 request(Object message) {
        Message2 aResult = null;
        if ((message != null) && isConnected()) {
            IoSessionConfig config = session.getConfig();
            config.setUseReadOperation(true);
            ReadFuture readFuture = session.read();
            // Discards reads that are already complete, meaning messages queued before this
            // request, so the future awaited is for a message that arrives after the write.
            while (readFuture.isDone() && !readFuture.isClosed()) {
                readFuture = session.read();
            }
            session.write(message);
            // Returns null if nothing arrives within 10 seconds; the reply is taken to be the next
            // message received and is not matched by sequence number.
            if(readFuture.awaitUninterruptibly(RESPONSE_TIMEOUT_MS,TimeUnit.MILLISECONDS)){
                 aResult = (Message2) readFuture.getMessage();
            }
            // Between requests, received messages go to the handler only and are not queued for read().
            config.setUseReadOperation(false);
        }
        return aResult;
    }

    public void shutdown() {
        closeSession();
        if(connector != null) {
            connector.dispose();
        }
    }

    public void setSessionKey(String key) {
        if (session != null) {
            // Used as the RC4 key for all non-1000 frame types; until it is set, those frames
            // travel unencrypted.
            session.setAttribute("ATTRIB2", key);
        }
    }
}
