package com.brirevio.www.omcsdk.omcprotocol.omcSocket;

/**
 * socket 事件回调，在 socket 的事件线程中执行
 */
public interface OMCSocketListener {
    void call(Object... args);
}
