/*
 * Publishes a live stream over RTMP on a plain socket. The constructor splits an rtmp URL into
 * host, port, application and stream name. connect performs the handshake and the connect command,
 * and publish creates a stream and starts publishing. sendMetaData and sendMedia then write AMF0
 * metadata and FLV audio or video bodies as chunked messages. A daemon reader thread reassembles
 * server chunks, answers pings and queues decoded commands in mReplies, which call and publish
 * drain with a five-second wait per message.
 */
package com.brirevio.www.omcsdk.stream;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * RTMP 推流连接：握手、connect、createStream、publish，之后发送 onMetaData 和 FLV 音视频消息。
 * 服务端的命令回复由读线程收取；读线程发现连接被对方断开时回调 onClosed。
 */
class RtmpPublisher {

    private static final String TAG = "RtmpPublisher";

    static final int TYPE_AUDIO = 8;
    static final int TYPE_VIDEO = 9;
    private static final int TYPE_DATA = 18;
    private static final int TYPE_COMMAND = 20;

    /**
     * Announced to the server in connect and used to split every outgoing message; the server's
     * own chunk size is tracked separately in readLoop.
     */
    private static final int CHUNK_SIZE = 4096;
    private static final int TIMEOUT_MS = 5000;

    interface OnClosedListener {
        void onClosed();
    }

    private final String mHost;
    private final int mPort;
    private final String mApp;
    private final String mStreamName;
    private final OnClosedListener mClosedListener;
    /**
     * Holds command messages decoded by the reader thread; an empty list is the marker the reader
     * adds when the connection ends, which poll turns into an IOException.
     */
    private final LinkedBlockingQueue<List<Object>> mReplies = new LinkedBlockingQueue<>();

    private Socket mSocket;
    private OutputStream mOut;
    /**
     * Set by close before the socket closes, so the reader thread, whose next read then fails,
     * knows the end was requested and skips onClosed.
     */
    private volatile boolean mClosed;
    /**
     * True once the server accepted connect; a connection lost before that is reported only by the
     * exception from connect, not through onClosed.
     */
    private volatile boolean mConnected;
    private int mStreamId;
    private double mTransaction;

    RtmpPublisher(String url, OnClosedListener listener) throws IOException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new IOException("bad rtmp url: " + url);
        }
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        int split = path.lastIndexOf('/');
        if (!"rtmp".equals(uri.getScheme()) || uri.getHost() == null || split <= 1) {
            throw new IOException("bad rtmp url: " + url);
        }
        mHost = uri.getHost();
        mPort = uri.getPort() > 0 ? uri.getPort() : 1935;
        mApp = path.substring(1, split);
        mStreamName = path.substring(split + 1) + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        mClosedListener = listener;
    }

    /**
     * 建立连接、握手并发送 connect，等待服务端接受
     */
    void connect() throws IOException {
        mSocket = new Socket();
        // The five-second timeout covers only the TCP connect and, further down, the handshake
        // reads; afterwards reads have no timeout, so the reader thread can wait indefinitely
        // between server messages.
        mSocket.connect(new InetSocketAddress(mHost, mPort), TIMEOUT_MS);
        mSocket.setSoTimeout(0);
        mSocket.setTcpNoDelay(true);
        DataInputStream in = new DataInputStream(mSocket.getInputStream());
        mOut = new BufferedOutputStream(mSocket.getOutputStream(), CHUNK_SIZE + 64);

        // 简单握手：C0 C1 -> S0 S1 -> C2(=S1) -> S2
        byte[] c1 = new byte[1536];
        new Random().nextBytes(c1);
        // The first eight bytes of C1 are its time and zero fields, both sent as zero; the rest
        // stays random.
        for (int i = 0; i < 8; i++) {
            c1[i] = 0;
        }
        mOut.write(3);
        mOut.write(c1);
        mOut.flush();
        mSocket.setSoTimeout(TIMEOUT_MS);
        if (in.readUnsignedByte() != 3) {
            throw new IOException("rtmp version refused");
        }
        byte[] s1 = new byte[1536];
        in.readFully(s1);
        // S1 is echoed unchanged as C2, and S2 is read and discarded without comparing it to C1.
        mOut.write(s1);
        mOut.flush();
        in.readFully(new byte[1536]);
        mSocket.setSoTimeout(0);

        // The reader must be running before any command is sent, since replies reach call only
        // through mReplies.
        Thread reader = new Thread(() -> readLoop(in), "rtmp-reader");
        reader.setDaemon(true);
        reader.start();

        // Set Chunk Size (type 1) on control chunk stream 2. The 4-byte big-endian body is built
        // by hand and is exact only while CHUNK_SIZE has a zero low byte and fits in 16 bits, as
        // 4096 = 0x1000 does, giving 00 00 10 00.
        writeMessage(2, 1, 0, 0, new byte[]{0, 0, (byte) (CHUNK_SIZE >> 8), 0});
        Map<String, Object> cmd = new LinkedHashMap<>();
        cmd.put("app", mApp);
        cmd.put("type", "nonprivate");
        cmd.put("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)");
        cmd.put("tcUrl", "rtmp://" + mHost + ":" + mPort + "/" + mApp);
        // The LinkedHashMap keeps insertion order in the encoded AMF0 object; tcUrl always carries
        // the port, even when the URL had none.
        List<Object> reply = call(0, "connect", cmd);
        // Any reply to this transaction other than _result, such as _error, aborts connect.
        if (!"_result".equals(reply.get(0))) {
            throw new IOException("connect refused: " + reply);
        }
        mConnected = true;
    }

    /**
     * createStream 后 publish，收到 NetStream.Publish.Start 才算成功
     */
    void publish() throws IOException {
        List<Object> reply = call(0, "createStream", null);
        // A createStream _result carries the new stream id as an AMF number at index 3, after the
        // name, the transaction id and a null command object.
        if (!"_result".equals(reply.get(0)) || reply.size() < 4 || !(reply.get(3) instanceof Double)) {
            throw new IOException("createStream refused: " + reply);
        }
        mStreamId = ((Double) reply.get(3)).intValue();
        // Cleared so that messages queued before publish is sent cannot be taken as its answer.
        mReplies.clear();
        // publish uses transaction 0 and gets no _result; its answer is an onStatus message whose
        // info object holds the status code.
        command(mStreamId, "publish", 0, null, mStreamName, "live");
        while (true) {
            reply = poll();
            // Other messages are skipped. Each wait is limited to five seconds by poll, so a
            // silent server ends the loop with an IOException, and any code other than
            // NetStream.Publish.Start counts as a refusal.
            if ("onStatus".equals(reply.get(0)) && reply.size() > 3 && reply.get(3) instanceof Map) {
                Object code = ((Map<?, ?>) reply.get(3)).get("code");
                if ("NetStream.Publish.Start".equals(code)) {
                    return;
                }
                throw new IOException("publish refused: " + code);
            }
        }
    }

    /**
     * 结束发布（deleteStream），连接保持
     */
    void unpublish() throws IOException {
        // Stream id 0 means nothing is published, so a repeated call sends nothing.
        if (mStreamId != 0) {
            command(0, "deleteStream", 0, null, (double) mStreamId);
            mStreamId = 0;
        }
    }

    void sendMetaData(Map<String, Object> meta) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        writeAmf(out, "@setDataFrame");
        writeAmf(out, "onMetaData");
        // AMF0 ECMA array marker, followed by the entry count and then the same key/value pairs
        // and end marker as an object.
        out.write(8);
        out.writeInt(meta.size());
        writeProperties(out, meta);
        writeMessage(5, TYPE_DATA, mStreamId, 0, body.toByteArray());
    }

    void sendMedia(int type, int timestamp, byte[] body) throws IOException {
        // Audio goes on chunk stream 4 and any other type on 6, apart from commands on 3 and
        // metadata on 5.
        writeMessage(type == TYPE_AUDIO ? 4 : 6, type, mStreamId, timestamp, body);
    }

    boolean isClosed() {
        return mClosed;
    }

    void close() {
        mClosed = true;
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Clears stale replies, sends the command with a fresh transaction id, and returns the first
     * reply whose second element equals that id; unrelated messages are dropped.
     */
    private List<Object> call(int streamId, String name, Object arg) throws IOException {
        mReplies.clear();
        double transaction = command(streamId, name, -1, arg);
        while (true) {
            List<Object> reply = poll();
            if (reply.size() > 1 && reply.get(1) instanceof Double && (Double) reply.get(1) == transaction) {
                return reply;
            }
        }
    }

    private double command(int streamId, String name, double transaction, Object... args) throws IOException {
        // A negative value asks for the next counter value (connect gets 1, createStream 2); 0 is
        // passed for commands that expect no _result.
        if (transaction < 0) {
            transaction = ++mTransaction;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        writeAmf(out, name);
        writeAmf(out, transaction);
        // A null argument, such as the missing command object of createStream, is encoded as AMF0
        // null.
        for (Object arg : args) {
            writeAmf(out, arg);
        }
        writeMessage(3, TYPE_COMMAND, streamId, 0, body.toByteArray());
        return transaction;
    }

    private List<Object> poll() throws IOException {
        List<Object> reply;
        try {
            reply = mReplies.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // null means the five-second wait expired; an empty list is the reader's end-of-connection
        // marker.
        if (reply == null || reply.isEmpty()) {
            throw new IOException(reply == null ? "no reply from server" : "connection closed");
        }
        return reply;
    }

    /**
     * 每条消息用 fmt 0 头，超出块大小的部分用 fmt 3 头续传
     */
    private synchronized void writeMessage(int csid, int type, int streamId, int timestamp, byte[] body)
            throws IOException {
        // Synchronized because the reader thread writes ping responses while the caller writes
        // commands and media. A timestamp of 0xFFFFFF or more puts 0xFFFFFF in the header and the
        // full value in a 4-byte extended field after every chunk header, continuations included.
        boolean extended = timestamp >= 0xFFFFFF;
        try {
            // A fmt 0 basic header holds the chunk stream id in its low six bits, which is valid
            // only for ids 2 to 63; the message stream id follows in little-endian order.
            mOut.write(csid);
            write24(extended ? 0xFFFFFF : timestamp);
            write24(body.length);
            mOut.write(type);
            for (int i = 0; i < 4; i++) {
                mOut.write(streamId >> (8 * i));
            }
            int off = 0;
            // Example: a 10000-byte body goes out as 4096, 4096 and 1808 bytes, the last two each
            // preceded by a one-byte fmt 3 header 0xC0 | csid; an empty body still sends its
            // header once.
            do {
                if (off > 0) {
                    mOut.write(0xC0 | csid);
                }
                if (extended) {
                    write24(timestamp >> 8);
                    mOut.write(timestamp);
                }
                int n = Math.min(CHUNK_SIZE, body.length - off);
                mOut.write(body, off, n);
                off += n;
            } while (off < body.length);
            mOut.flush();
        } catch (IOException e) {
            // Closing the socket also makes the reader's read fail, so the reader ends and reports
            // onClosed if connect had completed and close() was not called.
            mSocket.close();
            throw e;
        }
    }

    private void write24(int v) throws IOException {
        // OutputStream.write keeps only the low eight bits, so these three calls emit v
        // big-endian.
        mOut.write(v >> 16);
        mOut.write(v >> 8);
        mOut.write(v);
    }

    private void readLoop(DataInputStream in) {
        // The last header values and any partly received message are kept per chunk stream,
        // because fmt 1 to 3 headers omit fields given by an earlier chunk.
        Map<Integer, int[]> headers = new HashMap<>();
        Map<Integer, ByteArrayOutputStream> bodies = new HashMap<>();
        // 128 is RTMP's initial chunk size, used until the server sends Set Chunk Size.
        int chunkSize = 128;
        try {
            while (true) {
                int b = in.readUnsignedByte();
                int fmt = b >> 6;
                int csid = b & 0x3F;
                // Ids 0 and 1 mean an extended basic header: 64 plus the next byte, or 64 plus the
                // first byte plus 256 times the second.
                if (csid == 0) {
                    csid = 64 + in.readUnsignedByte();
                } else if (csid == 1) {
                    csid = 64 + in.readUnsignedByte() + in.readUnsignedByte() * 256;
                }
                // {时间戳, 长度, 类型, 是否扩展时间戳}
                int[] h = headers.computeIfAbsent(csid, k -> new int[4]);
                // fmt 0 carries timestamp, length, type and stream id, fmt 1 drops the stream id,
                // fmt 2 keeps only the timestamp and fmt 3 carries none; the fmt 0 stream id is
                // read and discarded.
                if (fmt <= 2) {
                    h[0] = read24(in);
                    if (fmt <= 1) {
                        h[1] = read24(in);
                        h[2] = in.readUnsignedByte();
                        if (fmt == 0) {
                            in.readInt();
                        }
                    }
                    // Kept per chunk stream because fmt 3 chunks carry the extra four timestamp
                    // bytes whenever the last fuller header did.
                    h[3] = h[0] == 0xFFFFFF ? 1 : 0;
                }
                if (h[3] == 1) {
                    in.readInt();
                }
                ByteArrayOutputStream body = bodies.computeIfAbsent(csid, k -> new ByteArrayOutputStream());
                // Reads at most one chunk, limited to what the message still lacks.
                byte[] part = new byte[Math.min(chunkSize, h[1] - body.size())];
                in.readFully(part);
                body.write(part);
                if (body.size() < h[1]) {
                    continue;
                }
                byte[] msg = body.toByteArray();
                body.reset();
                DataInputStream data = new DataInputStream(new java.io.ByteArrayInputStream(msg));
                // Only three kinds of message are acted on: chunk size changes, User Control event
                // 6 (ping request) and AMF0 commands; any other assembled message is dropped.
                if (h[2] == 1) {
                    chunkSize = data.readInt();
                } else if (h[2] == 4 && data.readShort() == 6) {
                    // ping request -> ping response
                    byte[] pong = new byte[6];
                    // The ping response is event 7 and echoes the 4-byte timestamp of the request.
                    pong[1] = 7;
                    System.arraycopy(msg, 2, pong, 2, 4);
                    writeMessage(2, 4, 0, 0, pong);
                } else if (h[2] == TYPE_COMMAND) {
                    List<Object> values = new ArrayList<>();
                    while (data.available() > 0) {
                        values.add(readAmf(data));
                    }
                    LogUtil.d(TAG, "server: " + values);
                    mReplies.offer(values);
                }
            }
        } catch (IOException e) {
            LogUtil.d(TAG, "connection ended: " + e);
        }
        // Reached after any read or decoding error, including an unsupported AMF type; the empty
        // list wakes a waiting poll.
        mReplies.offer(new ArrayList<>());
        // When close() began the shutdown nothing more is done; otherwise the connection is closed
        // here, and the listener is told only if connect had succeeded.
        if (!mClosed) {
            close();
            if (mConnected) {
                mClosedListener.onClosed();
            }
        }
    }

    private static int read24(DataInputStream in) throws IOException {
        return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
    }

    private static void writeAmf(DataOutputStream out, Object value) throws IOException {
        // Every Number becomes an AMF0 double; null and any unsupported type become AMF0 null
        // (type 5).
        if (value instanceof Number) {
            out.write(0);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            out.write(1);
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            out.write(2);
            writeUtf(out, (String) value);
        } else if (value instanceof Map) {
            out.write(3);
            writeProperties(out, (Map<?, ?>) value);
        } else {
            out.write(5);
        }
    }

    private static void writeProperties(DataOutputStream out, Map<?, ?> map) throws IOException {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys are cast to String, so a map with other key types throws ClassCastException.
            writeUtf(out, (String) entry.getKey());
            writeAmf(out, entry.getValue());
        }
        // An empty key followed by the object-end marker 9 ends an object or ECMA array.
        out.write(new byte[]{0, 0, 9});
    }

    private static void writeUtf(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.write(bytes);
    }

    private static Object readAmf(DataInputStream in) throws IOException {
        int type = in.readUnsignedByte();
        switch (type) {
            case 0:
                return in.readDouble();
            case 1:
                return in.readUnsignedByte() != 0;
            case 2:
                return readUtf(in, in.readUnsignedShort());
            // The 4-byte count of an ECMA array is skipped, and its entries are read like an
            // object's, up to the empty key.
            case 8:
                in.readInt();
                // fall through
            case 3:
                Map<String, Object> map = new LinkedHashMap<>();
                for (String key = readUtf(in, in.readUnsignedShort()); !key.isEmpty();
                     key = readUtf(in, in.readUnsignedShort())) {
                    map.put(key, readAmf(in));
                }
                // Consumes the object-end marker that follows the empty key.
                in.readUnsignedByte();
                return map;
            case 10:
                List<Object> list = new ArrayList<>();
                for (int n = in.readInt(); n > 0; n--) {
                    list.add(readAmf(in));
                }
                return list;
            case 12:
                return readUtf(in, in.readInt());
            case 5:
            case 6:
                return null;
            default:
                throw new IOException("amf0 type " + type);
        }
    }

    private static String readUtf(DataInputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
