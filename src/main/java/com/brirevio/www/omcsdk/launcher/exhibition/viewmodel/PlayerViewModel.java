/*
 * Sits between the home panel UI and the media player: each IOmcMediaPlayerManager call is
 * forwarded to an OmcMediaPlayerManagerDecorate, which wraps whichever concrete manager is
 * attached. init stores the context and the home panel, then initializes the player view.
 * initMediaPlayerManager then picks a concrete manager from the channel and app type and attaches
 * it. Because the class itself implements IOmcMediaPlayerManager, it can be passed to code that
 * expects a player manager.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModel;

import com.brirevio.www.omcsdk.launcher.exhibition.config.LauncherConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.IOmcMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OMCLiveMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OMCTencentPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcDvbMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcMediaPlayerManagerDecorate;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;

public class PlayerViewModel extends ViewModel implements IOmcMediaPlayerManager, IPlayerViewModel{

    /**
     * One decorator for the ViewModel's whole lifetime; attach changes the manager inside it,
     * never this field.
     */
    OmcMediaPlayerManagerDecorate mOmcMediaPlayerManager = new OmcMediaPlayerManagerDecorate();

    /**
     * The Tencent and DVB managers are built with this panel and mContext, so init must run before
     * initMediaPlayerManager or they receive null.
     */
    private OmcHomePanel mOmcHomePanelView;
    private Context mContext;

    @Override
    public void add(ExportedViewModel model) {
        mOmcMediaPlayerManager.add(model);
    }

    /**
     * Lets callers attach a manager directly, bypassing the selection in initMediaPlayerManager.
     */
    @Override
    public void attach(IOmcMediaPlayerManager omcMediaPlayerManager) {
        mOmcMediaPlayerManager.attach(omcMediaPlayerManager);
    }

    @Override
    public void createContentURLStrAndRect() {
        mOmcMediaPlayerManager.createContentURLStrAndRect();
    }

    @Override
    public void destroyContentURLStrAndRect() {
        mOmcMediaPlayerManager.destroyContentURLStrAndRect();
    }

    @Override
    public void destroyOMCPlayer() {
        mOmcMediaPlayerManager.destroyOMCPlayer();
        // Drops the panel reference once the player is destroyed. A later initMediaPlayerManager
        // call made without init would hand a null panel to the Tencent or DVB manager.
        mOmcHomePanelView = null;
    }

    @Override
    public void detach() {
        mOmcMediaPlayerManager.detach();
    }

    @Override
    public int getCurrentPoint() {
        return mOmcMediaPlayerManager.getCurrentPoint();
    }

    @Override
    public IOmcMediaPlayerManager getOmcMediaPlayerManager() {
        return mOmcMediaPlayerManager.getOmcMediaPlayerManager();
    }

    @Override
    public View getView() {
        return mOmcMediaPlayerManager.getView();
    }

    @Override
    public int getVodIndex() {
        return mOmcMediaPlayerManager.getVodIndex();
    }

    @Override
    public boolean hasPlayer() {
        return mOmcMediaPlayerManager.hasPlayer();
    }

    @Override
    public void hidePlayer() {
        mOmcMediaPlayerManager.hidePlayer();
    }

    /**
     * The context and panel are stored before initOMCPlayer so that a later manager selection sees
     * them; the view returned by initOMCPlayer is not kept here.
     */
    public void init(Context context, OmcHomePanel view) {
        mContext = context;
        mOmcHomePanelView = view;
        initOMCPlayer(context);
    }

    /**
     * Does nothing once the decorator reports an initialized player. The Tencent flag wins first,
     * then the OMC live flag, then the app type: OTT gets OmcMediaPlayerManager and any other type
     * gets the DVB manager. For example, with both flags true the Tencent manager is chosen.
     */
    public void initMediaPlayerManager(boolean isOMCLiveChannel, boolean isTencentChannel) {
        if (!mOmcMediaPlayerManager.isHasInitPlay()) {
            // 按频道类型与应用类型选择播放管理器
            IOmcMediaPlayerManager playManager = isTencentChannel
                    ? new OMCTencentPlayerManager(mContext, mOmcHomePanelView)
                    : (isOMCLiveChannel
                    ? new OMCLiveMediaPlayerManager() : (LauncherConfig.getAppType(ParamsConfig.getInstance().getType()) == LauncherConfig.OTT ? new OmcMediaPlayerManager()
                    : new OmcDvbMediaPlayerManager(mContext, mOmcHomePanelView)));
            // Goes through this class's attach, which forwards the chosen manager to the
            // decorator.
            attach(playManager);
        }
    }

    @Override
    public View initOMCPlayer(Context context) {
        return mOmcMediaPlayerManager.initOMCPlayer(context);
    }

    @Override
    public boolean isHasInitPlay() {
        return mOmcMediaPlayerManager.isHasInitPlay();
    }

    @Override
    public boolean isShow() {
        return mOmcMediaPlayerManager.isShow();
    }

    @Override
    public void onLiveChannelInfo(String json) {
        mOmcMediaPlayerManager.onLiveChannelInfo(json);
    }

    @Override
    public void onPause() {
        mOmcMediaPlayerManager.onPause();
    }

    @Override
    public void onResume() {
        mOmcMediaPlayerManager.onResume();
    }

    @Override
    public void pause() {
        mOmcMediaPlayerManager.pause();
    }

    @Override
    public void play() {
        mOmcMediaPlayerManager.play();
    }

    @Override
    public int playType() {
        return mOmcMediaPlayerManager.playType();
    }

    @Override
    public void setConfigParams(IPlayParams params) {
        mOmcMediaPlayerManager.setConfigParams(params);
    }

    @Override
    public void setExternalPlayStatus(IExternalPlayStatus iExternalPlayStatus) {
        mOmcMediaPlayerManager.setExternalPlayStatus(iExternalPlayStatus);
    }

    @Override
    public void setHasInitSDK(boolean hasInitSDK) {
        mOmcMediaPlayerManager.setHasInitSDK(hasInitSDK);
    }

    @Override
    public void showPlayer() {
        mOmcMediaPlayerManager.showPlayer();
    }

}
