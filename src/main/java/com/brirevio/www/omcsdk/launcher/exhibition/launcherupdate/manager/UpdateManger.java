/*
 * Base class for a launcher update manager that keeps one integer lifecycle state and leaves the
 * real loading to subclasses through init, initLocalRes and startUpdate. Public init and update
 * calls are moved onto the main thread. There the current state decides whether the work starts or
 * an error goes to the event listener. Subclasses report results through the three OnMainThread
 * methods, which store the version, set the state to 2, 5 or a given failure value, and then
 * notify the listener. Callers set the listener first, then call init, and call update once the
 * state is 2.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherVersionSaveHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateComplete;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateError;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersionController;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory.LauncherUpdateFactory;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public abstract class UpdateManger<T , U >  implements IUpdateManager<T> {
    protected static final String TAG = "UpdateManger";
    private Context mContext;
    private IUpdateManager.EventListener mEventListener;
    /**
     * 0：未初始化
     * 1:正在初始化
     * 2：初始化成功
     * 3.初始化失败
     * 4:正在更新
     * 5:初始化成功之后更新成功
     * 6:初始化成功之后更新失败
     * 7.context为空, 初始化失败
     */
    private volatile int mUpdateState = 0;
    /**
     * This runs inside the base constructor before any subclass field initializers, so an override
     * of getVersionController must not rely on subclass fields.
     */
    private final IVersionController<T> mIVersionController = getVersionController();

    @Override
    public int getUpdateState() {
        // The field is volatile, so a state written on the main thread is visible to callers on
        // other threads without locking.
        return mUpdateState;
    }

    @Override
    public IVersion<T> getVersion() {
        return mIVersionController.getCurrentVersion();
    }

    @Override
    public void init(final Context context, final boolean preferentialLoadAssetRes) {
        // When called off the main thread this returns at once, and the state checks and any error
        // callback happen later on the main looper.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                initOnMain(context, preferentialLoadAssetRes);
            }
        });
    }

    /***
     * 此次初始化应该在UI线程里
     * @param context
     * @param preferentialLoadAssetRes
     */
    private void initOnMain(Context context, boolean preferentialLoadAssetRes) {
        //如果在调用初始化的时候context 为空
        if (mContext == null) {
            // Only the application context is kept, and only the first non-null one, because later
            // calls skip this block. A null argument leaves mContext null and takes the error
            // branch.
            mContext = getContext(context);
            if (mContext == null) {
                //抛参数错误
                setState(7);
                //封装成错误
                String uiStyle = getILauncherVersionSaveHelper().getUiStyle();
                Exception exception = new NullPointerException("context == null, 无法初始化Launcher更新配置, 导致Launcher无法初始化或者更新桌面 uiStyle = " + uiStyle);
                // Load type -1 marks that no update request is involved. State 7 lets a later init
                // with a valid context retry.
                IOMCUpdateError omcUpdateError = LauncherUpdateFactory.getOMCUpdateError(OMCError.getOMCLauncherErrorException(exception),  1, uiStyle , -1);
                onError(omcUpdateError);
                return;
            }
        }
        // Example: a second init after success finds state 2 and is rejected below with code 3,
        // and the state stays 2. States 0, 3 and 7 fall through and start a fresh initialization.
        int updateState = getUpdateState();
        //1. 判断状态属于正在初始化过程中
        if (updateState == 1) {
            //2.正在初始化, 不处理
            return;
        }
        //3. 如果mContext不为空, 并且状态不是未初始化或初始化失败, 封装异常告知回调函数
        if (mContext != null && updateState != 0 && updateState != 7 && updateState != 3) {
            String uiStyle = getILauncherVersionSaveHelper().getUiStyle();
            //不需要重新初始化
            Exception exception = new Exception("已经初始化了，不需要重新初始化 uiStyle " + uiStyle);
            IOMCUpdateError omcUpdateError = LauncherUpdateFactory.getOMCUpdateError(OMCError.getOMCLauncherErrorException(exception),  3, uiStyle,  -1);
            onError(omcUpdateError);
            LogUtil.e(TAG, "updateState = STATE_INITIALIZATION,无法重新初始化");
            return;
        }

        // State 1 is set before the subclass work runs, so a repeated init or an update in the
        // meantime is turned away. It only leaves 1 when a subclass calls
        // onInitCompletedOnMainThread or onErrorOnMainThread.
        setState(1);
        //初始化对象
        init();
        //初始化本地资源
        initLocalRes(preferentialLoadAssetRes);
    }

    /***
     * 此次更新应该在UI线程里
     * @param loadType
     */
    private void updateOnMainThread(int loadType) {
        int updateState = getUpdateState();
        LogUtil.e(TAG, "updateOnMainThread mUpdateState = " + updateState);
        // Only states 2, 5 and 6 start work. Every other listed state reports an error with its
        // own code and leaves the state unchanged, and an unknown value is only logged.
        switch (updateState) {
            case 0:
                //1.未初始化
                String uiStyle = getILauncherVersionSaveHelper().getUiStyle();
                //需要先调用初始化接口去获取设置
                IOMCUpdateError omcUpdateError = LauncherUpdateFactory.getOMCUpdateError(OMCError.getLauncherUpdateError("没有初始化, 无法更新 , uiStyle = " + uiStyle), 4, uiStyle, loadType);
                onError(omcUpdateError);
                break;
            case 1:
                //2.正在初始化
                String versionType = getILauncherVersionSaveHelper().getUiStyle();
                omcUpdateError = LauncherUpdateFactory.getOMCUpdateError(OMCError.getLauncherUpdateError("正在初始化中,versionType = " + versionType), 6, versionType, loadType);
                //不用处理回调函数
                onError(omcUpdateError);
                break;
            case 2:
                //3.初始化成功  [设置状态变成正在更新中 然后准备更新]
            case 6:
                //4.初始化成功, 更新失败, 重新获取更新信息 重新更新
            case 5:
                //5,初始化成功之后更新成功, 再次更新
                setState(4);    //设置正在更新
                // State 4 is set first, so update calls made while this runs hit the busy branch.
                startUpdate(loadType);  //启动更新
                break;
            case 4:
                //6.正在更新
                String uiStyle1 = getILauncherVersionSaveHelper().getUiStyle();
                omcUpdateError = LauncherUpdateFactory.getOMCUpdateError(OMCError.getLauncherUpdateError("正在更新中,versionType = " + uiStyle1), 7, uiStyle1, loadType);
                //不用处理回调函数
                onError(omcUpdateError);
                break;
            case 7:
                //7.  未初始化(参数错误)
            case 3:
                //8.初始化失败
                String uiStyle2 = getILauncherVersionSaveHelper().getUiStyle();
                LogUtil.e(TAG, "mUpdateState 状态下无法更新 " + updateState);
                omcUpdateError = LauncherUpdateFactory.getOMCUpdateError(OMCError.getLauncherUpdateError("初始化配置失败, 无法更新 ,uiStyle1 = " + uiStyle2), 5, uiStyle2, loadType);
                onError(omcUpdateError);
                break;
            default:
                LogUtil.e(TAG, "mUpdateState error");
                break;
        }
    }

    /***
     * 设置状态并抛出错误
     * @param updateState
     * @param omcUpdateError
     */
    private void onErrorAndSetUpdateState(int updateState, IOMCUpdateError omcUpdateError) {
        // The state is written before the listener runs, so a listener that calls init or update
        // sees the failure. For example, passing 3 lets a later init retry.
        setState(updateState);
        onError(omcUpdateError);
    }

    /***
     * 初始化成功
     * @param initCompletedT
     */
    private void onInitCompleted(IOMCUpdateComplete<T> initCompletedT) {
        // The listener is copied to a local so that a concurrent setEventListener(null) between
        // the check and the call cannot dereference null. With no listener the event is dropped.
        IUpdateManager.EventListener eventListener = mEventListener;
        if (eventListener != null) {
            eventListener.onInitCompleted(this, initCompletedT);
        }
    }

    /***
     * 更新成功
     * @param updateCompletedT
     */
    private void onUpdateCompleted(IOMCUpdateComplete<T> updateCompletedT) {
        IUpdateManager.EventListener eventListener = mEventListener;
        if (eventListener != null) {
            eventListener.onUpdateCompleted(this, updateCompletedT);
        }
    }

    /***
     * 抛出错误
     * @param omcUpdateError
     */
    private void onError(final IOMCUpdateError omcUpdateError) {
        IUpdateManager.EventListener eventListener = mEventListener;
        if (eventListener != null) {
            eventListener.onError(this, omcUpdateError);
        }
    }

    /**
     * This is an overridable hook. The default returns the application context, or null for a null
     * argument.
     */
    protected Context getContext(Context context) {
        Context cxt = context;
        Context appCxt = null;
        if (cxt != null) {
            appCxt = cxt.getApplicationContext();
        }
        return appCxt;
    }

    protected void onInitCompletedOnMainThread(final IOMCUpdateComplete<T> initSuccess) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The version and state are set before the listener runs, so the callback already
                // sees state 2 and the new version.
                setCurrentVersion(initSuccess.getVersion());
                setState(2);
                onInitCompleted(initSuccess);
            }
        });
    }

    /***
     * 当UI界面更新成功之后
     * @param updateSuccess
     */
    protected void onUpdateCompletedOnMainThread(final IOMCUpdateComplete<T> updateSuccess) {
        // Unlike the other two reports, this always posts, even from the main thread, so state 5
        // and the callback arrive on a later loop pass.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setCurrentVersion(updateSuccess.getVersion());
                //进行状态更改
                setState(5);
                //正常更新成功
                UpdateManger.this.onUpdateCompleted(updateSuccess);
            }
        });
    }

    protected void onErrorOnMainThread(final int updateState, final IOMCUpdateError omcUpdateError) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onErrorAndSetUpdateState(updateState, omcUpdateError);
            }
        });
    }

    /**
     * A thread without a looper gets null here and is treated as a background thread.
     */
    private void runOnMain(Runnable runnable) {
        Looper looper = Looper.myLooper();
        boolean isM = looper == Looper.getMainLooper();
        if (isM) {
            runnable.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(runnable);
        }
    }

    protected void setCurrentVersion(IVersion<T> version) {
        IVersionController<T> versionController = mIVersionController;
        versionController.setCurrentVersion(version);
    }

    protected abstract IVersionController<T> getVersionController();

    abstract void init();

    private void setState(int state) {
        if (mUpdateState != state) {
            mUpdateState = state;
        }
    }

    @Override
    public void setEventListener(EventListener<T> eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public void update() {
        // 8 is the load type used when none is given, and it is passed on to startUpdate and to
        // error reports.
        update(8);
    }

    /**
     * This stays null until an init call has received a usable context.
     */
    Context getContext() {
        return mContext;
    }

    @Override
    public void update(final int loadType) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                updateOnMainThread(loadType);
            }
        });
    }

    /***
     * 开始更新 由UI线程直接调用此函数
     * @param loadType
     */
    abstract void startUpdate(int loadType);

    /***
     * 初始化本地外默认资源，由UI线程调用
     * @param prioritizeLoadAssets
     */
    protected abstract void initLocalRes(boolean prioritizeLoadAssets);

    /***
     * 获取ILauncherVersionSaveHelper
     * @return
     */
    protected abstract ILauncherVersionSaveHelper<T> getILauncherVersionSaveHelper();

}
