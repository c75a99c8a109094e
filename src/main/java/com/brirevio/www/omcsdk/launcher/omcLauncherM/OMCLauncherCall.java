/*
 * Wraps the HTTP call behind one launcher request so callers can cancel it without using the HTTP
 * layer.
 */
package com.brirevio.www.omcsdk.launcher.omcLauncherM;

import android.util.Log;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;

/**
 * 代表了发送的launcher请求
 */
public class OMCLauncherCall {
    final OMCHttpCall httpCall;

    public OMCLauncherCall(OMCHttpCall httpCall) {
        this.httpCall = httpCall;
    }

    public void cancel() {
        // httpCall can be null, for instance when no request was sent, so cancel then only logs.
        if (httpCall == null) {
            Log.i("OMCLauncherCall", "cancel There is no httpCall in OMCLauncherCall.");
        }
        else {
            httpCall.cancel();
        }
    }
}
