// Stand-in for the community gateway server: a MINA acceptor on loopback speaking the gateway framing (RSA login, session key, RC4), with users, friends, posts, ranks and saved data kept in memory.
package com.netease.eplay.stub;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames are {@code int32 len(=12+n) | int32 type | int32 seq | body}; the login (type 1000) body
 * is RSA, every later body RC4 with the session key the login reply hands out. Each reply carries
 * the request's type and seq.
 */
public class GatewayServer {

    private static final String ATTR_KEY = "stub.rc4";
    private static final String ATTR_UID = "stub.uid";
    private static final int PAGE_SIZE = 10;

    /** A frame as it travels: type, seq and the plain JSON body. */
    public static final class Frame {
        public final int type;
        public final int seq;
        public final String body;

        public Frame(int type, int seq, String body) {
            this.type = type;
            this.seq = seq;
            this.body = body;
        }
    }

    static final class User {
        int uid;
        String account;
        String name;
        String photo = "";
        int photoHash;
        int sex = 2;
        String email = "";
        String phone = "";
        int talkCount;
        int likeCount;
        int exp;
        long createTime;
        long lastLoginTime;
        String savedData = "";
        final Set<Integer> friends = new LinkedHashSet<Integer>();
        final Set<Integer> requests = new LinkedHashSet<Integer>();
        final Set<Integer> blocked = new LinkedHashSet<Integer>();
        final List<JSONObject> news = new ArrayList<JSONObject>();
        int unreadNews;
    }

    static final class Post {
        long id;
        int uid;
        int type;
        String content;
        JSONArray pics;
        int postTime;
        int replyTime;
        int checkCount;
        final Set<Integer> likes = new LinkedHashSet<Integer>();
        final List<JSONObject> replies = new ArrayList<JSONObject>();
    }

    private final int gameId;
    private final String secret;
    private final PublicKey publicKey;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<Integer, IoSession> sessions = new HashMap<Integer, IoSession>();
    private final List<Post> posts = new ArrayList<Post>();
    private final Map<String, Map<Integer, Integer>> ranks = new HashMap<String, Map<Integer, Integer>>();
    private final Map<String, String> postTypes = new LinkedHashMap<String, String>();
    private final List<JSONObject> levels = new ArrayList<JSONObject>();
    private final List<JSONObject> promotions = new ArrayList<JSONObject>();
    private final List<String> reports = new ArrayList<String>();
    private int nextUid = 10001;
    private long nextPostId = 1;

    private NioSocketAcceptor acceptor;

    public GatewayServer(int gameId, String secret) throws Exception {
        this.gameId = gameId;
        this.secret = secret;
        this.publicKey = loadPublicKey();
        postTypes.put("1", "Chat");
        postTypes.put("2", "Guides");
        postTypes.put("3", "Screenshots");
        String[] levelNames = {"Visitor", "Newcomer", "Member", "Regular", "Veteran"};
        for (int i = 0; i < levelNames.length; i++) {
            JSONObject level = new JSONObject();
            level.put("Rank", i);
            level.put("Name", levelNames[i]);
            level.put("Points", i * 100);
            level.put("Icon", "");
            levels.add(level);
        }
    }

    /**
     * The public half of the key the client's MessageSender.loadConfigText() yields: the private
     * key it holds carries modulus and public exponent.
     */
    private static PublicKey loadPublicKey() throws Exception {
        Class<?> senderClass = Class.forName("com.netease.eplay.core.MessageSender");
        Object sender = senderClass.getMethod("getInstance").invoke(null);
        Method load = senderClass.getDeclaredMethod("loadConfigText");
        load.setAccessible(true);
        String text = (String) load.invoke(sender);
        byte[] der = Base64.getMimeDecoder().decode(text);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(new PKCS8EncodedKeySpec(der));
        return factory.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
    }

    /** Binds 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new Codec()));
        acceptor.setHandler(new Handler());
        acceptor.bind(new InetSocketAddress("127.0.0.1", port));
        return acceptor.getLocalAddress().getPort();
    }

    public void stop() {
        NioSocketAcceptor running;
        synchronized (this) {
            running = acceptor;
            acceptor = null;
        }
        if (running != null) {
            running.unbind();
            running.dispose(true);
        }
    }

    // ---- wire ----

    private byte[] rc4(String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RC4");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "RC4"));
        return cipher.doFinal(data);
    }

    private final class Codec implements ProtocolCodecFactory {
        private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
                Frame frame = (Frame) message;
                byte[] body = frame.body.getBytes("UTF-8");
                if (frame.type == 1000) {
                    Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                    rsa.init(Cipher.ENCRYPT_MODE, publicKey);
                    body = rsa.doFinal(body);
                } else if (session.getAttribute(ATTR_KEY) != null) {
                    body = rc4((String) session.getAttribute(ATTR_KEY), body);
                }
                IoBuffer buf = IoBuffer.allocate(12 + body.length);
                buf.putInt(12 + body.length);
                buf.putInt(frame.type);
                buf.putInt(frame.seq);
                buf.put(body);
                buf.flip();
                out.write(buf);
            }
        };

        private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
            @Override
            protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                if (in.remaining() < 12) {
                    return false;
                }
                in.mark();
                int len = in.getInt();
                if (in.remaining() + 4 < len) {
                    in.reset();
                    return false;
                }
                int type = in.getInt();
                int seq = in.getInt();
                byte[] body = new byte[len - 12];
                in.get(body);
                if (type == 1000) {
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, publicKey);
                    body = rsa.doFinal(body);
                } else if (session.getAttribute(ATTR_KEY) != null) {
                    body = rc4((String) session.getAttribute(ATTR_KEY), body);
                }
                out.write(new Frame(type, seq, new String(body, "UTF-8")));
                return true;
            }
        };

        @Override
        public ProtocolEncoder getEncoder(IoSession session) {
            return encoder;
        }

        @Override
        public ProtocolDecoder getDecoder(IoSession session) {
            return decoder;
        }
    }

    private final class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            Frame frame = (Frame) message;
            if (frame.type == 1000) {
                JSONObject login = new JSONObject(frame.body);
                if (login.getInt("GameID") != gameId || !secret.equals(login.getString("GameKey"))) {
                    session.closeNow();
                    return;
                }
                String key = randomKey(16);
                JSONObject reply = new JSONObject();
                reply.put("KeyLen", key.length());
                reply.put("SessionKey", key);
                session.write(new Frame(1000, frame.seq, reply.toString()));
                session.setAttribute(ATTR_KEY, key);
                return;
            }
            if (session.getAttribute(ATTR_KEY) == null) {
                session.closeNow();
                return;
            }
            Integer uid = (Integer) session.getAttribute(ATTR_UID);
            if (frame.type == 10) {
                synchronized (GatewayServer.this) {
                    JSONObject req = new JSONObject(frame.body);
                    User user = userByAccount(req.getString("Account"));
                    if (user == null) {
                        user = newUser(req.getString("Account"));
                    }
                    user.lastLoginTime = System.currentTimeMillis() / 1000;
                    session.setAttribute(ATTR_UID, user.uid);
                    sessions.put(user.uid, session);
                    session.write(new Frame(10, frame.seq, selfJson(user).toString()));
                }
                return;
            }
            if (uid == null) {
                session.write(new Frame(999, frame.seq, errorJson(frame.type, 5)));
                return;
            }
            Frame reply = request(uid, frame.type, frame.body);
            if (reply != null) {
                session.write(new Frame(reply.type, frame.seq, reply.body));
            }
        }

        @Override
        public void sessionClosed(IoSession session) {
            Integer uid = (Integer) session.getAttribute(ATTR_UID);
            if (uid != null) {
                synchronized (GatewayServer.this) {
                    if (sessions.get(uid) == session) {
                        sessions.remove(uid);
                    }
                }
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            session.closeNow();
        }
    }

    private String randomKey(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private void push(int uid, int type, JSONObject body) {
        IoSession session = sessions.get(uid);
        if (session != null && session.isConnected()) {
            session.write(new Frame(type, 0, body.toString()));
        }
    }

    private static String errorJson(int msgId, int errorId) {
        return "{\"MsgID\":" + msgId + ",\"ErrorID\":" + errorId + "}";
    }

    // ---- state ----

    private User userByAccount(String account) {
        for (User user : users.values()) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    private User userByName(String name) {
        for (User user : users.values()) {
            if (user.name.equals(name)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String account) {
        User user = new User();
        user.uid = nextUid++;
        user.account = account;
        user.name = account;
        user.createTime = System.currentTimeMillis() / 1000;
        users.put(user.uid, user);
        return user;
    }

    /** A user that exists on the server without having connected; returns its uid. */
    public synchronized int addUser(String account) {
        User user = userByAccount(account);
        return (user != null ? user : newUser(account)).uid;
    }

    /** The uid the server gave an account, or 0. */
    public synchronized int uidOf(String account) {
        User user = userByAccount(account);
        return user == null ? 0 : user.uid;
    }

    public synchronized List<String> getReports() {
        return new ArrayList<String>(reports);
    }

    private int level(User user) {
        return Math.min(levels.size() - 1, 1 + user.exp / 100);
    }

    private JSONObject userJson(User user) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Name", user.name);
        json.put("UserPhoto", user.photo);
        json.put("Sex", user.sex);
        json.put("TalkCount", user.talkCount);
        json.put("LikeCount", user.likeCount);
        json.put("CheckUID", user.uid);
        json.put("ExpVal", user.exp);
        json.put("Rank", level(user));
        return json;
    }

    private JSONObject selfJson(User user) throws JSONException {
        JSONObject json = userJson(user);
        json.put("UID", user.uid);
        json.put("PhotoHashInt", user.photoHash);
        // end of a posting ban in seconds (the new-post and reply buttons read it so); 0: none
        json.put("BlockTime", 0);
        json.put("LastLoginTime", user.lastLoginTime);
        json.put("Email", user.email);
        json.put("PhoneNumber", user.phone);
        return json;
    }

    private JSONObject friendJson(User user) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("UID", user.uid);
        json.put("Name", user.name);
        json.put("UserPhoto", user.photo);
        return json;
    }

    private JSONObject fromJson(User user) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("FromUID", user.uid);
        json.put("FromName", user.name);
        json.put("FromPhoto", user.photo);
        return json;
    }

    private JSONObject postJson(Post post) throws JSONException {
        User author = users.get(post.uid);
        JSONObject json = new JSONObject();
        json.put("ID", post.id);
        json.put("UID", post.uid);
        json.put("Name", author.name);
        json.put("UserPhoto", author.photo);
        json.put("Rank", level(author));
        json.put("Content", post.content);
        json.put("PostTime", post.postTime);
        json.put("LikeCount", post.likes.size());
        json.put("Status", 0);
        json.put("AuthorType", 0);
        json.put("Pic", post.pics);
        json.put("Type", post.type);
        json.put("ReplyCount", post.replies.size());
        json.put("CheckCount", post.checkCount);
        json.put("ReplyTime", post.replyTime);
        return json;
    }

    private Post postById(long id) {
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    private List<Post> newestFirst() {
        List<Post> list = new ArrayList<Post>(posts);
        Collections.reverse(list);
        return list;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private Map<Integer, Integer> board(JSONObject req) throws JSONException {
        String key = req.getInt("RankID") + ":" + req.getInt("ZoneID");
        Map<Integer, Integer> board = ranks.get(key);
        if (board == null) {
            board = new HashMap<Integer, Integer>();
            ranks.put(key, board);
        }
        return board;
    }

    /** Board entries best first. */
    private List<Map.Entry<Integer, Integer>> ordered(Map<Integer, Integer> board) {
        List<Map.Entry<Integer, Integer>> list = new ArrayList<Map.Entry<Integer, Integer>>(board.entrySet());
        Collections.sort(list, (a, b) -> b.getValue().compareTo(a.getValue()) != 0
                ? b.getValue().compareTo(a.getValue()) : a.getKey().compareTo(b.getKey()));
        return list;
    }

    private JSONObject rankEntry(int rank, Map.Entry<Integer, Integer> entry) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Rank", rank);
        json.put("UID", entry.getKey());
        json.put("Name", users.get(entry.getKey()).name);
        json.put("Score", entry.getValue());
        return json;
    }

    private void invite(User from, int toUid) throws JSONException {
        User to = users.get(toUid);
        if (to == null || to.uid == from.uid || to.friends.contains(from.uid) || to.blocked.contains(from.uid)) {
            return;
        }
        to.requests.add(from.uid);
        push(to.uid, 24, fromJson(from));
    }

    /**
     * Runs one request as user uid, as if it came over that user's session, and returns the reply
     * body, or null for requests that get none.
     */
    public synchronized Frame request(int uid, int type, String body) throws JSONException {
        User me = users.get(uid);
        JSONObject req = new JSONObject(body.isEmpty() ? "{}" : body);
        JSONObject reply = new JSONObject();
        switch (type) {
            case 11: {
                if (req.has("Name")) {
                    User other = userByName(req.getString("Name"));
                    if (other != null && other.uid != uid) {
                        reply.put("Ret", 5);
                        return new Frame(type, 0, reply.toString());
                    }
                    me.name = req.getString("Name");
                }
                if (req.has("UserPhoto")) {
                    me.photo = req.getString("UserPhoto");
                }
                if (req.has("PhotoHashInt")) {
                    me.photoHash = req.optInt("PhotoHashInt", 0);
                }
                if (req.has("Sex")) {
                    me.sex = req.getInt("Sex");
                }
                if (req.has("Email")) {
                    me.email = req.getString("Email");
                }
                if (req.has("PhoneNumber")) {
                    me.phone = req.getString("PhoneNumber");
                }
                reply.put("Ret", 0);
                return new Frame(type, 0, reply.toString());
            }
            case 12: {
                Post post = new Post();
                post.id = nextPostId++;
                post.uid = uid;
                post.type = req.optInt("Type", 1);
                post.content = req.optString("Content", "");
                post.pics = req.optJSONArray("Pic") != null ? req.getJSONArray("Pic") : new JSONArray();
                post.postTime = now();
                post.replyTime = post.postTime;
                posts.add(post);
                me.talkCount++;
                me.exp += 10;
                reply.put("Ret", 0);
                reply.put("ThemeID", post.id);
                return new Frame(type, 0, reply.toString());
            }
            case 13: {
                int postType = req.optInt("Type", 0);
                int index = req.optInt("Index", 0);
                JSONArray themes = new JSONArray();
                int skipped = 0;
                for (Post post : newestFirst()) {
                    if (postType != 0 && post.type != postType) {
                        continue;
                    }
                    if (skipped++ < index) {
                        continue;
                    }
                    if (themes.length() < PAGE_SIZE) {
                        themes.put(postJson(post));
                    }
                }
                reply.put("Theme", themes);
                reply.put("Top", new JSONArray());
                return new Frame(type, 0, reply.toString());
            }
            case 14: {
                Post post = postById(postIdOf(req.getLong("ID")));
                if (post == null) {
                    return new Frame(999, 0, errorJson(14, 19));
                }
                int seq = post.replies.size() + 1;
                long replyId = (post.id << 32) | seq;
                JSONObject r = new JSONObject();
                r.put("ID", replyId);
                r.put("UID", uid);
                r.put("Name", me.name);
                r.put("UserPhoto", me.photo);
                r.put("Rank", level(me));
                r.put("Content", req.optString("Content", ""));
                r.put("PostTime", now());
                r.put("LikeCount", 0);
                r.put("Pic", req.optJSONArray("Pic") != null ? req.getJSONArray("Pic") : new JSONArray());
                r.put("ReplyCount", 0);
                r.put("ToSeqID", req.getLong("ID") == post.id ? 0 : (int) (req.getLong("ID") & 0xFFFFFFFFL));
                post.replies.add(r);
                post.replyTime = now();
                if (post.uid != uid) {
                    User author = users.get(post.uid);
                    JSONObject notice = new JSONObject();
                    notice.put("ToID", post.id);
                    notice.put("ToContent", post.content);
                    notice.put("ToPic", post.pics);
                    notice.put("FromID", replyId);
                    notice.put("FromName", me.name);
                    notice.put("FromContent", r.getString("Content"));
                    notice.put("FromPic", r.getJSONArray("Pic"));
                    notice.put("FromFloor", seq);
                    notice.put("NewRepliesNum", 1);
                    author.news.add(0, notice);
                    author.unreadNews++;
                    JSONObject note = new JSONObject();
                    note.put("Type", 1);
                    push(author.uid, 100, note);
                }
                reply.put("Ret", 0);
                reply.put("ID", replyId);
                return new Frame(type, 0, reply.toString());
            }
            case 15: {
                Post post = postById(postIdOf(req.getLong("ID")));
                if (post == null) {
                    return new Frame(999, 0, errorJson(15, 19));
                }
                post.checkCount++;
                int page = Math.max(0, req.optInt("Page", 0));
                reply.put("ThemeDetail", postJson(post));
                JSONArray replies = new JSONArray();
                for (int i = page * PAGE_SIZE; i < post.replies.size() && replies.length() < PAGE_SIZE; i++) {
                    replies.put(post.replies.get(i));
                }
                reply.put("Reply", replies);
                return new Frame(type, 0, reply.toString());
            }
            case 16:
            case 17: {
                long id = req.getLong("ID");
                Post post = postById(postIdOf(id));
                if (post == null) {
                    return new Frame(999, 0, errorJson(type, 19));
                }
                User author = users.get(post.uid);
                if (type == 16 && post.likes.add(uid)) {
                    author.likeCount++;
                } else if (type == 17 && post.likes.remove(uid)) {
                    author.likeCount--;
                }
                reply.put("Ret", 0);
                reply.put("ID", id);
                return new Frame(type, 0, reply.toString());
            }
            case 18: {
                User user = users.get(req.getInt("CheckUID"));
                if (user == null) {
                    reply.put("Ret", 19);
                    return new Frame(type, 0, reply.toString());
                }
                JSONObject json = userJson(user);
                json.put("Ret", 0);
                return new Frame(type, 0, json.toString());
            }
            case 19: {
                int owner = req.getInt("CheckUID");
                int index = req.optInt("Index", 0);
                JSONArray talk = new JSONArray();
                int skipped = 0;
                for (Post post : newestFirst()) {
                    if (post.uid != owner || skipped++ < index) {
                        continue;
                    }
                    if (talk.length() < PAGE_SIZE) {
                        talk.put(postJson(post));
                    }
                }
                reply.put("Index", index);
                reply.put("Talk", talk);
                return new Frame(type, 0, reply.toString());
            }
            case 20: {
                int owner = req.getInt("CheckUID");
                JSONArray likes = new JSONArray();
                for (Post post : newestFirst()) {
                    if (post.uid != owner) {
                        continue;
                    }
                    for (int liker : post.likes) {
                        User user = users.get(liker);
                        JSONObject like = friendJson(user);
                        like.put("LikeTime", post.postTime);
                        likes.put(like);
                    }
                }
                reply.put("Like", likes);
                return new Frame(type, 0, reply.toString());
            }
            case 21: {
                int to = req.getInt("ToUID");
                reply.put("ToUID", to);
                if (!users.containsKey(to)) {
                    reply.put("Ret", 19);
                    return new Frame(type, 0, reply.toString());
                }
                invite(me, to);
                reply.put("Ret", 0);
                return new Frame(type, 0, reply.toString());
            }
            case 23: {
                int from = req.getInt("ToUID");
                User other = users.get(from);
                if (other == null) {
                    return new Frame(999, 0, errorJson(23, 19));
                }
                if (me.friends.contains(from)) {
                    return new Frame(999, 0, errorJson(23, 50));
                }
                reply.put("ToUID", from);
                if (me.requests.remove(from)) {
                    me.friends.add(from);
                    other.friends.add(uid);
                    push(from, 22, fromJson(me));
                } else {
                    invite(me, from);
                }
                reply.put("Ret", 0);
                return new Frame(type, 0, reply.toString());
            }
            case 25:
                me.requests.remove(req.getInt("ToUID"));
                return null;
            case 26:
                me.requests.remove(req.getInt("ToUID"));
                me.blocked.add(req.getInt("ToUID"));
                return null;
            case 32: {
                JSONArray ids = req.getJSONArray("ToUIDSet");
                for (int i = 0; i < ids.length(); i++) {
                    invite(me, ids.getInt(i));
                }
                return null;
            }
            case 29: {
                JSONArray list = new JSONArray();
                for (User user : users.values()) {
                    if (user.uid != uid && !me.friends.contains(user.uid) && list.length() < PAGE_SIZE) {
                        list.put(friendJson(user));
                    }
                }
                reply.put("RecommendFriend", list);
                return new Frame(type, 0, reply.toString());
            }
            case 30: {
                JSONArray list = new JSONArray();
                for (int friend : me.friends) {
                    list.put(friendJson(users.get(friend)));
                }
                reply.put("Friend", list);
                return new Frame(type, 0, reply.toString());
            }
            case 31: {
                User user = userByName(req.optString("Name", ""));
                if (user == null) {
                    reply.put("Ret", 19);
                    reply.put("Name", req.optString("Name", ""));
                    return new Frame(type, 0, reply.toString());
                }
                JSONObject json = friendJson(user);
                json.put("Ret", 0);
                return new Frame(type, 0, json.toString());
            }
            case 40: {
                int postType = req.optInt("ThemeType", 0);
                int count = 0;
                for (Post post : posts) {
                    if (postType == 0 || post.type == postType) {
                        count++;
                    }
                }
                reply.put("ThemeType", postType);
                reply.put("ThemeCount", count);
                return new Frame(type, 0, reply.toString());
            }
            case 41: {
                List<Post> list = newestFirst();
                JSONArray zoneA = new JSONArray();
                JSONArray zoneB = new JSONArray();
                for (int i = 0; i < list.size() && i < 2 * PAGE_SIZE; i++) {
                    JSONObject json = postJson(list.get(i));
                    json.put("Index", i);
                    (i < 3 ? zoneA : zoneB).put(json);
                }
                reply.put("Ret", 0);
                reply.put("UpdateTime", now());
                reply.put("AZone", zoneA);
                reply.put("BZone", zoneB);
                return new Frame(type, 0, reply.toString());
            }
            case 45:
                reply.put("RankInfo", new JSONArray(levels));
                return new Frame(type, 0, reply.toString());
            case 47:
                for (Map.Entry<String, String> entry : postTypes.entrySet()) {
                    reply.put(entry.getKey(), entry.getValue());
                }
                return new Frame(type, 0, reply.toString());
            case 71:
                reply.put("Ret", 0);
                reply.put("UpdateTime", now());
                reply.put("CrossPromotion", new JSONArray(promotions));
                return new Frame(type, 0, reply.toString());
            case 93: {
                List<Map.Entry<Integer, Integer>> list = ordered(board(req));
                int begin = Math.max(1, req.optInt("BeginRank", 1));
                int length = req.optInt("RankLength", PAGE_SIZE);
                JSONArray entries = new JSONArray();
                for (int i = begin - 1; i < list.size() && entries.length() < length; i++) {
                    entries.put(rankEntry(i + 1, list.get(i)));
                }
                reply.put("RankID", req.getInt("RankID"));
                reply.put("ZoneID", req.getInt("ZoneID"));
                reply.put("Total", list.size());
                reply.put("RankList", entries);
                return new Frame(type, 0, reply.toString());
            }
            case 94: {
                List<Map.Entry<Integer, Integer>> list = ordered(board(req));
                int around = req.optInt("RankLength", 0);
                int mine = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getKey() == uid) {
                        mine = i;
                    }
                }
                JSONArray entries = new JSONArray();
                if (mine >= 0) {
                    for (int i = Math.max(0, mine - around); i < list.size() && i <= mine + around; i++) {
                        entries.put(rankEntry(i + 1, list.get(i)));
                    }
                }
                reply.put("RankID", req.getInt("RankID"));
                reply.put("ZoneID", req.getInt("ZoneID"));
                reply.put("Rank", mine + 1);
                reply.put("Score", mine >= 0 ? list.get(mine).getValue() : 0);
                reply.put("RankList", entries);
                return new Frame(type, 0, reply.toString());
            }
            case 95: {
                Map<Integer, Integer> board = board(req);
                board.put(uid, req.getInt("Score"));
                List<Map.Entry<Integer, Integer>> list = ordered(board);
                int rank = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getKey() == uid) {
                        rank = i + 1;
                    }
                }
                reply.put("RankID", req.getInt("RankID"));
                reply.put("ZoneID", req.getInt("ZoneID"));
                reply.put("Score", req.getInt("Score"));
                reply.put("Rank", rank);
                return new Frame(type, 0, reply.toString());
            }
            case 97:
                me.savedData = req.optString("Info", "");
                reply.put("Ret", 0);
                return new Frame(type, 0, reply.toString());
            case 98:
                reply.put("Ret", 0);
                reply.put("Info", me.savedData);
                return new Frame(type, 0, reply.toString());
            case 99:
                reply.put("Type", req.optInt("Type", 0));
                reply.put("ReplyDynamicInfo", new JSONArray(me.news));
                me.unreadNews = 0;
                return new Frame(type, 0, reply.toString());
            case 101:
                reply.put("Type", req.optInt("Type", 0));
                reply.put("DynamicInfoNum", me.unreadNews);
                return new Frame(type, 0, reply.toString());
            case 997:
            case 998:
                reports.add(type + ":" + uid + ":" + body);
                return null;
            default:
                return null;
        }
    }

    private static long postIdOf(long id) {
        return (id & 0xFFFFFFFF00000000L) == 0 ? id : (id >>> 32);
    }

}
