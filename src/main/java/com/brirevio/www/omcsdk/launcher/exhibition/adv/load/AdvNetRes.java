/*
 * One link in a chain of IAdvRes objects that share one IAdvEvent and one IAdvResCallback. load
 * first passes this link's bit to removeSelf, then runs the request through onBackground. Every
 * outcome ends in dispatchCall with a downloaded version or in dispatchError. dispatchError passes
 * the unchanged cached version to the next link when that link supports the event's remaining
 * type; otherwise it reports a null version.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvertisementsBean;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * Handles bit 2 of the load type by asking the server for the current package and downloading it.
 * A failed request or download, or a package already cached, hands the event to the next resource.
 */
public final class AdvNetRes extends CommonAdvRes implements
        IAdvRes<IAdvShowData> {
    /**
     * After the AdvLog prefix, entries appear under "OMCAdv_AdvNetRes".
     */
    private static final String TAG = "AdvNetRes";

    public AdvNetRes(IAdvLoad<IAdvShowData> load,
                     IAdvRes<IAdvShowData> next) {
        super(load, next);
    }

    @Override
    public boolean isSupportType(int type) {
        // For example, type 3 matches here because 3 & 2 == 2. Type 1 gives 0, so the answer
        // depends on the next link.
        return (type & 2) == 2 ||
                isNextSupportType(type);
    }

    @Override
    public void load(final IAdvVersion<IAdvShowData> version,
                     final IAdvEvent event,
                     final IAdvResCallback<IAdvShowData> callback) {
        // Done before the background work, so the event no longer asks for this link's bit when
        // later links check it.
        removeSelf(event, 2);

        // The server request and download run through onBackground instead of on the caller's
        // thread.
        onBackground(new Runnable() {
            @Override
            public void run() {
                loadNet(version, event, callback);
            }
        });
    }

    private void loadNet(final IAdvVersion<IAdvShowData> version,
                         final IAdvEvent event,
                         final IAdvResCallback<IAdvShowData> callback) {
        AdvLog.e(TAG, "loadNet");
        updateRequest(version, new LauncherApiCallback<IAdvertisementsBean>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError e) {
                dispatchError(version, event, callback);
            }

            @Override
            public void onResponse(IAdvertisementsBean bean) {
                // A missing bean or one that fails check() is handled like a network failure.
                if (bean == null || !bean.check()) {
                    dispatchError(version, event, callback);
                    return;
                }
                // 与当前缓存的是同一个包，不再下载
                if (version != null && StringUtil.isStrEqual(bean.getMd5(), version.getMD5(), true, true)) {
                    AdvLog.i(TAG, "广告包未变化 " + bean.getMd5());
                    dispatchError(version, event, callback);
                    return;
                }
                mIAdvLoad.loadNetworkRes(version, bean,
                        new IAdvLoad.OnAdvLoadCallback<IAdvShowData>() {
                    @Override
                    public void onCallback(IAdvLoad<IAdvShowData> load,
                                           IAdvVersion<IAdvShowData> loadVersion) {
                        // A null result from loadNetworkRes means the download failed and falls
                        // back like a request error.
                        if (loadVersion == null) {
                            dispatchError(version, event, callback);
                        } else {
                            dispatchCall(loadVersion, event, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * The same version, event and callback travel on to the next link. For example, an event that
     * also asked for files (type 3) can still be served by a link for bit 1.
     */
    private void dispatchError(IAdvVersion<IAdvShowData> version,
                               IAdvEvent event,
                               IAdvResCallback<IAdvShowData> callback) {
        if (isNextSupportType(event)) {
            getNextIAdvRes().load(version, event, callback);
            AdvLog.i(TAG, "网络加载失败，加载下一个资源 " + event.getLoadType());
        } else {
            // A null version tells the callback that no advert package was loaded.
            dispatchCall(null, event, callback);
            AdvLog.i(TAG, "网络加载失败" + (event == null ? "" : event.getLoadType()));
        }
    }
}
