/*
 * Sends and receives UDP datagrams on one local port, bound to the configured local address or to
 * all addresses, with broadcast and address reuse enabled. startListener blocks in a receive loop
 * and hands each datagram to the listener. stopListener clears the flag and closes the socket,
 * which breaks out of a blocked receive. While a listener socket is open, sendBroadcast on the
 * same port reuses it; otherwise each send opens and closes its own socket.
 */
package com.brirevio.www.omcsdk.omcprotocol.omcudp;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * 局域网 UDP 收发。监听与发送绑定同一个本地端口（允许广播、地址复用）：
 * 监听期间从该端口发送时共用监听的 socket。
 */
public class OMCUDPClient {
    private static final String TAG = "OMCUDPClient";
    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * 绑定的本机地址，创建时取自 OMCInterConfig，为空时绑定所有地址
     */
    private final String localHost = OMCInterConfig.getInstance().getLocalHost();
    /**
     * Socket of the running listener, or null; volatile because stopListener and sendBroadcast
     * read it from other threads.
     */
    private volatile DatagramSocket mSocket;
    private volatile boolean isListening;

    /**
     * 在 port 上监听，阻塞到 {@link #stopListener()} 或出错为止，应在单独的线程中调用。
     *
     * @param timeout 每次接收的等待时间(毫秒)，到时后检查是否已停止再继续等待
     */
    public void startListener(int port, long timeout, OMCUDPListener listener) {
        DatagramSocket socket;
        try {
            socket = openSocket(port);
            // A timeout of 0 makes receive wait with no limit, and stopping then depends on
            // closing the socket.
            socket.setSoTimeout((int) timeout);
        } catch (SocketException e) {
            LogUtil.e(TAG, "open UDP port " + port + " fail", e);
            listener.onError(OMCError.getInterResponseError(e.getMessage()));
            return;
        }
        // The socket is published before the loop starts so that stopListener can close it.
        mSocket = socket;
        isListening = true;
        // One 64 KB buffer, enough for the largest UDP payload, is reused for every packet.
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while (isListening) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // Copies out only the received bytes, because the packet points into the shared
                // buffer and the next receive overwrites it.
                byte[] data = Arrays.copyOfRange(packet.getData(), packet.getOffset(),
                        packet.getOffset() + packet.getLength());
                listener.onResponse(packet, data);
            }
        } catch (IOException e) {
            // stopListener 关闭 socket 时 receive 抛出异常，属于正常结束
            if (isListening) {
                LogUtil.e(TAG, "UDP receive fail", e);
                listener.onError(OMCError.getInterResponseError(e.getMessage()));
            }
        } finally {
            // Runs on every exit, so after an error as well the flag is false and the socket is
            // closed.
            isListening = false;
            socket.close();
            // If another startListener has since replaced mSocket, that newer socket stays
            // recorded.
            if (mSocket == socket) {
                mSocket = null;
            }
        }
    }

    public void stopListener() {
        isListening = false;
        DatagramSocket socket = mSocket;
        if (socket != null) {
            socket.close();
        }
    }

    public boolean isListening() {
        return isListening;
    }

    /**
     * 从本地 srcPort 向 dstIp:dstPort 发送 data（dstIp 可为广播地址）
     *
     * @return 是否已发出
     */
    public boolean sendBroadcast(byte[] data, int srcPort, String dstIp, int dstPort) {
        DatagramSocket listening = mSocket;
        // Reuse needs an open listener socket bound to exactly srcPort. With a listener on 5000, a
        // send from 5000 uses its socket, but a send from 5001 opens a new one.
        boolean shared = listening != null && !listening.isClosed() && listening.getLocalPort() == srcPort;
        DatagramSocket socket = shared ? listening : null;
        try {
            if (socket == null) {
                socket = openSocket(srcPort);
            }
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(dstIp), dstPort));
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "UDP send to " + dstIp + ":" + dstPort + " fail", e);
            return false;
        } finally {
            // A shared socket belongs to the listener and must stay open, so only a socket opened
            // here is closed.
            if (!shared && socket != null) {
                socket.close();
            }
        }
    }

    private DatagramSocket openSocket(int port) throws SocketException {
        // The socket is created unbound so that address reuse and broadcast can be set before
        // bind; address reuse takes effect only if set before binding.
        DatagramSocket socket = new DatagramSocket(null);
        try {
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            socket.bind(TextUtils.isEmpty(localHost) ? new InetSocketAddress(port) : new InetSocketAddress(localHost, port));
        } catch (SocketException e) {
            // Closes the partly set-up socket before rethrowing so it is not left open.
            socket.close();
            throw e;
        }
        return socket;
    }
}
