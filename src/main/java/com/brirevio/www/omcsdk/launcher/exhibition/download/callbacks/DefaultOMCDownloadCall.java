/*
 * Hands download results to an HttpDownload.OMCDownloadInterCall<String>. onError and onResponse
 * each pass to a private helper. That helper posts the call to the supplied Handler, or, when no
 * Handler was given, calls the listener directly on the calling thread.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks;

import android.os.Handler;

import com.brirevio.www.omcsdk.launcher.exhibition.download.HttpDownload;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class DefaultOMCDownloadCall implements OMCDownloadCall<String> {
    /**
     * May be null, in which case both callbacks become no-ops and every result is dropped.
     */
    private final HttpDownload.OMCDownloadInterCall<String> mOmcDownloadInterCall;
    private Handler mMainHandler;

    public DefaultOMCDownloadCall(Handler mainHandler, HttpDownload.OMCDownloadInterCall<String> omcDownloadInterCall) {
        this.mOmcDownloadInterCall = omcDownloadInterCall;
        this.mMainHandler = mainHandler;
    }

    /**
     * Parameters are final so the anonymous Runnable can capture them. Posting moves delivery to
     * the Handler's Looper thread, so the listener may see the error after this method has
     * returned.
     */
    private void dealDownloadErrorCall(final OMCHttpCall omcHttpCall, final OMCError error) {
        if (mOmcDownloadInterCall != null) {
            if (mMainHandler != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOmcDownloadInterCall.onError(omcHttpCall, error);
                    }
                });
            } else {
                mOmcDownloadInterCall.onError(omcHttpCall, error);
            }
        }
    }

    /**
     * Follows the same rule as the error path: queued on the Handler when one is present,
     * otherwise delivered synchronously with the downloaded file path.
     */
    private void dealDownloadResponseCall(final OMCHttpCall omcHttpCall, final String filePath) {
        if (mOmcDownloadInterCall != null) {
            if (mMainHandler != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOmcDownloadInterCall.onResponse(omcHttpCall, filePath);
                    }
                });
            } else {
                mOmcDownloadInterCall.onResponse(omcHttpCall, filePath);
            }
        }
    }

    @Override
    public void onError(OMCHttpCall omcHttpCall, OMCError error) {
        dealDownloadErrorCall(omcHttpCall, error);
    }

    @Override
    public void onResponse(OMCHttpCall omcHttpCall, String filePath) {
        dealDownloadResponseCall(omcHttpCall, filePath);
    }
}
