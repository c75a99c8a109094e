/*
 * Asks the server for launcher update info for the installed version code and, when a newer build
 * is offered, downloads its APK and hands back the file path. updateInfo checks its dependencies,
 * requests the info through RequestFactory, validates the reply and then calls loadApk, which
 * passes the URL and MD5 to the injected IApkDownLoad. Results reach the caller's CallBack as
 * callBack(data, path), where an empty path means no update is needed, or as onError. The
 * no-update and error results are posted to the main looper, while download results arrive on
 * whatever thread the downloader uses.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.download.IApkDownLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.RequestFactory;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LauncherUpdateInfoV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class LauncherUpdateBridgeV3 implements ILauncherUpdateBridge<LauncherUpdateInfoV3> {

    private final IApkDownLoad mIApkDownLoad;
    private Context mContext;

    public LauncherUpdateBridgeV3(Context context, IApkDownLoad apkDownLoad) {
        this.mIApkDownLoad = apkDownLoad;
        // The application context is kept rather than the caller's context, so the bridge does not
        // hold on to an Activity; a null context stays null and makes every updateInfo call report
        // an error.
        this.mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Progress updates are dropped. A download error is forwarded as is, and on success the
     * downloaded file path is returned together with the update info that triggered it.
     */
    private void loadApk(final LauncherUpdateInfoV3 data, final CallBack<LauncherUpdateInfoV3> callBack) {
        mIApkDownLoad.loadApk(mContext, data.getAppUrl(), data.getPackageMD5(), new IApkDownLoad.ApkDownLoadCallBack() {
            @Override
            public void update(long currentSize, long totalSize, boolean download) {

            }

            @Override
            public void onError(OMCHttpCall call, OMCError error) {
                callBack.onError(error);
            }

            @Override
            public void onResponse(OMCHttpCall call, String path) {
                callBack.callBack(data, path);
            }
        });
    }

    @Override
    public void updateInfo(final int versionCode, final CallBack<LauncherUpdateInfoV3> call) {
        // Without a callback there is no way to report a result, so no request is made at all.
        if (call == null) {
            return;
        }
        // Both dependencies are checked before any request, so loadApk can use them without
        // further checks.
        if (mIApkDownLoad == null || mContext == null) {
            call.onError(OMCError.getOMCLauncherErrorException(new NullPointerException("mIApkDownLoad == null, or mContext == null")));
            return;
        }
        RequestFactory.getLauncherUpdateInfo(String.valueOf(versionCode), new LauncherApiCallback<LauncherUpdateInfoV3>() {
            @Override
            public void onResponse(final LauncherUpdateInfoV3 data) {
                // A reply is accepted only if it has a non-negative version code and a non-empty
                // URL and MD5. For example, a reply that has a URL but an empty MD5 becomes a
                // data-type error.
                if (data != null && data.getVersionCode() >= 0 && !TextUtils.isEmpty(data.getAppUrl()) && !TextUtils.isEmpty(data.getPackageMD5())) {
                    // The comparison is strict: a server version of 12 against an installed
                    // version of 12 starts no download and gives callBack(data, "").
                    if (data.getVersionCode() > versionCode) {//启动器需要更新
                        loadApk(data, call);//下载apk
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                call.callBack(data, "");//当前已经是最新启动器不需要更新
                            }
                        });
                    }
                } else {
                    final OMCError error = OMCError.getLauncherDataTypeError("getLauncherUpdateInfo 接口 数据异常");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            call.onError(error);
                        }
                    });
                }
            }

            @Override
            public void onError(OMCLauncherCall launcherCall, final OMCError error) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        call.onError(error);
                    }
                });
            }
        });
    }
}
