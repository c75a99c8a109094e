/*
 * Callbacks from OMCUDPClient.startListener, run on the thread that runs its receive loop.
 */
package com.brirevio.www.omcsdk.omcprotocol.omcudp;

import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.net.DatagramPacket;

/**
 * UDP 监听回调，在监听线程中执行
 */
public interface OMCUDPListener {
    /**
     * @param data 本次收到的数据（packet 中有效的部分）
     */
    void onResponse(DatagramPacket packet, byte[] data);

    void onError(OMCError error);
}
