/*
 * Exercises the gateway wire protocol below the UI, with no servers beyond one socket that never
 * answers. Requests are encoded and replies decoded through a MINA ProtocolCodecSession, whose
 * encoder and decoder output queues are polled directly. The session's ATTRIB2 attribute holds the
 * key that turns on body encryption. A frame is a 12-byte header (total length, type, serial)
 * followed by the JSON body, and frame builds reply frames the same way. The init and timeout
 * tests go through the public EPlay entry and a real NetworkClient instead.
 */
package com.netease.eplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.netease.eplay.message.FriendListMessage;
import com.netease.eplay.message.Message2;
import com.netease.eplay.network.NetworkClient;
import com.netease.eplay.network.RequestDecoder;
import com.netease.eplay.network.RequestEncoder;
import com.netease.eplay.open.EPlay;
import com.netease.eplay.request.GameAccountRequest;
import com.netease.eplay.res.CryptoUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The gateway protocol's rules: framing, the session key's encryption, request/response id
 * pairing, the reply timeout; and a call made before init.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EPlayProtocolTest {

    /**
     * One friend, UID 7 named bob; the string is 50 bytes, so a frame carrying it is 62 bytes
     * long.
     */
    private static final String FRIENDS = "{\"Friend\":[{\"UID\":7,\"Name\":\"bob\",\"UserPhoto\":\"\"}]}";

    /**
     * Lays a frame out the way the decoder reads it: the length field counts the 12 header bytes
     * as well, then come type and serial; flip readies the buffer for reading from position 0.
     */
    private static IoBuffer frame(int type, int seq, byte[] body) {
        IoBuffer buf = IoBuffer.allocate(12 + body.length);
        buf.putInt(12 + body.length).putInt(type).putInt(seq).put(body).flip();
        return buf;
    }

    @Test
    public void callBeforeInitAnswersNotInitialized() throws Exception {
        // Release first, so the call below finds eplay uninitialised whatever an earlier test left
        // running.
        EPlay.release();
        EPlayTestResults results = new EPlayTestResults();
        EPlay.GetFriendList(results);
        // results.last is read without idling the looper, so the not-initialised answer has to
        // reach the listener during the GetFriendList call itself.
        JSONObject reply = new JSONObject(results.last);
        assertEquals(1, reply.getInt("OpCode"));
        assertEquals(2, reply.getInt("ErrCode"));
    }

    @Test
    public void framesCarryLengthTypeSerialAndWaitForTheWholeFrame() throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        GameAccountRequest request = new GameAccountRequest(163, "key", "player");
        new RequestEncoder().encode(session, request, session.getEncoderOutput());
        // The encoder writes one buffer per request, and the three header ints are read back in
        // order below.
        IoBuffer out = (IoBuffer) session.getEncoderOutputQueue().poll();
        byte[] body = request.toJson().getBytes();
        assertEquals(12 + body.length, out.getInt());
        // The header's type field, which is 10 for this request.
        assertEquals(10, out.getInt());
        assertEquals(request.getSerial(), out.getInt());
        // With no key set on the session, the body goes out as plain JSON, so only its bytes
        // remain after the header.
        assertEquals(body.length, out.remaining());

        RequestDecoder decoder = new RequestDecoder();
        // the dummy session says its transport never fragments; a socket does
        decoder.setTransportMetadataFragmentation(false);
        // Type 30 with serial 5 gives a 62-byte frame; it is split after 20 bytes (the header plus
        // 8 body bytes), leaving 42 bytes for the second part.
        IoBuffer whole = frame(30, 5, FRIENDS.getBytes());
        IoBuffer head = IoBuffer.allocate(20);
        head.put(whole.array(), 0, 20).flip();
        decoder.decode(session, head, session.getDecoderOutput());
        // A partial frame must yield nothing, because the decoder has to hold the first 20 bytes
        // until the rest arrives.
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        IoBuffer rest = IoBuffer.allocate(whole.limit() - 20);
        rest.put(whole.array(), 20, whole.limit() - 20).flip();
        decoder.decode(session, rest, session.getDecoderOutput());
        FriendListMessage message = (FriendListMessage) session.getDecoderOutputQueue().poll();
        // The frame's serial, 5, comes back through getMessageType.
        assertEquals(5, message.getMessageType());
        assertEquals(7, ((com.netease.eplay.content.Friend) message.friends.get(0)).uid);
    }

    @Test
    public void sessionKeyEncryptsBodiesBothWays() throws Exception {
        ProtocolCodecSession session = new ProtocolCodecSession();
        // With this attribute set, the encoder and decoder key only the frame bodies, which is why
        // the sent body below starts at position 12, after a readable header.
        session.setAttribute("ATTRIB2", "Kx8s0q2LmZ7t1VbN");
        GameAccountRequest request = new GameAccountRequest(163, "key", "player");
        new RequestEncoder().encode(session, request, session.getEncoderOutput());
        IoBuffer out = (IoBuffer) session.getEncoderOutputQueue().poll();
        out.position(12);
        byte[] sent = new byte[out.remaining()];
        out.get(sent);
        // The bytes sent must differ from the JSON and must decrypt back to it with the same key.
        assertFalse(request.toJson().equals(new String(sent)));
        assertEquals(request.toJson(), new String(CryptoUtils.rc4Decrypt("Kx8s0q2LmZ7t1VbN", sent)));

        // The reply body is encrypted with the session key under a clear header, so the decoder
        // has to decrypt it before it can parse bob's name.
        byte[] reply = CryptoUtils.rc4Encrypt("Kx8s0q2LmZ7t1VbN", FRIENDS.getBytes());
        new RequestDecoder().decode(session, frame(30, 1, reply), session.getDecoderOutput());
        FriendListMessage message = (FriendListMessage) session.getDecoderOutputQueue().poll();
        assertEquals("bob", ((com.netease.eplay.content.Friend) message.friends.get(0)).name);
    }

    @Test
    public void eachReplyIdMakesTheResponseOfThatId() {
        // For every id listed, create must build a message whose type code is that same id; each
        // is given an empty JSON body.
        int[] ids = {10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 29, 30, 31, 40, 41, 45, 47,
                71, 93, 94, 95, 97, 98, 99, 100, 101, 999, 1000};
        for (int id : ids) {
            Message2 message = Message2.create(id, 0, "{}");
            assertEquals("reply id " + id, id, message.getTypeCode());
        }
    }

    @Test
    public void requestWithoutReplyTimesOutAfterTenSeconds() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 on loopback is enough for the single
        // connection.
        final ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            public void run() {
                try {
                    Socket s = silent.accept();
                    // Reads the request, then holds the socket open for 20 s without ever
                    // answering, which is past the client's wait.
                    s.getInputStream().read(new byte[4096]);
                    Thread.sleep(20000);
                    s.close();
                } catch (Exception e) {
                }
            }
        });
        accept.start();
        try {
            NetworkClient client = new NetworkClient(new Handler(Looper.getMainLooper()));
            assertTrue(client.connect(new InetSocketAddress("127.0.0.1", silent.getLocalPort())));
            long start = System.currentTimeMillis();
            // request blocks until a reply or its timeout and returns null when none comes; the
            // 9500 ms bound leaves half a second below the ten-second timeout.
            assertNull(client.request(new GameAccountRequest(163, "key", "player")));
            assertTrue(System.currentTimeMillis() - start >= 9500);
            client.shutdown();
        } finally {
            silent.close();
            // Closing the server socket and interrupting the sleep end the accept thread, rather
            // than leaving it alive for 20 s.
            accept.interrupt();
        }
    }

    /**
     * Keeps only the latest message the SDK sends to the listener.
     */
    static class EPlayTestResults implements com.netease.eplay.open.EPlaySDKListener {
        String last;

        @Override
        public void onGetMessage(String json) {
            last = json;
        }
    }
}
