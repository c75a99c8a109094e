/*
 * One link in a chain of advertisement resources; it handles load-type bit 1 by reading the cached
 * version from disk through the shared IAdvLoad, with the work scheduled via onBackground. When
 * the file loads, the version is dispatched to the caller's callback. If the event also carries
 * bit 2 and the next link supports it, a separate network load without a callback is then started
 * on that link. When the file fails, the event is handed down the chain with a null version, or
 * null is dispatched here when no later link supports it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;

public final class AdvFileRes extends CommonAdvRes implements
        IAdvRes<IAdvShowData> {
    private static final String TAG = "AdvFileRes";

    public AdvFileRes(IAdvLoad<IAdvShowData> load,
                      IAdvRes<IAdvShowData> next) {
        super(load, next);
    }

    @Override
    protected void dispatchCall(IAdvVersion<IAdvShowData> version,
                                IAdvEvent event,
                                IAdvResCallback<IAdvShowData> callback) {
        // The caller's callback is dispatched first; the extra network load starts only
        // afterwards.
        super.dispatchCall(version, event, callback);
        if (isLoadNet(event)) {
            loadNet(version, event);
        }
    }

    @Override
    public boolean isSupportType(int type) {
        // True if bit 1 is set or the next link supports the type; for example, type 2 is accepted
        // only when the next link accepts it.
        return getSupportType(type) ||
                isNextSupportType(type);
    }

    @Override
    public void load(final IAdvVersion<IAdvShowData> version,
                     final IAdvEvent event,
                     final IAdvResCallback<IAdvShowData> callback) {
        // Clears bit 1, the same bit getSupportType tests, from the event before the file read is
        // scheduled.
        removeSelf(event, 1);

        onBackground(new Runnable() {
            @Override
            public void run() {
                loadFile(version, event, callback);
            }
        });
    }

    protected void loadFile(final IAdvVersion<IAdvShowData> version,
                            final IAdvEvent event,
                            final IAdvResCallback<IAdvShowData> callback) {
        AdvLog.e(TAG, "loadFile");
        mIAdvLoad.loadLocalRes(version,
                new IAdvLoad.OnAdvLoadCallback<IAdvShowData>() {
            @Override
            public void onCallback(IAdvLoad<IAdvShowData> load,
                                   IAdvVersion<IAdvShowData> version) {
                boolean isError = version == null;
                if (isError) {
                    //文件加载失败
                    dispatchError(event, callback);
                } else {
                    //文件加载成功
                    dispatchCall(version, event, callback);

                }
            }
        });

    }
    private void dispatchError(IAdvEvent event,
                               IAdvResCallback<IAdvShowData> callback) {
        IAdvRes<IAdvShowData> next = getNextIAdvRes();
        // When the next link supports the event's types, it receives a null version and the
        // original callback; otherwise the callback gets null from this link.
        boolean isNext = isNextSupportType(event);
        if (isNext) {
            next.load(null, event, callback);
            AdvLog.i(TAG, "文件加载失败，加载下一个资源 " + event.getLoadType());
        } else {
            dispatchCall(null, event, callback);
            AdvLog.i(TAG, "文件加载失败" + event.getLoadType());
        }
    }
    private boolean isLoadNet(IAdvEvent event) {
        if (event == null) {
            return false;
        }
        // Both conditions are needed: bit 2 in the event and a next link that supports 2.
        return checkContainType(event.getLoadType(), 2) &&
                isNextSupportType(2);
    }

    private void loadNet(final IAdvVersion<IAdvShowData> version, IAdvEvent event) {
        IAdvRes<IAdvShowData> iAdvRes = getNextIAdvRes();
        // A fresh event with only bit 2 and isCall false, and no callback below, so this load runs
        // apart from the caller's event and callback.
        IAdvEvent advEvent = AdvBeanFactory.getAdvEvent()
                .setIsCall(false)
                .setLoadType(2);
        iAdvRes.load(version, advEvent, null);
        AdvLog.e(TAG, "loadNet");
    }

    private boolean getSupportType(int type) {
        return (type & 1) == 1;
    }
}
