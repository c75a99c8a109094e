/*
 * Downloads APK files requested on the main thread, keyed by each bean's MD5, and reports
 * progress, success and failure to one listener along with short toast hints. A bean stays in the
 * map while its download runs and afterwards holds the file path. So a repeat request either
 * reports that the file is still downloading or reports success at once without downloading again.
 * Active tasks sit in a list capped at five. attach must come before startLoadApk, and detach
 * drops the context, listener and cache and cancels the tasks.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.exhibition.download.IApkDownLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.DownLoadFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IApkBean;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * 遥控器apk下载
 * 最多同时下载5个apk
 */

public class ApkDownLoadManager implements IApkDownLoadManager {

    private static final String TAG = "ApkDownLoadManager";
    private Context mContext;
    /**
     * An entry with an empty file path means that MD5 is still downloading.
     */
    private Map<String, IApkBean> mMap = new HashMap<>();
    private List<IApkDownLoad> mDownLoadList = new ArrayList<>();
    private IApkDownLoadManager.ApkDownLoadListener mListener;
    @Override
    public void attach(Context applicationContext) {
        // A null argument leaves the manager unattached, and startLoadApk then returns without any
        // callback.
        mContext = applicationContext == null ? null : applicationContext.getApplicationContext();
    }

    @Override
    public void startLoadApk(final IApkBean bean) {
        // Requests from other threads are dropped silently, with no toast and no listener call.
        if (!isMainThread()) {
            //不是UI线程直接返回，不抛出错误
            LogUtil.e(TAG, "不是主线程，无法开始下载apk");
            return;
        }
        // The bean checks come before the context check. An unattached manager still shows nothing
        // for them, because getString returns null without a context.
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            toast(0);
            LogUtil.e(TAG, "url = null");
            return;
        }
        if (TextUtils.isEmpty(bean.getMd5())) {
            toast(1);
            LogUtil.e(TAG, "md5 = null");
            return;
        }

        if(mContext == null){
            //未初始化
            return;
        }
        final Context context = mContext;
        // Duplicates are found by MD5 alone, so beans with different URLs but the same MD5 count
        // as one download.
        IApkBean temBean = mMap.get(bean.getMd5());
        //判断是否已经下载完毕
        if (temBean != null) {
            //已存在 判断有没有文件路径
            if(TextUtils.isEmpty(temBean.getApkFilePath())){
                //提示正在下载
                toast(2);
                //返回--等待下载就好--
            }else {
                //文件已下载完毕--
                toast(3);
                ApkDownLoadListener listener = mListener;
                if(listener != null){
                    listener.onDownLoadSuccess(context,temBean);
                }
                //告知上层下载成功--
            }
            return;
        }
        //判断下载数量
        if (mDownLoadList.size() > 4) {
            toast(4);
            //已经有五个文件正在下载了。请等待...
            return;
        }
        //缓存此apk
        mMap.put(bean.getMd5(), bean);

        // The bean is cached before the task starts, so a repeat request during the download takes
        // the in-progress branch.
        final IApkDownLoad iApkDownLoad = DownLoadFactory.getApkDownLoad();

        mDownLoadList.add(iApkDownLoad);

        iApkDownLoad.loadApk(context, bean.getUrl(), bean.getMd5(), new IApkDownLoad.ApkDownLoadCallBack() {

            @Override
            public void update(long curData, long totalData, boolean isSuccess) {
                IApkDownLoadManager.ApkDownLoadListener listener = mListener;
                if(listener != null){
                    listener.update(bean,curData,totalData,isSuccess);
                }
            }

            @Override
            public void onError(OMCHttpCall call, OMCError error) {
                // A null context means detach has run, so the cache and listener are left alone.
                // Otherwise the bean is forgotten so the same MD5 can be requested again.
                Context context = mContext;
                if (context != null) {
                    //下载失败
                    //移除缓存
                    mMap.remove(bean.getMd5());
                    //移除下载任务
                    mDownLoadList.remove(iApkDownLoad);
                    IApkDownLoadManager.ApkDownLoadListener listener = mListener;
                    if(listener != null){
                        listener.onError(context,bean,error);
                    }
                }
                //提示下载失败
                toast(1);
                if (error != null) {
                    LogUtil.e(TAG, error.toString() + "");
                }
            }

            @Override
            public void onResponse(OMCHttpCall call, String path) {
                Context context = mContext;
                if (context != null) {
                    //下载成功
                    IApkBean temBean = mMap.get(bean.getMd5());
                    if (temBean != null) {
                        //添加文件路径
                        temBean.setApkFilePath(path);
                    }
                    mDownLoadList.remove(iApkDownLoad);
                    IApkDownLoadManager.ApkDownLoadListener listener = mListener;
                    //回调下载成功
                    toast(5);
                    if(listener != null){
                        listener.onDownLoadSuccess(context,bean);
                    }
                }
            }
        });
    }

    @Override
    public void cancelLoadApk() {
        Iterator<IApkDownLoad> it = mDownLoadList.iterator();
        while (it.hasNext()) {
            IApkDownLoad iApkDownLoad = it.next();
            if(iApkDownLoad != null){
                iApkDownLoad.cancelLoadApk();
            }
        }
        // Beans of cancelled tasks stay in the map unless their task reports an error, so a new
        // request for such an MD5 gets hint 2.
        mDownLoadList.clear();
    }

    @Override
    public void detach() {
        // The context and listener are cleared before the cancel, so a callback from a cancelled
        // task sees a null context and skips the cache and the listener.
        mContext = null;
        mListener = null;
        mMap.clear();
        cancelLoadApk();
    }

    @Override
    public void setListener(ApkDownLoadListener listener) {
        mListener = listener;
    }

    private Toast mToast;

    private String getString(int resource){
        Context context = mContext;
        if(context == null){
            return null;
        }
        return context.getString(resource);
    }

    public void toast(int hintCode) {
        if(!isMainThread()){
            //直接返回
            return;
        }
        // One Toast is created once a context is attached and then reused, so each new hint
        // replaces the text of the shown one.
        if(mToast == null){
            if(mContext != null){
                mToast = Toast.makeText(mContext,"",Toast.LENGTH_SHORT);
            }
        }

        String hint = null;

        switch (hintCode){
            case 0:
                //            抛错 下载失败原因，服务器absolute url为空
                hint = getString(R.string.apk_download_hint_0);
                break;
            case 1:
                //            抛错 下载失败原因，MD5为空或下载出错
                hint = getString(R.string.apk_download_hint_1);
                break;
            case 2:
                //            抛错 下载失败原因，文件还处于下载阶段
                hint = getString(R.string.apk_download_hint_2);
                break;
            case 3:
                //            抛错 下载失败原因，文件已下载
                hint = getString(R.string.apk_download_hint_3);
                break;
            case 4:
                //            抛错 下载失败原因，同时下载任务不能超过5个
                hint = getString(R.string.apk_download_hint_4);
                break;
            case 5:
                //回调下载完毕
                hint = getString(R.string.apk_download_hint_5);
                break;
        }
        // An unknown code or a missing context leaves the hint null, and nothing is shown.
        if(hint != null &&  mToast != null){
            mToast.setText(hint);
            mToast.show();
        }
    }

    private boolean isMainThread(){
        Looper looper = Looper.myLooper();
        return looper == Looper.getMainLooper();
    }

}
