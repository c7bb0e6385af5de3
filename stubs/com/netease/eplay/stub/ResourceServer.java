// Stand-in for the community resource (image) server: a MINA acceptor on loopback that stores uploaded images in memory and serves them and their thumbnails.
package com.netease.eplay.stub;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames are {@code int32 len(=8+json+binary) | int32 jsonLen | json | binary}. The first
 * character of a request's "id" picks the action: 0 upload ("uploadbybuff"), 1 download,
 * 2 thumbnail. Replies echo the id and carry {"ret":{"fileid"}} or {"error":{"msg","code"}}.
 */
public class ResourceServer {

    /** One frame: its JSON text and binary part. */
    static final class Packet {
        final String json;
        final byte[] data;

        Packet(String json, byte[] data) {
            this.json = json;
            this.data = data;
        }
    }

    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int nextFile = 1;
    private NioSocketAcceptor acceptor;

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

    /** The stored bytes of a file id, or null. */
    public synchronized byte[] getFile(String fileId) {
        return files.get(fileId);
    }

    public synchronized int fileCount() {
        return files.size();
    }

    private static final class Codec implements ProtocolCodecFactory {
        private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
            @Override
            public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
                Packet packet = (Packet) message;
                byte[] json = packet.json.getBytes("UTF-8");
                byte[] data = packet.data == null ? new byte[0] : packet.data;
                IoBuffer buf = IoBuffer.allocate(8 + json.length + data.length);
                buf.putInt(8 + json.length + data.length);
                buf.putInt(json.length);
                buf.put(json);
                buf.put(data);
                buf.flip();
                out.write(buf);
            }
        };

        private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
            @Override
            protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                if (in.remaining() < 8) {
                    return false;
                }
                in.mark();
                int len = in.getInt();
                int jsonLen = in.getInt();
                if (in.remaining() + 8 < len) {
                    in.reset();
                    return false;
                }
                byte[] json = new byte[jsonLen];
                in.get(json);
                byte[] data = new byte[len - 8 - jsonLen];
                in.get(data);
                out.write(new Packet(new String(json, "UTF-8"), data));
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
            Packet packet = (Packet) message;
            JSONObject req = new JSONObject(packet.json);
            String id = req.getString("id");
            JSONObject param = req.optJSONObject("param");
            JSONObject reply = new JSONObject();
            reply.put("id", id);
            byte[] data = null;
            char action = id.isEmpty() ? ' ' : id.charAt(0);
            synchronized (ResourceServer.this) {
                if (action == '0' && packet.data.length > 0) {
                    String fileId = "img" + (nextFile++) + Long.toHexString(System.nanoTime() & 0xffffff);
                    files.put(fileId, packet.data);
                    reply.put("ret", new JSONObject().put("fileid", fileId));
                } else if ((action == '1' || action == '2') && param != null && files.containsKey(param.optString("fileid"))) {
                    data = files.get(param.getString("fileid"));
                    if (action == '2') {
                        data = thumbnail(data, param);
                    }
                } else {
                    error(reply, action == '0' ? "empty upload" : "no such file", action == '0' ? 2 : 404);
                }
            }
            if (data == null && !reply.has("ret") && !reply.has("error")) {
                error(reply, "cannot scale image", 500);
            }
            session.write(new Packet(reply.toString(), data));
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            session.closeNow();
        }
    }

    private static void error(JSONObject reply, String msg, int code) throws JSONException {
        reply.put("error", new JSONObject().put("msg", msg).put("code", code));
    }

    /** The image scaled to fit width x height, in the asked format (jpg when it can't write it). */
    private static byte[] thumbnail(byte[] data, JSONObject param) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        if (image == null) {
            return null;
        }
        int width = param.optInt("width", image.getWidth());
        int height = param.optInt("height", image.getHeight());
        double scale = Math.min(1.0, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        String format = param.optString("format", "jpg").toLowerCase();
        boolean png = format.contains("png");
        BufferedImage out = new BufferedImage(w, h, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, png ? "png" : "jpg", bytes);
        return bytes.toByteArray();
    }
}
