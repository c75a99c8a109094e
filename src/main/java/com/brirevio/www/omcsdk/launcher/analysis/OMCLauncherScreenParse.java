/*
 * Turns a JSON string into a raw Map with OMCLauncherStr2MapAdapter, then fills a new
 * LauncherScreen from that map with OmcMapUtils.parseMap. Exactly one of onError or onResponse is
 * called per request.
 */
package com.brirevio.www.omcsdk.launcher.analysis;

import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.mapadapter.OMCLauncherStr2MapAdapter;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.Map;

/**
 * 功能描述：将json字符串解析成LauncherScreen
 */
public class OMCLauncherScreenParse {

    /**
     * Delivers the result on the main thread.
     */
    public static void getLauncherScreen(String json, OMCLauncherParseCallback<LauncherScreen> callback) {
        getLauncherScreen(json, callback, true);
    }

    /**
     * @param callbackOnUi 是否在ui线程回调，false时在当前线程回调
     */
    public static void getLauncherScreen(String json, final OMCLauncherParseCallback<LauncherScreen> callback, boolean callbackOnUi) {
        // With no callback nothing is parsed, since no one could receive the result.
        if (callback == null) {
            return;
        }
        // Only delivery moves to the main looper; parsing still runs on the caller's thread.
        Handler handler = callbackOnUi ? new Handler(Looper.getMainLooper()) : null;
        Map map = new OMCLauncherStr2MapAdapter().getMapParseT(json);
        // A map whose length is 0 counts as unparseable JSON and yields the launcher JSON parse
        // error.
        if (OmcMapUtils.length(map) == 0) {
            final OMCError error = OMCError.getLauncherJsonParseError();
            if (handler == null) {
                callback.onError(error);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error);
                    }
                });
            }
            return;
        }
        final LauncherScreen launcherScreen = new LauncherScreen();
        OmcMapUtils.parseMap(map, launcherScreen);
        if (handler == null) {
            callback.onResponse(launcherScreen);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(launcherScreen);
                }
            });
        }
    }
}
