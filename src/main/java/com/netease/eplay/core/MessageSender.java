/*
 * Singleton that sends requests to a server over two paths: an asynchronous channel used from the
 * thread that called init, and per-thread blocking sessions that sendRequest opens for other
 * threads. init must run first, since it builds the queues, registers a connectivity receiver,
 * starts the background checker thread and creates the channel around the SenderHandler.
 * sendMessage logs in through SendTask, and until login completes sendAndListen parks requests in
 * pendingSends, which flushQueuedSends later replays or fails. pendingListeners holds one-shot
 * callbacks per in-flight request, listenersByType holds standing callbacks keyed by message code,
 * and pause and destroy close sessions and clear queues.
 */
package com.netease.eplay.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.LongSparseArray;
import android.util.Base64;
import android.util.SparseArray;

import com.netease.eplay.callback.MessageListener;
import com.netease.eplay.server.ServerListException;
import com.netease.eplay.server.ServerListManager;
import com.netease.eplay.message.ResponseMessage;
import com.netease.eplay.network.NetworkClient;
import com.netease.eplay.network.SyncClient;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.request.GameAccountRequest;
import com.netease.eplay.request.TransferRequest;
import com.netease.eplay.res.NetworkUtils;
import org.apache.mina.core.RuntimeIoException;
import org.apache.mina.core.session.IoSession;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageSender {

    private static final int ONE_SECOND_MS = 1000;

    static private final int MAX_RETRIES = 3;

    /**
     * Minimum gap in milliseconds between sweeps of connectionsByThread in sendRequest; a sweep
     * runs only when strictly more than this has passed since lastCleanupTime.
     */
    private static final int CLEANUP_INTERVAL_MS = 10000;
    /**
     * Created eagerly; every field stays null until init is called on it.
     */
    private static MessageSender INSTANCE = new MessageSender();

    /**
     * 等待队列
     */
    private ArrayList pendingSends;
    /**
     * 发送回调队列
     */
    HashMap pendingListeners;
    /**
     * 按消息类型注册的回调队列
     */
    SparseArray listenersByType;

    /**
     * A SenderHandler on the main looper; postSend posts code 39173 to it from other threads and
     * the channel is built around it.
     */
    Handler handler;

    /**
     * 后台工作线程
     */
    private RequestTimeoutChecker workerThread;

    /**
     * Set to null after pause or destroy unregisters it, so registerNetworkReceiver knows to build
     * a new one.
     */
    private NetworkStateReceiver networkReceiver;

    /**
     * Asynchronous connection used by sendAndListen and by SendTask for login; closed by pause,
     * shut down and nulled by destroy.
     */
    NetworkClient channel;


    /**
     * Opens and drives the per-thread blocking sessions kept in connectionsByThread.
     */
    private SyncClient connectionManager;
    /**
     * Resolved on the first sendRequest from ServerListManager.getResAddress, then reused; init
     * resets it to null.
     */
    private InetSocketAddress defaultAddress;
    /**
     * Gateway address that SendTask reads and replaces after each failed attempt; init resets it
     * to null.
     */
    InetSocketAddress serverAddress;

    /**
     * Id of the thread that called init: sendAndListen sends only from it, and sendRequest refuses
     * to block it.
     */
    private long ownerThreadId;
    private Context context;

    /**
     * Maps a thread id to that thread's IoSession; sendRequest, closeConnection, pause and destroy
     * touch it only while holding lock.
     */
    private LongSparseArray connectionsByThread;
    private final Object lock = new Object();
    /**
     * Zero means the first sendRequest always sweeps, because any current time exceeds the
     * interval.
     */
    private long lastCleanupTime = 0;
    /**
     * 发送失败的消息数
     */
    int failureCount;
    /**
     * Gets every received message whose code it handles, before the per-request and per-type
     * listeners run.
     */
    FriendEventListener listener;

    /**
     * Private, so INSTANCE is the only object and getInstance always returns it.
     */
    private MessageSender() {
    }

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    /**
     * Scans pendingListeners and returns the first entry whose request type equals code, or null;
     * with two pending requests of the same type, HashMap order decides which one matches.
     */
    Map.Entry findEntryByType(int code) {
        Iterator iter = pendingListeners.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            BaseRequest request = (BaseRequest) (entry.getKey());
            if (request.getType() == code) {
                return entry;
            }
        }
        return null;
    }

    /**
     * True when an equal request is already pending with this very listener object (compared by
     * reference), which lets sendAndListen skip a duplicate send.
     */
    private boolean hasListener(BaseRequest req,
                                MessageListener listener) {
        Iterator iter = pendingListeners.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            BaseRequest request = (BaseRequest) (entry.getKey());
            MessageListener one = (MessageListener) (entry.getValue());
            if (request != null && request.equals(req)
                    && one == listener) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds text from the table below by Base64-decoding each entry and XOR-ing it with a key
     * that repeats over the data. The first key is the UTF-8 bytes of the literal; after each
     * entry the key is rebuilt from that entry, so entries must be processed in array order.
     * Returns an empty string if UTF-8 is unsupported. SendTask passes the result to
     * channel.setRsaKey.
     */
    final String loadConfigText() {
        byte[] key = null;
        try {
            key = "开始分享share".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        String maps[] = new String[]{
                "q9H0gsDKq6Oto//aPjAsQAvOj/OTy8jO7MfZhw==",
                "PosgsjCaNpdnlC+KOWB9FB6jB7ggoya+T5VX1SiWLOxMsAL6R/IClQx1GnIApn7EWaMvgSiTVdUAuUTkELgb8Q==",
                "IPIlwxPbDfk0rSPaRxh4RxrbZ/1hlk72WtI5kg7ZC554xSu7AsMs4nNDLl1Z/ye9GtlcsTnpG7562n+CTtstxw==",
                "M5U4pAyWR7samH69RFwgCSSuZoRv+3rPOKh8pCbuNugj8QPRLPMgyXU0Mh9Qri6NeJBC60SOIu1ZvHjFC+8q8g==",
                "Mf4+7xzRANdR6Hr+Rx0feQv+TMMAkgSOfONh7DaFIaIKuiueCcEdsXVEAGwD2R21OMk/kgHLIpg1zlmdA4kXlw==",
                "M7dEhGPjCuQcogycWiQNGA7KLIcz6hPsUqsqvAHxMpoy0XfJOqw58EElciAwo2rnPK0g61XgS+scmj/TZrgS9Q==",
                "Dv1/yWeTTbxYzgLyCWpOWRK4MOwp3nC4JPMWiRbCRuNxtkurI+Q/vSNsYBk+y16jEOgZggy6XtwVyxqRMOkUnQ==",
                "Iac4qgHLP4hPoyGeEhBNdmjZCagPrnCABrok7CGyCaFa0R3PENE6lmdeGGA5gyvMNIkBwxOPJ6k0+g/CC4Y06Q==",
                "BPVC5z2GOrBgx1rdFkk4BwO/NN48zAr5d90enAzldskohxe5FrtZ4lwKMVNisCP/FO8XhzD8CdpTtXOXXcU0iw==",
                "A6FisT2+SdYQqwGxAT5wYHmMN5QGmy+YYYx712mvJ6dz9B/VNuNmqTN4BDcB5gDQL9dWthPTeLcB8HDGR/Qh5Q==",
                "GeVjgzbwDbAFkkDLUw1/FBq4Gfka/SvZZO1f53H2GJV1lje2N4s92HctQgF1nxGlEa0DzA3lYd0PvwuNGMUorA==",
                "Jb8B0AKmWdQl4y6+QWsdIgTpPbcZjx66YaZUpD2vNdQ1xmOEP7Ixin4ae1gCxzXSf/0YjSOdAKVJxia5Jbwfyg==",
                "RtFsniDSBKY8mh/PBCc1aBHeYPwf6Q/rGpVL0zXEArwJoF3mBoQJuB0xKwIP/wi8Xst33RPuG5Q9n1yIIcQ0pQ==",
                "eItqxiaVOctk/n/3GHMwXgKSYpU7ummOP6EqoBy1K8sXxVuyAK80+iQIEFs8zQ/LPIYR5CG0Pf8q01jxP6sK1Q==",
                "OuhD/0z9KKRSnVCAHFwSdTGgIM0W9Am2CYpu+hqFKKMyimXjCeEWrxo4RhgTlAOKdcknjTHeE5Q3hwe8BcIk5Q==",
                "R98Hy2fLItUI3h3MMS89ADTtE7wPv3X7Dr4HrRjKcdAXuwuNUqIohAQNVk9T4z/kXr8a20ftI/kC3if7aa4nnA==",
                "QZ07ri6aPOEyjRKLMkc2aAueHOp6+AWZH+9g3hn9e5U1gizOeusP3EN3ECZ3sAuXIPsDlVKELrgXhDjPDJwY+g==",
                "RsU6hVL0VYA7wS7+IxYmQxn5SZxhkiD9Mpcn6SS6HsU120SJOJ1k7FM6P0A541qhI8tC/hLlQt539y+9cvsBkw==",
                "AvEf/22YdPgTm3ePN2QLKxy3fddnwjCcENEuvEGPE7dol3/AA7ZDnhJUOhYx0W6XN70eyxyhfZZlryuKN6se4Q==",
                "f4ItmGDOI4Ax/HzNIiUnaCrQF5V0iyOsMbM8iEj+NOVi9Q+YA/U5q0NkBkAegy/AKOReqTzVEdVu2iDZG5sl1Q==",
                "FuA9oFykCtMOkSmfdXMnJDelAdty8y/jV9dKyjykA6FwwwjsIMQGym8yJwki11mqCdcy6jmRbIBhkxacANV4lg==",
                "EdYJ1SD8LJAr4y7JZVwmaQfvKJBwpQymG5YXgSDtJdV9pRKAOIkM+A9oCHsO417sT6QLjwHUTeQN8ACoBqV2+Q==",
                "Gp0BvQqMGOpXpx74NDUSPjSeGt0K5j71bb1ssUuEMuAW/QvwFLsKli4kCTkr0ifdQOID4VnhMIY2khf5O9AHyw==",
                "H9M29X+1bL5F/xbOMVMESA/fD5UDkiCCKJIl4lXFFrYUlze5SPwSwDpCMg8hpnvuWJo1kmWDGtNV8BS7E6EhnA==",
                "JZJwxGPkGdU8hyTlLT8TDFyuCKE78wKxPP5Am0u0A4Af51fqV5k+ijpzSmFF0kWFR64YpQaoFJhmlSSMFpkzyw==",
                "Jtt9gSWTZpcLwyerO1gqfVjFGOZIhHXzDK903XD1JcMbrFidAf405jgUbiB3vT3HNf8m5j/KM81p9lLOG9Fj+Q==",
        };

        String[] out = new String[maps.length];
        for (int i = 0; i < maps.length; i++) {
            String code = maps[i];
            // An empty entry leaves its output slot null and does not change the key.
            if (code.length() == 0) {
                continue;
            }
            byte[] b = Base64.decode(code, 0);
            byte[] temp = new byte[b.length];
            int keyAddr = 0;
            for (int n = 0; n < b.length; n++) {
                temp[n] = (byte) (b[n] ^ key[keyAddr++]);
                // Wraps the key index so a key shorter than the data repeats from its start.
                keyAddr = keyAddr % key.length;
            }
            // Stored in reverse: with 26 entries, entry 0 lands in out[25] and entry 25 in out[0].
            out[maps.length - i - 1] = new String(temp);
            // The next key has this entry's decoded length, taking even positions from the XOR
            // result and odd positions from the decoded input.
            key = new byte[b.length];
            for (int n = 0; n < b.length; n++) {
                key[n] = (n % 2 == 0) ? temp[n] : b[n];
            }
        }

        // Joins the slots in order, putting "\r" after every one, the last included.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < maps.length; i++) {
            sb.append(out[i]);
            sb.append("\r");
        }

        return sb.toString();
    }

    /**
     * 给所有等待回调，发送失败
     */
    final void failAllPending() {
        // Fails each in-flight request with SendError(11), catching per entry so one throwing
        // callback does not stop the others, then clears the map.
        Iterator iter = pendingListeners.entrySet().iterator();
        while (iter.hasNext()) {
            try {
                Map.Entry entry = (Map.Entry) iter.next();
                BaseRequest request = (BaseRequest) (entry.getKey());
                MessageListener one = (MessageListener) (entry.getValue());
                one.OnMessageSendFailed(request, new SendError(11));
            } catch (Exception e) {
                EplayLog.error(e);
            }
        }
        pendingListeners.clear();
    }

    /**
     * 发送缓存的消息
     */
    final void flushQueuedSends() {
        // Nothing queued means nothing to do, including before init leaves pendingSends null.
        if (pendingSends == null || pendingSends.isEmpty()) {
            return;
        }
        // Once logged in, each queued request goes through sendAndListen as if just sent;
        // otherwise only auth-required requests are failed with SendError(5) and the rest are
        // dropped without a callback.
        if (LoginManager.getInstance().isLoggedIn()) {
            for (int i = 0; i < pendingSends.size(); i++) {
                PendingSend pending = (PendingSend) (pendingSends.get(i));
                this.sendAndListen(pending.message, pending.listener);
            }
        } else {
            for (int i = 0; i < pendingSends.size(); i++) {
                try {
                    PendingSend pending = (PendingSend) (pendingSends.get(i));
                    BaseRequest request = pending.message;
                    MessageListener one = pending.listener;
                    if (request.isAuthRequired()) {
                        one.OnMessageSendFailed(request, new SendError(5));
                    }
                } catch (Exception e) {
                    EplayLog.error(e);
                }
            }
        }
        // Cleared in both branches, so each queued request is handled at most once.
        pendingSends.clear();
    }


    /**
     * 同步请求，非主线程调用
     */
    public ResponseMessage sendRequest(TransferRequest request) {
        // Returns null on the init thread, so this blocking call never stalls it.
        if (Thread.currentThread().getId() == ownerThreadId) {
            return null;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            return null;
        }

        // Sweep of stale sessions, at most once per interval: dead sessions are removed, and idle
        // sessions of other threads are closed and removed, while the caller's own session is
        // kept. Example: last sweep at 5000 and now 15001 gives 10001 > 10000, so it sweeps; at
        // 15000 it does not.
        synchronized (lock) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastCleanupTime > CLEANUP_INTERVAL_MS) {
                // Walks backwards so removing the current key does not shift entries not yet
                // visited.
                for (int i = connectionsByThread.size() - 1; i >= 0; i--) {
                    long key = connectionsByThread.keyAt(i);
                    IoSession s = (IoSession) connectionsByThread.valueAt(i);
                    if (s == null || !s.isConnected()) {
                        connectionsByThread.remove(key);
                    } else if (s.isBothIdle()) {
                        if (key != Thread.currentThread().getId()) {
                            s.close(true);
                            connectionsByThread.remove(key);
                        }
                    }

                }
                lastCleanupTime = currentTime;
            }
        }

        try {
            // Each thread reuses its own session, keyed by its thread id.
            long id = Thread.currentThread().getId();
            IoSession connection;
            synchronized (lock) {
                connection = (IoSession) connectionsByThread.get(id);
            }
            if (connection == null || !connection.isConnected()) {
                if (defaultAddress == null) {
                    defaultAddress = ServerListManager.getInstance().getResAddress();
                }

                // Retries until openSession returns a session, so this thread waits until one
                // opens.
                do {
                    connection = connectionManager.openSession(defaultAddress);
                } while (connection == null);

                synchronized (lock) {
                    connectionsByThread.put(id, connection);
                }
            }

            return connectionManager.sendRequest(connection, request);

        } catch (UnresolvedAddressException e) {
            EplayLog.info(3, e.getMessage());
            this.closeConnection(Thread.currentThread().getId());
        } catch (RuntimeIoException e) {
            EplayLog.info(3, e.getMessage());
            this.closeConnection(Thread.currentThread().getId());
        } catch (ServerListException e) {
            // No address could be had; only logged, and null is returned.
            EplayLog.error("No available IP 1");
        } catch (Exception e) {
            EplayLog.warn(e);
            this.closeConnection(Thread.currentThread().getId());
        }
        // Every failure path ends here with null.
        return null;
    }

    /**
     * 注册监听器，回调监听器
     */
    public void registerListener(int code, MessageListener listener) {
        // A null listener is ignored.
        if (listener == null) {
            return;
        }
        // Before the first init the map is null and the registration is dropped.
        if (listenersByType == null) {
            return;
        }

        // One list per message code; a listener appears at most once in each list.
        ArrayList list = (ArrayList) listenersByType.get(Integer.valueOf(code));
        if (list != null) {
            if (!list.contains(listener)) {
                list.add(listener);
                listenersByType.put(Integer.valueOf(code), list);
            }
        } else {
            list = new ArrayList();
            list.add(listener);
            listenersByType.put(Integer.valueOf(code), list);
        }
    }

    /**
     * Closes the given thread's session if it is still connected and removes it; does nothing when
     * that thread has none.
     */
    public void closeConnection(long threadId) {
        synchronized (lock) {
            IoSession session = (IoSession) (connectionsByThread.get(threadId));
            if (session != null) {
                if (session.isConnected()) {
                    session.close(true);
                }
                connectionsByThread.remove(threadId);
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // A null context leaves the singleton uninitialized.
        if (context == null) {
            return;
        }
        this.context = context;
        // Fixes the owner thread; later checks in sendAndListen, postSend and sendRequest compare
        // against it.
        ownerThreadId = Thread.currentThread().getId();
        listener = new FriendEventListener();
        pendingSends = new ArrayList();
        pendingListeners = new HashMap();

        // Kept across repeated init calls so standing registrations survive, while the other
        // queues are replaced.
        if (listenersByType == null) {
            listenersByType = new SparseArray();
        }

        connectionsByThread = new LongSparseArray();
        failureCount = 0;

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver starts with the current connectivity state.
        networkReceiver = new NetworkStateReceiver(this, NetworkUtils.isNetworkConnected(context));
        try {
            this.context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            EplayLog.error(e);
        }

        // The handler uses the main looper, so replies and replayed sends are handled on that
        // thread.
        handler = new SenderHandler(this, context.getMainLooper());
        workerThread = new RequestTimeoutChecker(this);
        workerThread.start();

        channel = new NetworkClient(handler);
        connectionManager = new SyncClient();
        // Cleared so the next login and the next blocking call each resolve an address again.
        serverAddress = null;
        defaultAddress = null;
    }

    /**
     * Removes every pending one-shot entry for this listener through the iterator, which allows
     * removal during iteration; lists in listenersByType are left alone.
     */
    public void unregisterListener(MessageListener listener) {
        Iterator localIterator = pendingListeners.entrySet().iterator();
        while (localIterator.hasNext()) {
            if (((Map.Entry) localIterator.next()).getValue() == listener) {
                localIterator.remove();
            }
        }
    }

    /**
     * 连接服务器，发送消息
     */
    public void sendMessage(GameAccountRequest request, MessageListener listener) {
        // Null request or listener is ignored without a callback.
        if (request == null || listener == null) {
            return;
        }
        // Fails every in-flight request before a new login starts.
        failAllPending();
        // When offline the listener gets SendError(3) at once and anything it throws is ignored.
        if (!NetworkUtils.isNetworkConnected(context)) {
            try {
                listener.OnMessageSendFailed(request, new SendError(3));
            } catch (Exception e) {
            }
        } else {
            // SendTask connects and logs in off the calling thread and reports back on the main
            // thread.
            new SendTask(this, request, listener).execute(new Void[0]);
        }
    }

    /**
     * 监听消息，并发送消息
     */
    public void sendAndListen(BaseRequest request, MessageListener listener) {
        if (listener == null) {
            return;
        }

        if (request == null) {
            try {
                listener.OnMessageSendFailed(request, new SendError(9));
            } catch (Exception e) {
                EplayLog.error(e);
            }
        }

        // Calls from any thread but the owner fail with SendError(8); postSend is the way to send
        // from other threads.
        if (ownerThreadId != Thread.currentThread().getId()) {
            try {
                listener.OnMessageSendFailed(request, new SendError(8));
            } catch (Exception e) {
                EplayLog.error(e);
            }
        } else if (!hasListener(request, listener)) {
            if (!NetworkUtils.isNetworkConnected(this.context)) {
                try {
                    listener.OnMessageSendFailed(request, new SendError(3));
                } catch (Exception e) {
                    EplayLog.error(e);
                }
            } else if (!LoginManager.getInstance().isLoggedIn()) {
                LoginManager.getInstance().doLogin();
                PendingSend pending = new PendingSend(this);
                pending.message = request;
                pending.listener = listener;
                pendingSends.add(pending);
            } else {
                // Only auth-required requests keep their listener in pendingListeners, so other
                // requests get no per-request callback after a successful send.
                if (channel.send(request)) {
                    if (request.isAuthRequired()) {
                        pendingListeners.put(request, listener);
                    }
                } else {
                    // A refused send fails with SendError(10).
                    try {
                        listener.OnMessageSendFailed(request, new SendError(10));
                    } catch (Exception e) {
                        EplayLog.error(e);
                    }
                }
            }
        }
    }

    /**
     * Registers the connectivity receiver again, for example after pause, building a new one when
     * pause left it null; does nothing without a context.
     */
    public void registerNetworkReceiver() {
        if (context == null) {
            return;
        }
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver(this, NetworkUtils.isNetworkConnected(context));
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            EplayLog.error(e);
        }
    }

    public void removeListenerFromAll(MessageListener listener) {
        if (listenersByType == null) {
            return;
        }
        // Removes the listener from every code's list and drops lists left empty; i-- re-checks
        // the index that the removal shifted down.
        for (int i = 0; i < listenersByType.size(); i++) {
            ArrayList list = (ArrayList) (listenersByType.valueAt(i));
            if (list != null) {
                list.remove(listener);
            }
            if (list == null || list.size() == 0) {
                listenersByType.remove(listenersByType.keyAt(i));
                i--;
            }
        }
    }

    public void postSend(BaseRequest request, MessageListener listener) {
        // A missing listener becomes a NoopListener, because sendAndListen returns early on a null
        // listener.
        if (listener == null) {
            listener = new NoopListener(this);
        }

        long id = Thread.currentThread().getId();
        // On the owner thread the request is sent directly; from any other thread it is wrapped
        // and posted as code 39173 for SenderHandler to replay on the handler's thread.
        if (ownerThreadId == id) {
            this.sendAndListen(request, listener);
        } else {
            Message m = new Message();
            m.what = 39173;
            PendingSend pending = new PendingSend(this);
            pending.message = request;
            pending.listener = listener;
            m.obj = pending;
            handler.sendMessage(m);
        }
    }

    /**
     * 暂停，关闭网络
     */
    public void pause() {
        // Unregistering drops the receiver reference. Only registerNetworkReceiver can register it
        // again, and it builds a new receiver when none exists.
        if (context != null && networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            } catch (Exception e) {
                EplayLog.error(e);
            }
        }

        // Closes the asynchronous channel; the object stays, so later sends can reuse it.
        if (channel != null) {
            channel.close(true);
        }

        // Closes every open blocking session and empties the map while holding lock.
        synchronized (lock) {
            if (connectionsByThread != null) {
                for (int i = 0; i < connectionsByThread.size(); i++) {
                    IoSession s = (IoSession) connectionsByThread.valueAt(i);
                    if (s != null && s.isConnected()) {
                        s.close(true);
                    }
                }
                connectionsByThread.clear();
            }
        }
        // Pending callbacks and queued sends are dropped without notifying their listeners.
        if (pendingListeners != null)
            pendingListeners.clear();
        if (pendingSends != null)
            pendingSends.clear();
    }

    /**
     * Unlike pause, this shuts down and nulls the channel, the session map and the session
     * manager, interrupts the checker thread and clears standing listeners; init builds these
     * again.
     */
    public void destroy() {
        if (context != null && networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            } catch (Exception e) {
                EplayLog.error(e);
            }
        }
        // With context null, registerNetworkReceiver returns early.
        context = null;
        if (channel != null) {
            channel.shutdown();
            channel = null;
        }

        synchronized (lock) {
            if (connectionsByThread != null) {
                for (int i = 0; i < connectionsByThread.size(); i++) {
                    IoSession s = (IoSession) connectionsByThread.valueAt(i);
                    if (s != null && s.isConnected()) {
                        s.close(true);
                    }
                }
                connectionsByThread.clear();
                connectionsByThread = null;
            }
        }

        if (connectionManager != null) {
            connectionManager.close();
            connectionManager = null;
        }

        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }

        if (pendingListeners != null)
            pendingListeners.clear();
        if (pendingSends != null)
            pendingSends.clear();

        if (listenersByType != null)
            listenersByType.clear();

        listener = null;
    }

    /**
     * Returns the channel's remote host; the channel exists only between init and destroy.
     */
    public String getConnectionStatus() {
        return this.channel.getRemoteHost();
    }
}
