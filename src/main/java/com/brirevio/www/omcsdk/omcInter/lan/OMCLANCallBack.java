/*
 * Ends a LAN command with a response or an error code and message.
 */
package com.brirevio.www.omcsdk.omcInter.lan;

import com.brirevio.www.omcsdk.omcInter.data.OMCInterRes;

/**
 * 局域网指令的响应回调，在主线程执行。
 */
public interface OMCLANCallBack {
    void onSuccess(OMCInterRes res);

    void onFail(int code, String msg);
}
