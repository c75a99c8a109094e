/*
 * Picks the business player for a media item by its type: 1 live, 2 VOD, 3 playback, 4 URL, and
 * null for any other type. One overload creates a new underlying player from a Context and falls
 * back to an idle player when no media is given. The other reuses the underlying player of an
 * existing business player and copies its three listeners onto the new wrapper.
 */
package com.brirevio.www.omcsdk.omcplayer.businessplayer;

import android.content.Context;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerProvider;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class OMCBizPlayerProvider {

    final static private String TAG = "OMCBizPlayerProvider";

    /**
     * 没有传递播放器，会新创建一个播放器
     */
    public static IOMCBizPlayer getBizPlayer(Context context, OMCMedia media){
        if(context == null){
            return null;
        }
        // Returns null when no underlying player can be created, so callers must null-check the
        // result.
        IOMCPlayer omcPlayer = OMCPlayerProvider.getOmcPlayer(context);
        if(omcPlayer == null){
            return null;
        }
        if(media == null){
            // Without media, an idle wrapper is returned, so a view exists before any content is
            // chosen.
            return OMCIdlePlayer.initIdlePlayer(omcPlayer);
        }
        LogUtil.d(TAG, "获取业务播放器:"+media.getType());
        switch (media.getType()){
            case 1:
                return OMCLivePlayer.initLivePlayer(media, omcPlayer);
            case 2:
                return OMCVodPlayer.initVodPlayer(media, omcPlayer);
            case 3:
                return OMCPlaybackPlayer.initPlaybackPlayer(media, omcPlayer);
            case 4:
                return OMCUrlPlayer.initUrlPlayer(media, omcPlayer);
        }
        return null;
    }

    /**
     * 传递后，将获取传递播放器的播放器
     */
    public static IOMCBizPlayer getBizPlayer(IOMCBizPlayer omcPlayerProxy, OMCMedia media){
        // 不需要释放旧的播放器，移交给新的播放器使用
        if(omcPlayerProxy == null || media == null){
            return null;
        }
        // Both wrappers now share this underlying player; releasing the old wrapper would call
        // omcRelease on it too.
        IOMCPlayer omcPlayer = omcPlayerProxy.getOmcPlayer();
        // The old wrapper's preview check stops, as the shared player now plays the new media.
        if (omcPlayerProxy instanceof AOMCBizPlayer) ((AOMCBizPlayer) omcPlayerProxy).stopUpdateTimer();
        IOMCBizPlayer bizPlayer = null;
        LogUtil.d(TAG, "获取业务播放器:"+media.getType());
        switch (media.getType()){
            case 1:
                bizPlayer = OMCLivePlayer.initLivePlayer(media, omcPlayer);
                break;
            case 2:
                bizPlayer = OMCVodPlayer.initVodPlayer(media, omcPlayer);
                break;
            case 3:
                bizPlayer = OMCPlaybackPlayer.initPlaybackPlayer(media, omcPlayer);
                break;
            case 4:
                bizPlayer = OMCUrlPlayer.initUrlPlayer(media, omcPlayer);
        }
        // Listeners carry over so callers keep receiving callbacks; with an unknown type null is
        // returned and nothing is copied.
        if(bizPlayer != null){
            bizPlayer.setOnBizPlayerStateListener(omcPlayerProxy.getStateListener());
            bizPlayer.setOnBizPlayerInfoListener(omcPlayerProxy.getInfoListener());
            bizPlayer.setOnBizPlayerChangePlayUrlListener(omcPlayerProxy.getChangeUrlListener());
            return bizPlayer;
        }
        return null;
    }
}
