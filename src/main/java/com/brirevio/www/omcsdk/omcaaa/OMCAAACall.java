/*
 * Wraps the HTTP call behind one AAA request so the caller can cancel it; a null call is accepted,
 * and cancel() then only logs.
 */
package com.brirevio.www.omcsdk.omcaaa;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * OMC AAA请求对象。
 */
public class OMCAAACall {

    final OMCHttpCall httpCall;

    public OMCAAACall(OMCHttpCall httpCall) {
        this.httpCall = httpCall;
    }

    /**
     * 关闭请求
     */
    public void cancel() {
        if (httpCall == null) {
            LogUtil.i("cancel", "There is no httpCall in OMCAAACall.");
            return;
        }
        httpCall.cancel();
    }
}
