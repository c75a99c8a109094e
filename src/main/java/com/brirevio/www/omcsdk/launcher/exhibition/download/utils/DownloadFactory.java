/*
 * Static helpers for download code: a Handler bound to the main looper, and URL parsing from a
 * string.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download.utils;

import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadFactory {
    private static final String TAG = "DownloadFactory";

    public static Handler buildMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static URL buildURL(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            LauncherLog.eLog(TAG, "interBaseURL create throw MalformedURLException " + url, e);
        }
        // A malformed string is logged and yields null, so callers must check the result.
        return null;
    }
}
