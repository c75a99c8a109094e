/*
 * Drives an external floating video player through a bound remote service, and toggles the home
 * panel's normal background so the player area shows or hides. The constructor binds at once, and
 * onServiceConnected stores the controller and marks the connection live. A start request builds
 * params through SendBroadcast and sends them over the controller. If the service is not connected
 * yet, the request binds instead and leaves a pending flag, so the connection callback repeats the
 * start. Pause and resume map to stop and start, and destroy stops playback, clears the connection
 * flag and unbinds.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import remote.floating.player.aidl.TencentFloatingController;
import remote.floating.player.aidl.TencentFloatingParams;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.exhibition.broadcast.SendBroadcast;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class OMCTencentPlayerManager implements IOmcMediaPlayerManager {

    public static final String TAG = "OMCTencentPlayerManager";
    private final Context mContext;
    private final OmcHomePanel mHomePanelView;

    //连接
    private boolean connected;
    /**
     * Set only in onServiceConnected, and read only while connected is true.
     */
    private TencentFloatingController floatingController;

    /**
     * Pending-start flag. It stays true when a start could not be sent, so the next service
     * connection retries it. It is cleared once params are sent or a stop is requested.
     */
    private boolean isStart = false;

    public OMCTencentPlayerManager(Context context, OmcHomePanel homePanel) {
        this.mContext = context;
        this.mHomePanelView = homePanel;
        bindService();
        LogUtil.e(TAG, "OMCTencentPlayerManager");
    }

    private void bindService() {
        LogUtil.d(TAG, "bindService");
        Intent intent = new Intent();
        intent.setPackage("com.torsazo.ivideoforstb.hubei");
        intent.setAction("intent.torsazo.omc.floating");
        mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            floatingController = TencentFloatingController.Stub.asInterface(iBinder);
            connected = true;
            // Repeats a start that was requested before the binding completed.
            if (isStart) {
                startTencent();
            }
            LogUtil.d(TAG, "onServiceConnected connected : " + connected);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // From here on, start requests rebind instead of sending.
            connected = false;
        }
    };

    @Override
    public void createContentURLStrAndRect() {
          LogUtil.e(TAG,"createContentURLStrAndRect");
        startTencent();
    }

    @Override
    public void destroyContentURLStrAndRect() {
          LogUtil.e(TAG, "destroyContentURLStrAndRect");
        stopTencent();
        hidePlayer();
    }

    @Override
    public void destroyOMCPlayer() {
        LogUtil.e(TAG,"destroyOMCPlayer");
        stopTencent();
        // Cleared by hand because unbindService does not trigger onServiceDisconnected, so nothing
        // else would reset the flag.
        connected = false;
        try {
            mContext.unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "unbindService : " + e.getMessage());
        }
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public View initOMCPlayer(Context context) {
        return null;
    }

    @Override
    public boolean hasPlayer() {
        return false;
    }

    @Override
    public void hidePlayer() {
        LogUtil.e(TAG, "hidePlayer");
        if (mHomePanelView != null) {
            mHomePanelView.showNormalBg(true);
        }
    }

    @Override
    public boolean isShow() {
        if (mHomePanelView != null) {
            return (mHomePanelView.isShowBgOffBg());
        }
        return false;
    }

    @Override
    public void onPause() {
          LogUtil.e(TAG,"onPause");
        pause();
    }

    @Override
    public void onResume() {
          LogUtil.e(TAG,"onResume");
        LogUtil.e(TAG, "isShow ："+isShow());
        // Restarts playback only when isShow reports true; otherwise resume leaves the player
        // stopped.
        if (isShow()) {
            play();
        }
    }

    @Override
    public void pause() {
        stopTencent();
    }

    @Override
    public void play() {
        startTencent();
    }

    @Override
    public int getCurrentPoint() {
        return 0;
    }

    @Override
    public int getVodIndex() {
        return 0;
    }

    @Override
    public void setConfigParams(IPlayParams playParams) {
          LogUtil.e(TAG, "setConfigParams");
        // The passed params are not read; this call only reveals the player area.
        showPlayer();
    }

    @Override
    public void showPlayer() {
          LogUtil.e(TAG, "showPlayer");
        if (mHomePanelView != null) {
            mHomePanelView.showNormalBg(false);
        }
    }

    @Override
    public void setExternalPlayStatus(IExternalPlayStatus externalPlayStatus) {

    }

    @Override
    public int playType() {
        return 0;
    }

    public void startTencent() {
        isStart = true;
        // When not connected, this binds again and keeps isStart true, so onServiceConnected
        // repeats this call.
        if (connected) {
            try {
                TencentFloatingParams param = SendBroadcast.sendStartTencent();
                LogUtil.e(TAG, "TencentFloating : " + param);
                // A null result leaves isStart true, so the start is retried on the next
                // connection.
                if (param != null) {
                    floatingController.send(param);
                    isStart = false;
                } else {
                    LogUtil.e(TAG, "TencentFloating ==null ");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "RemoteException : " + e.getMessage());
            }
        } else {
            bindService();
        }
        // Runs on every path, so the panel switches to player mode even while the send is still
        // pending or has failed.
        showPlayer();
    }

    public void stopTencent() {
        // Clears any pending start first, so a later connection does not restart playback after a
        // stop.
        isStart = false;
        // When not connected, nothing is sent and no rebind happens.
        if (connected) {
            try {
                TencentFloatingParams param = SendBroadcast.stopTencent();
                if (param != null) {
                    floatingController.send(param);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
