/*
 * A launcher tile for a downloadable app that lays a progress bar over its content and drives that
 * bar from download progress. The constructor builds a horizontal or circular bar from the
 * element's progress description, sets its maximum and hides it. updateView turns byte counts into
 * a percentage and shows or hides the bar. Progress arrives either through startUpdate's own
 * callback or through update and complete, which act only when the given MD5 matches this tile's.
 * The OnMainHandler methods go through View.post, which runs the work on the UI thread. When no
 * bar was built, most methods log or do nothing.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.element;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.SmartAppElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.CycleProgress;
import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.NormalProgress;
import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.base.BaseProgressBar;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.download.IApkDownLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.DownLoadFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.ISmartState;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;
import com.brirevio.www.omcsdk.launcher.exhibition.views.progrossbar.CircleProgressView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.progrossbar.HorizontalProgressView;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class OmcSmartAppElement extends OmcBaseElement implements ISmartState {
    /**
     * Top of the bar's range. updateView computes percentages on a fixed 0 to 100 scale, so
     * changing this value alone would make the two disagree.
     */
    public static final int MAX = 100;
    /**
     * Null when the element has no progress description or an unrecognised one, so every use
     * checks for null first.
     */
    private ProgressBar mProgressBar;

    public OmcSmartAppElement(Context context,SmartAppElement launcherElement) {
        super(context, launcherElement);
        // mark this element as a smart app element
        mStateFlags = mStateFlags | IViewState.START_APP;
        initProgress(context,launcherElement);
    }

    private void initProgress(Context context, SmartAppElement launcherElement) {
        // When the element or its progress description is missing, no bar is built and
        // mProgressBar stays null.
        if(launcherElement == null || launcherElement.getBaseProgressBar() == null) return;
        BaseProgressBar baseProgressBar = launcherElement.getBaseProgressBar();
        if(baseProgressBar instanceof NormalProgress){
            NormalProgress normalProgress = (NormalProgress) baseProgressBar;
            mProgressBar = new HorizontalProgressView(context,normalProgress,this);
        }else if(baseProgressBar instanceof CycleProgress){
            CycleProgress cycleProgress = (CycleProgress) baseProgressBar;
            mProgressBar = new CircleProgressView(context,cycleProgress,this);
        }else{
            LauncherLog.eLog("OmcBaseElement","baseProgressBar error");
            mProgressBar = null;
        }

        // The bar is added last and raised so it draws above the tile's other children, and it
        // stays hidden until a download reports progress.
        if(mProgressBar!= null){
            mProgressBar.setMax(MAX);
            this.addView(mProgressBar);
            mProgressBar.bringToFront();
            setProgressBarVisibility(GONE);
        }
    }

    private void setProgress(int progress) {

        if(mProgressBar != null){
            // Negative values are clamped to 0, while values above MAX are passed to the
            // ProgressBar unchanged.
            if(progress<0){
                mProgressBar.setProgress(0);
            } else {
                mProgressBar.setProgress(progress);
            }
        } else {
            LogUtil.i("OmcBaseElement"," ProgressBar = null");
        }

    }

    private void setProgressBarVisibility(int visibility) {
       // Skipping when the visibility already matches means repeated progress ticks do not raise
       // the bar again. The bar is raised only when it becomes visible.
       if( mProgressBar != null && (mProgressBar.getVisibility() != visibility)) {
           mProgressBar.setVisibility(visibility);
           if(visibility == VISIBLE) {
               mProgressBar.bringToFront();
           }
       }
    }


    /**
     * Example: bytesRead 512 and contentLength 2048 give 0.25 * 100 = 25, so the bar shows 25.
     * Reading 2048 of 2048 gives 100, which hides the bar.
     */
    private void updateView(long bytesRead, long contentLength, boolean done) {

        if (done) {
            setProgressBarVisibility(GONE);
        } else {
            // A zero length would divide by zero, and bytes past the total would exceed 100. An
            // unknown length such as -1 also returns here, because it is less than any
            // non-negative bytesRead.
            if ((contentLength == 0) || (contentLength < bytesRead)) return;

            // The cast truncates, so 2047 of 2048 yields 99 and the bar stays visible until the
            // exact total arrives.
            int progress =(int) (100*((double)bytesRead / contentLength));
            setProgress(progress);

            if (progress == 100) {
                setProgressBarVisibility(GONE);
            } else {
                setProgressBarVisibility(VISIBLE);
            }
        }

    }


    /**
     * 该应用是否可以更新
     * @return true 可以更新
     */
    public boolean checkUpdateApk() {
        // A subclass attribute other than SmartAppElement yields an empty URL, so this returns
        // false.
        return !TextUtils.isEmpty(getDownLoadUrl());
    }


    @Override
    public void complete(String md5Code) {
        // The MD5 identifies which download finished, so only the tile whose code matches hides
        // its bar. The hide is posted to the UI thread.
        if(TextUtils.isEmpty(md5Code)) return;
        if (md5Code.equals(getMd5Code())) {
            setProgressBarVisibilityOnMainHandler(GONE);
        }
    }

    /**
     * Returns an empty string rather than null when the attribute is not a SmartAppElement.
     * getMd5Code follows the same rule.
     */
    public String getDownLoadUrl() {
        Element element = getElementAttribute();
        if (element instanceof SmartAppElement) {
            return ((SmartAppElement) element).getDownLoadUrl();
        }
        return "";
    }

    public String getMd5Code() {
        Element element = getElementAttribute();
        if (element instanceof SmartAppElement) {
            return ((SmartAppElement) element).getMd5Code();
        }
        return "";
    }


    public BaseProgressBar getProgressBarData() {
        Element element = getElementAttribute();
        if ((element instanceof SmartAppElement)) {

            return ((SmartAppElement) element).getBaseProgressBar();
        }
        return null;
    }

    public ProgressBar getProgressBarView() {

        return mProgressBar;
    }

    /**
     * Reports GONE when no bar exists, so callers can treat a missing bar as hidden.
     */
    public int getProgressBarVisibility() {
        if (mProgressBar != null) {
            return mProgressBar.getVisibility();
        } else {
           LauncherLog.eLog("OmcBaseElement","mProgressBar = null,OmcSmartAppElement");
        }
        return GONE;
    }

    /**
     * Returns 0 when the attribute is not a SmartAppElement.
     */
    public int getVersionCode() {
        Element element = getElementAttribute();
        if (element instanceof SmartAppElement) {
            return ((SmartAppElement) element).getVersionCode();
        }
        return 0;
    }

    /**
     * Without a bar, this only logs and queues nothing.
     */
    public void setProgressBarVisibilityOnMainHandler(final int visibility) {
        if (mProgressBar != null) {
            mProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    setProgressBarVisibility(visibility);
                }
            });
        } else {
            LauncherLog.eLog("OmcBaseElement","mProgressBar = null,OmcSmartAppElement");
        }
    }

    /**
     * Without a bar, the request is dropped silently.
     */
    public void setProgressOnMainHandler(final int progress) {
        if(mProgressBar != null){
            mProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    setProgress(progress);
                }
            });
        }
    }

    /**
     * Starts a download with this tile's URL and MD5. Both the error and the response hide the bar
     * before forwarding to the caller's callback, which may be null.
     */
    public void startUpdate(Context context, final IApkDownLoad.ApkDownLoadCallBack callBack) {
        if (context == null) {
            LauncherLog.eLog("OmcBaseElement"," OmcSmartAppElement context = null,无法升级");
            return;
        }
        DownLoadFactory.getApkDownLoad().loadApk(context, getDownLoadUrl(), getMd5Code(), new IApkDownLoad.ApkDownLoadCallBack() {
            @Override
            public void onError(OMCHttpCall call, OMCError err) {
                setProgressBarVisibilityOnMainHandler(GONE);
                if(callBack != null)
                callBack.onError(call,err);
            }

            @Override
            public void onResponse(OMCHttpCall call, String result) {
                setProgressBarVisibilityOnMainHandler(GONE);
                if(callBack != null)
                callBack.onResponse(call,result);
            }

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // Progress is applied directly here, unlike the finish paths, which post their
                // visibility change.
                updateView(bytesRead,contentLength,done);
            }
        });
    }

    @Override
    public void update(String md5Code,final long bytesRead, final long contentLength , final boolean done) {
        // Progress broadcast for any download is filtered by MD5, so only the tile being
        // downloaded moves its bar.
        if(TextUtils.isEmpty(md5Code)) return;
        if( md5Code.equals(getMd5Code())){
            updateView(bytesRead,contentLength,done);
        }
    }


    /**
     * When done, the posted runnable posts again through setProgressBarVisibilityOnMainHandler.
     * Otherwise it posts updateView with the captured values. Without a bar, nothing is queued.
     */
    public void updateOnMainHandler(final long bytesRead, final long contentLength, final boolean done) {

        if(mProgressBar != null){
            if (done) {
                //完成
                mProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        setProgressBarVisibilityOnMainHandler(GONE);
                    }
                });
            } else {
                //更新进度

                mProgressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        updateView(bytesRead,contentLength,done);
                    }
                });
            }
        }else {
            LauncherLog.eLog("OmcBaseElement","mProgressBar = null");
        }

    }

    public int getMax() {
        return MAX;
    }
}
