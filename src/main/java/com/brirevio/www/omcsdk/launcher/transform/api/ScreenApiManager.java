/*
 * Turns launcher content into a LauncherScreen, either asynchronously through
 * OMCLauncherScreenParse with a callback, or synchronously by converting the input to a map with a
 * MapAdapter and passing that map to OmcMapUtils.parseMap.
 */
package com.brirevio.www.omcsdk.launcher.transform.api;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCLauncherParseCallback;
import com.brirevio.www.omcsdk.launcher.analysis.OMCLauncherScreenParse;
import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.mapadapter.MapAdapter;
import com.brirevio.www.omcsdk.launcher.analysis.mapadapter.OMCLauncherStr2MapAdapter;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;

/**
 * 提供Launcher形成对象
 */
public class ScreenApiManager {
    /**
     * 异步形成器 （String 内存加载器）
     */
    public static void optLauncherScreen(String content, OMCLauncherParseCallback<LauncherScreen> callback) {
        // Empty content or a null callback returns silently without invoking the callback, so a
        // caller waiting on it is never notified.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (callback == null) {
            return;
        }
        OMCLauncherScreenParse.getLauncherScreen(content, callback);
    }

    public static LauncherScreen getLauncherScreen(String content) {
        // Empty content short-circuits to a fresh LauncherScreen instead of running the
        // string-to-map adapter.
        if (TextUtils.isEmpty(content)) {
            return new LauncherScreen();
        }
        return getLauncherScreen(content, new OMCLauncherStr2MapAdapter());
    }

    /**
     * 同步获取LauncherScreen
     *
     * @param object 由自己去实现该对象
     */
    public static <T> LauncherScreen getLauncherScreen(T object, MapAdapter<T> mapAdapter) {
        // The instance created here is both the one handed to parseMap and the one returned, so
        // the result reflects whatever parseMap set on it.
        LauncherScreen launcherScreen = new LauncherScreen();
        //先进行数据转化
        OmcMapUtils.parseMap(mapAdapter.getMapParseT(object), launcherScreen);
        return launcherScreen;
    }

}
