/*
 * Sends two requests through OMCAuthClient, one for the server time and one for the access key,
 * and converts each JSON reply into a typed object for the caller's OMCApiCallback. Only the
 * access-key request carries signed headers, which getCommonHeader builds from a fresh AuthHeader
 * at the moment of the call. Each method returns an OMCApiCall that wraps the portal call.
 */
package com.brirevio.www.omcsdk.omcapi.osms;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcapi.OMCApiCall;
import com.brirevio.www.omcsdk.omcapi.OMCApiCallback;
import com.brirevio.www.omcsdk.omcportal.OMCAuthClient;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCall;
import com.brirevio.www.omcsdk.omcportal.OMCPortalCallback;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;

import java.util.Map;

public class OMCApiAuth {

    public static OMCApiCall getServerTime(final OMCApiCallback<ServerTime> apiCallback) {

        // An empty argument map, so this request sends no parameters.
        ArrayMap<String, String> args = new ArrayMap<>();
        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap data) {
                ServerTime serverTime = OMCJsonUtils.toOMCObject(data, ServerTime.class);
                // A reply that can't be converted is reported as a portal error rather than passed
                // on as null.
                if (serverTime == null) {
                    apiCallback.onError(OMCError.getPortalError("server time is null"));
                } else {
                    // The difference is updated before the caller receives the object.
                    serverTime.updateDifference();
                    apiCallback.onResponse(serverTime);
                }
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                apiCallback.onError(error);
            }
        };

        OMCPortalCall call = OMCAuthClient.getInstance().OMCAuthRequest("servertimestamp", args, callback);
        return new OMCApiCall(call);
    }

    public static OMCApiCall getAccessKey(
            Context context, ClientInfo info,
            final OMCApiCallback<AccessKey> apiCallback) {

        // Built here, so the timestamp and nonce reflect when getAccessKey is called.
        Map<String, String> header = getCommonHeader(context, info);

        ArrayMap<String, String> args = new ArrayMap<>();
        OMCPortalCallback callback = new OMCPortalCallback() {
            @Override
            public void onResponse(OMCPortalCall call, ArrayMap data) {
                AccessKey key = OMCJsonUtils.toOMCObject(data, AccessKey.class);
                // Unlike in getServerTime, there is no null check, so a reply that can't be
                // converted reaches the caller as null.
                apiCallback.onResponse(key);
            }

            @Override
            public void onError(OMCPortalCall call, OMCError error) {
                OMCApiCall wrapped = new OMCApiCall(call);
                apiCallback.onError(error);
            }
        };

        OMCPortalCall call = OMCAuthClient.getInstance()
                .OMCAuthRequest("omcaccesskey", header, args, callback);
        return new OMCApiCall(call);
    }

    private static Map<String, String> getCommonHeader(Context context, ClientInfo info) {

        Map<String, String> header = new ArrayMap<>();
        // With a null context or info, the map stays empty and the request is sent without auth
        // headers.
        if (context != null && info != null) {
            AuthHeader authHeader = new AuthHeader(context, info);
            // prepare() comes first so that the signature and the x-omc timestamp and nonce
            // headers share the same values.
            authHeader.prepare();
            header.put("Authorization", authHeader.getAuthorization());
            header.put("User-Agent", authHeader.getUserAgent());
            header.putAll(authHeader.getHeader());
        }
        return header;
    }


}
