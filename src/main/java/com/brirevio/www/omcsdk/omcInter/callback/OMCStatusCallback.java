/*
 * Reports only whether the current device is online.
 */
package com.brirevio.www.omcsdk.omcInter.callback;

public interface OMCStatusCallback {
    /**
     * @param connected 当前设备是否在线
     */
    void onConnected(boolean connected);
}
