/*
 * Exposes the progress of one APK download to the UI and starts the install when the download
 * ends. The ViewModel owns an ApkDownLoadManager and registers its own listener on attach. It
 * turns each manager callback into an immutable UpdateProgress, tagged with the bean's MD5, and
 * posts it to a LiveData. On success it asks the factory for an installer and installs the
 * downloaded file. On error it marks progress as finished and shows the installer's error on the
 * main thread. Call attach before startLoadApk, and call detach when the screen goes away.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.brirevio.www.omcsdk.launcher.exhibition.factory.NewInstanceFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ApkDownLoadManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.IApkDownLoadManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IApkBean;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IApkInstall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class ApkDownLoadViewModel extends ViewModel {
    private static final String TAG = "ApkDownLoadViewModel";

    /**
     * Written with postValue, so callbacks from any thread can update it. Observers receive values
     * on the main thread, and several posts made before dispatch collapse into the last one.
     */
    private final MediatorLiveData<UpdateProgress> mUpdateProgress = new MediatorLiveData<>();

    private IApkDownLoadManager.ApkDownLoadListener mListener = new IApkDownLoadManager.ApkDownLoadListener() {

        @Override
        public void onDownLoadSuccess(Context context, IApkBean iApkBean) {
            // Success is reported as 1 of 1 bytes and done, whatever the real file size, so a
            // progress bar shows full.
            mUpdateProgress.postValue(new UpdateProgress(iApkBean.getMd5(), 1, 1, true));
            // The factory may return null; the file is then downloaded but not installed.
            IApkInstall iApkInstall = NewInstanceFactory.createApkInstall();
            if (iApkInstall != null){
                iApkInstall.loadInstall(context, iApkBean.getApkFilePath());
            }
        }

        @Override
        public void onError(final Context context, IApkBean iApkBean, OMCError error) {
            // Errors post the same finished record as success, so progress alone does not tell
            // observers which one happened.
            mUpdateProgress.postValue(new UpdateProgress(iApkBean.getMd5(), 1, 1, true));
            final IApkInstall iApkInstall = NewInstanceFactory.createApkInstall();
            if (iApkInstall != null){
                // loadError is posted to the main looper because this callback may come on another
                // thread. loadInstall above runs on whichever thread delivers success.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        iApkInstall.loadError(context);
                    }
                });
            }
        }

        @Override
        public void update(IApkBean apkRes, long bytesRead, long contentLength, boolean done) {
            mUpdateProgress.postValue(new UpdateProgress(apkRes.getMd5(), bytesRead, contentLength, done));
        }
    };

    private final IApkDownLoadManager mIApkDownLoadManager;

    public ApkDownLoadViewModel() {
        mIApkDownLoadManager = new ApkDownLoadManager();
    }

    /**
     * Attaches the context before registering the listener. Until attach runs, no callback reaches
     * mUpdateProgress.
     */
    public void attach(Context context) {
        mIApkDownLoadManager.attach(context);
        mIApkDownLoadManager.setListener(mListener);
    }

    public void cancelLoadApk() {
        mIApkDownLoadManager.cancelLoadApk();
    }

    /**
     * Clears the listener before detaching, so the manager no longer holds this ViewModel's
     * listener once detached.
     */
    public void detach() {
        mIApkDownLoadManager.setListener(null);
        mIApkDownLoadManager.detach();
    }

    public MediatorLiveData<UpdateProgress> getUpdateProgress() {
        return mUpdateProgress;
    }

    public void startLoadApk(IApkBean bean) {
        mIApkDownLoadManager.startLoadApk(bean);
    }

    public static class UpdateProgress {
        final String md5;
        final long bytesRead;
        final long contentLength;
        final boolean done;

        public UpdateProgress(String md5, long bytesRead, long contentLength, boolean done) {
            this.md5 = md5;
            this.bytesRead = bytesRead;
            this.contentLength = contentLength;
            this.done = done;
        }

        public long getBytesRead() {
            return bytesRead;
        }

        public long getContentLength() {
            return contentLength;
        }

        public String getMd5() {
            return md5;
        }

        public boolean isDone() {
            return done;
        }
    }
}
