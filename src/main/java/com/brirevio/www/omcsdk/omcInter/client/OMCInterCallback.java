/*
 * Reports the outcome of an inter call as a response map or an OMCError, each with the call that
 * produced it.
 */
package com.brirevio.www.omcsdk.omcInter.client;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcutils.OMCError;

public interface OMCInterCallback {
    void onResponse(OMCInterCall call, ArrayMap response);

    void onError(OMCInterCall call, OMCError e);
}
