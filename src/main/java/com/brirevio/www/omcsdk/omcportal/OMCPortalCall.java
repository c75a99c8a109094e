/*
 * Wraps one OMCHttpCall so callers can cancel it. The wrapped call may be null when nothing was
 * sent, and cancel then only logs.
 */
package com.brirevio.www.omcsdk.omcportal;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * 对portal请求的抽象,通过{@link #cancel()}方法可以取消请求
 */
public class OMCPortalCall {
    final OMCHttpCall httpCall;

    public OMCPortalCall(OMCHttpCall httpCall) {
        this.httpCall = httpCall;
    }

    /**
     * 取消portal请求
     */
    public void cancel() {
        if (httpCall == null) {
            LogUtil.i("cancel", "There is no httpCall in OMCPortalCall.");
            return;
        }
        httpCall.cancel();
    }
}
