/*
 * Loads a LauncherScreen either from an asset path or from a local zip file, passing the parser's
 * error or result on to the caller's LocalLoadCall. Asset loading is forwarded straight to the
 * assets parser. File loading moves work off the main thread through the shared thread pool. A
 * null callback is allowed, and results are then dropped.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.content.Context;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.analysis.OMCLauncherParseCallback;
import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.FileUtils;
import com.brirevio.www.omcsdk.launcher.tools.ThreadPoolUtil;
import com.brirevio.www.omcsdk.launcher.transform.assets.ScreenAssetsManager;
import com.brirevio.www.omcsdk.launcher.transform.zip.ScreenZipManager;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * <p>Description  : LocalResLoad.</p >
 */
public class LocalResLoad implements ILocalResLoad<LauncherScreen> {

    /**
     * Uses the application context so the parser does not keep a shorter-lived context; null stays
     * null.
     */
    private Context getContext(Context context) {
        return context == null ? null : context.getApplicationContext();
    }

    @Override
    public void loadAsset(Context context, String path,
                          final LocalLoadCall<LauncherScreen> call) {
        ScreenAssetsManager.optLauncherScreen(getContext(context), path,
                new OMCLauncherParseCallback<LauncherScreen>() {
                    @Override
                    public void onError(OMCError error) {
                        if (call != null) {
                            call.onError(error);
                        }
                    }

                    @Override
                    public void onResponse(LauncherScreen launcherScreen) {
                        if (call != null) {
                            call.onResponse(launcherScreen);
                        }
                    }
                });
    }

    /**
     * Joins dir and path with FileUtils.getFilePath and then follows the single-path overload.
     */
    @Override
    public void loadLocalFile(String dir, String path, final LocalLoadCall<LauncherScreen> call) {
        path = FileUtils.getFilePath(dir, path);
        loadLocalFile(path, call);
    }

    @Override
    public void loadLocalFile(final String path,
                              final LocalLoadCall<LauncherScreen> call) {
        // Looper.myLooper() returns null on threads without a looper, which also differs from the
        // main looper, so such threads parse inline.
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        // On a background thread the zip is parsed on the caller's own thread; only main-thread
        // calls are handed to the pool, keeping zip parsing off the UI thread.
        if (looper != mainLooper) {
            ScreenZipManager.optLauncherScreen(path, false,
                    new OMCLauncherParseCallback<LauncherScreen>() {
                        @Override
                        public void onError(OMCError error) {
                            if (call != null) {
                                call.onError(error);
                            }
                        }

                        @Override
                        public void onResponse(LauncherScreen launcherScreen) {
                            if (call != null) {
                                call.onResponse(launcherScreen);
                            }
                        }
                    });
        } else {
            // When called from the main thread, the method returns before parsing starts, and the
            // callback is reached from the pool task instead.
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ScreenZipManager.optLauncherScreen(path, false,
                            new OMCLauncherParseCallback<LauncherScreen>() {
                                @Override
                                public void onError(OMCError error) {
                                    if (call != null) {
                                        call.onError(error);
                                    }
                                }

                                @Override
                                public void onResponse(LauncherScreen launcherScreen) {
                                    if (call != null) {
                                        call.onResponse(launcherScreen);
                                    }
                                }
                            });
                }
            });
        }
    }
}
