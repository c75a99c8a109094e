package com.brirevio.www.omcsdk.omcplayer.omcauth;

import com.brirevio.www.omcsdk.omcapi.OMCApiCallback;
import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;

import java.util.Map;

/**
 * 播放鉴权接口，默认实现{@link AuthForMedia}
 */
public interface IAuth {

    /**
     * 鉴权播放地址
     * @param errPlayUrl 待鉴权的播放地址
     * @param pid 节目id
     * @param cid 频道id
     * @param epgId 节目单id
     * @param drmToken drm票据
     * @param streamType 媒体类型 [0-直播 1-时移 2-回看 3-点播 6-url]
     * @param authParameters '自定义'参数
     * @param omcApiCallback 鉴权结果回调
     */
    void authPlayUrl(String errPlayUrl, String pid, String cid, String epgId, String drmToken, int streamType, Map<String, String> authParameters, OMCApiCallback<AuthResult> omcApiCallback);
}
