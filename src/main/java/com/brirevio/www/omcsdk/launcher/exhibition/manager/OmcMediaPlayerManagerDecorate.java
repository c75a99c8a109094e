/*
 * Wraps a player manager that may be bound later, so that callers can drive playback and lifecycle
 * before any player exists. Until attach binds a player, forwarding methods do nothing and getters
 * return null, false or 0, while a pushed play status is held back and handed over at bind time.
 * For a live player, attach and setHasInitSDK start a lookup: first the cached live info, then, if
 * nothing is cached, a channel-list request whose first channel is cached. Each path ends in
 * sendLiveData, which sets mHasInitSDK, forwards a play status and posts the EPG and channel names
 * as dynamic text to the exported view model. initOMCPlayer should run before attach, because
 * attach passes the context that initOMCPlayer stored.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.DynamicDataCache;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.DynamicLiveInfo;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.IDataCacheAdapter;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.LiveChannelDataCache;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.LiveInfoDataCacheAdapter;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.NewInstanceFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ExportedViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.IPlayerViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ViewStateModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IChangeResource;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.example.ChangeResourceFactory;
import com.brirevio.www.omcsdk.omcapi.OMCApiCallback;
import com.brirevio.www.omcsdk.omcapi.OMCApiLive;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.List;

public class OmcMediaPlayerManagerDecorate implements IOmcMediaPlayerManager, IPlayerViewModel
{
    private final static String TAG = "OmcMediaPlayerManagerDecorate";

    /**
     * The bound player; every delegating method checks it for null, and destroyOMCPlayer clears
     * it.
     */
    IOmcMediaPlayerManager mOmcMediaPlayerManager;
    /**
     * Set by attach and cleared by destroyOMCPlayer; it is the only value isHasInitPlay reports.
     */
    private boolean mHasInitPlay = false;
    /**
     * True once live data has been sent to the player or a pending status was handed to a live
     * player; it stops dealInitSDK and late channel-list responses from sending a second time.
     */
    private boolean mHasInitSDK;
    /**
     * True only while the bound player is an OMCLiveMediaPlayerManager; setHasInitSDK needs it
     * before it starts the lookup.
     */
    private boolean mHasLivePlay;
    /**
     * Play status that arrived while no player was bound; attach consumes it and nulls it.
     */
    private IExternalPlayStatus mIExternalPlayStatus;
    /**
     * Target for dynamic-text updates in sendLiveData; if it was never added, the text is built
     * but not posted.
     */
    private ExportedViewModel mExportedViewModel;
    private Context mContext;


    @Override
    public void add(ExportedViewModel exportedViewModel) {
        mExportedViewModel = exportedViewModel;
    }


    @Override
    public boolean hasPlayer() {
        return mOmcMediaPlayerManager != null && mOmcMediaPlayerManager.hasPlayer();
    }

    @Override
    public void showPlayer() {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.showPlayer();
        }
    }

    @Override
    public boolean isShow() {
        if (mOmcMediaPlayerManager != null) {
            return mOmcMediaPlayerManager.isShow();
        }
        return false;
    }

    @Override
    public void hidePlayer() {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.hidePlayer();
        }
    }

    @Override
    public void onPause() {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.onResume();
        }
    }

    /**
     * Stores the context even when no player is bound yet, because attach later initialises the
     * bound player with it.
     */
    @Override
    public View initOMCPlayer(Context context) {
        mContext = context;
        if (mOmcMediaPlayerManager != null) {
            return mOmcMediaPlayerManager.initOMCPlayer(context);
        }
        return null;
    }

    /**
     * mHasInitSDK and the pending play status are not cleared here, so after a later live attach
     * without a pending status, dealInitSDK returns at its first check.
     */
    @Override
    public void destroyOMCPlayer() {
        mHasInitPlay = false;
        mHasLivePlay = false;
        mContext = null;
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.destroyOMCPlayer();
        }
        mOmcMediaPlayerManager = null;
    }

    @Override
    public IOmcMediaPlayerManager getOmcMediaPlayerManager() {
        return mOmcMediaPlayerManager;
    }

    @Override
    public View getView() {
        if (mOmcMediaPlayerManager != null) {
            return mOmcMediaPlayerManager.getView();
        }
        return null;
    }

    @Override
    public void setConfigParams(IPlayParams playParams) {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.setConfigParams(playParams);
        }
    }

    @Override
    public void setExternalPlayStatus(IExternalPlayStatus status) {
        //播放器未绑定时先暂存，绑定时再下发
        if (mOmcMediaPlayerManager != null) {
            // Drops any pending status so that a later attach cannot deliver an older one over
            // this one.
            mIExternalPlayStatus = null;
            mOmcMediaPlayerManager.setExternalPlayStatus(status);
        } else {
            // A null status while unbound also clears what was pending.
            mIExternalPlayStatus = status;
        }
    }

    /**
     * The cache parses and stores the string, then returns the parsed info; a null result means
     * nothing is sent.
     */
    @Override
    public void onLiveChannelInfo(String smallWinInfo) {
        DynamicDataCache.getCache().getLiveChannelDataCache().setDynamicLiveInfo(smallWinInfo, new IDataCacheAdapter.OnDataCacheCallback<DynamicLiveInfo>() {
            @Override
            public void onCallBack(DynamicLiveInfo result) {
                if (result != null) {
                    sendLiveData(result);
                }
            }
        });
    }

    /**
     * Shared end of every live-data path; marking mHasInitSDK first ensures that a channel-list
     * response arriving later returns early.
     */
    private void sendLiveData(DynamicLiveInfo result) {
        mHasInitSDK = true;
        // Goes through the public setter, so if the player was destroyed meanwhile the status is
        // kept until the next attach.
        setExternalPlayStatus(NewInstanceFactory.getExternalPlayStatus(
                result.getEpgName(),
                result.getChannel()));
        // A result without a channel still updates the text, using an empty channel name.
        String channelName;
        if (result.getChannel() != null) {
            channelName = result.getChannel().getChannelName();
        } else {
            channelName = "";
        }

        // Reads the field once so that the null check and the post use the same model.
        ExportedViewModel exportedViewModel = mExportedViewModel;
        IChangeResource dynamicRes;
        dynamicRes = ChangeResourceFactory.getDynamicText();
        dynamicRes.addDynamicText("epgName", result.getEpgName())
                .addDynamicText("channelName", channelName);

        // The resource change is sent with LiveData.postValue, so observers receive it on the main
        // thread.
        if (exportedViewModel != null) {
            ViewStateModel.ViewResourceChangeWrapper wrapper = new ViewStateModel.ViewResourceChangeWrapper(IViewState.DYNAMIC_TEXT, dynamicRes);
            exportedViewModel.getResourceChangeWLiveData().postValue(wrapper);
        }
    }

    @Override
    public void createContentURLStrAndRect() {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.createContentURLStrAndRect();
        }
    }

    @Override
    public void destroyContentURLStrAndRect() {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.destroyContentURLStrAndRect();
        }
    }

    @Override
    public int getCurrentPoint() {
        if (mOmcMediaPlayerManager != null) {
            return mOmcMediaPlayerManager.getCurrentPoint();
        }
        return 0;
    }

    @Override
    public boolean isHasInitPlay() {
        return mHasInitPlay;
    }

    @Override
    public int getVodIndex() {
        if (mOmcMediaPlayerManager != null) {
            return mOmcMediaPlayerManager.getVodIndex();
        }
        return 0;
    }

    @Override
    public int playType() {
        if (mOmcMediaPlayerManager != null) {
            return mOmcMediaPlayerManager.playType();
        }
        return 0;
    }

    @Override
    public void play() {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.play();
        }
    }

    @Override
    public void pause() {
        if (mOmcMediaPlayerManager != null) {
            mOmcMediaPlayerManager.pause();
        }
    }

    /**
     * Only an upgrade to true starts anything, and only while no live data has been sent and a
     * live player is bound; passing false does nothing and never resets mHasInitSDK.
     */
    @Override
    public void setHasInitSDK(boolean hasInitSDK) {
        if (!mHasInitSDK) {
            if (hasInitSDK) {
                if (mHasLivePlay) {
                    dealInitSDK();
                }
            }
        }
    }

    /**
     * Does not set mHasInitSDK itself; the flag changes only when sendLiveData runs.
     */
    private void dealInitSDK() {
        if (mHasInitSDK) {
            LogUtil.e(TAG, "已经初始化或者正在初始化");
            return;
        }
        DynamicDataCache instance = DynamicDataCache.getCache();
        LiveChannelDataCache liveChannelCache = instance.getLiveChannelDataCache();
        liveChannelCache.getDynamicLiveInfo(new IDataCacheAdapter.OnDataCacheCallback<DynamicLiveInfo>() {
            @Override
            public void onCallBack(DynamicLiveInfo result) {
                if (result != null) {
                    sendLiveData(result);
                } else {
                    // The cache is empty, so the channel list is fetched instead.
                    LogUtil.e(TAG, "走初始化流程");
                    getChannelList();
                }
            }
        });
    }

    private void getChannelList() {
        // Only the first entry of the returned list is ever used.
        OMCApiLive.getChannelList(0, 5,
                OMCApiLive.ChannelListSortType.STB, "", "", "0",
                new OMCApiCallback<List<LiveChannel>>() {
                    // Errors are only logged; mHasInitSDK stays false, so a later
                    // setHasInitSDK(true) can try again.
                    public void onError(OMCError error) {
                        if (!mHasInitSDK) {
                            LogUtil.e(TAG, "未初始化成功 onError getChannelList");
                        }
                    }

                    public void onResponse(List<LiveChannel> list) {
                        // Another path, such as onLiveChannelInfo, may have sent live data while
                        // this request was in flight.
                        if (mHasInitSDK) {
                            LogUtil.e(TAG, "已经初始化了getChannelList onResponse");
                            return;
                        }
                        // A null or empty list ends the flow without any log, leaving the state
                        // unchanged.
                        if (list != null && list.size() > 0) {
                            LiveChannel liveChannel = list.get(0);
                            // Built with an empty EPG name and saved as JSON, so later dealInitSDK
                            // calls find it in the cache instead of asking the API again.
                            DynamicLiveInfo dynamicLiveInfo = new DynamicLiveInfo("", liveChannel);
                            String json = LiveInfoDataCacheAdapter.getJson(dynamicLiveInfo);
                            DynamicDataCache instance = DynamicDataCache.getCache();
                            LiveChannelDataCache liveChannelCache = instance.getLiveChannelDataCache();
                            liveChannelCache.setInitDynamicLiveInfo(json, new IDataCacheAdapter.OnDataCacheCallback<DynamicLiveInfo>() {
                                @Override
                                public void onCallBack(DynamicLiveInfo result) {
                                    if (result != null) {
                                        sendLiveData(result);
                                    } else {
                                        if (!mHasInitSDK) {
                                            LogUtil.e(TAG, "未初始化成功 onResponse getChannelList");
                                        }
                                        LogUtil.e(TAG, "初始化保存数据获取失败");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void detach() {

    }

    /**
     * A null manager is ignored; the previous binding, if any, stays.
     */
    @Override
    public void attach(IOmcMediaPlayerManager playerManager) {
        if (playerManager != null) {
            // Initialises the new player before it becomes visible to the delegating methods.
            playerManager.initOMCPlayer(mContext);
            mHasInitPlay = true;
            mOmcMediaPlayerManager = playerManager;
            // The pending status is taken and cleared before the branches, so it is delivered at
            // most once.
            IExternalPlayStatus externalPlayStatus = mIExternalPlayStatus;
            mIExternalPlayStatus = null;
            if (playerManager instanceof OMCLiveMediaPlayerManager) {
                mHasLivePlay = true;
                // A pending status counts as initialisation, so the cache and channel lookup is
                // skipped.
                if (externalPlayStatus != null) {
                    mHasInitSDK = true;
                    playerManager.setExternalPlayStatus(externalPlayStatus);
                } else {
                    dealInitSDK();
                }
            } else {
                mHasLivePlay = false;
                // Non-live players receive the pending status as is, which can be null.
                playerManager.setExternalPlayStatus(externalPlayStatus);
            }
        }
    }
}
