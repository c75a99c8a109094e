/*
 * Asks an IAuth implementation for a playable URL for one media item and passes the result to two
 * callbacks. Subclasses supply the stream type and the programme, channel and EPG ids that differ
 * by media kind, and the DRM token comes from the shared OMCPortalParameter instance. The
 * constructor binds the player and media; setCallBack and setAuth change a request only when
 * called before authPlayUrl, because mAuth and mAuthParameters are read when the request is sent.
 * A response reaches the callbacks only if the player's business player still holds this same
 * media.
 */
package com.brirevio.www.omcsdk.omcplayer.omcauth;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcapi.OMCApiCallback;
import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;
import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;

import java.util.HashMap;
import java.util.Map;

/**
 * 鉴权的抽象类
 */
public abstract class AOMCAuth {

    /**
     * Package-private and static, so subclasses such as OMCAuthLive log under this same tag.
     */
    static final String TAG = "AOMCAuth";

    OMCMedia mOmcMedia;
    /**
     * Optional player-level listener; when null, only the per-call AuthPlayUrlCallback hears about
     * a response.
     */
    OMCMediaPlayerAuthPlayUrlCallback mOnAuthCallback;

    IOMCMediaPlayer mPlayer;
    IAuth mAuth = new AuthForMedia();    // 鉴权接口 如果不做特殊的操作的话,直接使用OMC自己的鉴权。

    /**
     * Starts as an empty map, but setAuth replaces it with the caller's map by reference, which
     * may be null, and it goes to the IAuth unchanged.
     */
    Map<String, String> mAuthParameters = new HashMap<>();      // 鉴权接口的'自定义'参数。直接映射到鉴权接口中，起到一个'额外'的作用。


    public AOMCAuth(IOMCMediaPlayer player, OMCMedia omcMediaPlayParameter) {
        mPlayer = player;
        mOmcMedia = omcMediaPlayParameter;
    }

    public AOMCAuth setCallBack(OMCMediaPlayerAuthPlayUrlCallback callBack) {
        this.mOnAuthCallback = callBack;
        return this;
    }

    /**
     * Replaces the request strategy and its extra parameters together, so a caller who only wants
     * new parameters must still pass an IAuth.
     */
    public AOMCAuth setAuth(IAuth auth, Map<String, String> parameters) {
        this.mAuth = auth;
        this.mAuthParameters = parameters;
        return this;
    }

    abstract int getAuthType();

    /**
     * Read from the portal singleton at each request, so a token refreshed between calls is picked
     * up by the next one.
     */
    String getTokenDRM() {
        return OMCPortalParameter.getInstance().getToken();
    }

    abstract String getPid();
    abstract String getCid();
    abstract String getEpgId();

    /**
     * 鉴权
     *
     * @param url
     */
    public void authPlayUrl(String url, final AuthPlayUrlCallback authPlayUrlCallback) {
        // All getters run now, on the calling thread, before the asynchronous reply, so the
        // subclass's media fields must already be filled in.
        mAuth.authPlayUrl(url, getPid(), getCid(), getEpgId(), getTokenDRM(), getAuthType(), mAuthParameters, new OMCApiCallback<AuthResult>() {
            @Override
            public void onError(OMCError error) {
                LogUtil.v(TAG, "auth error callback");
                if(authPlayUrlCallback != null) {
                    authPlayUrlCallback.onFailed(error);
                }
            }

            @Override
            public void onResponse(AuthResult response) {
                LogUtil.v(TAG, "auth:" + response);

                // If the player has moved to another media, the reply is dropped and neither
                // callback runs, not even onAuthComplete.
                if(mPlayer == null || mPlayer.getBizPlayer() == null || !mPlayer.getBizPlayer().getOmcMedia().equals(mOmcMedia)){
                    // 播放器当前媒体已不是本次鉴权的媒体，忽略结果
                    return;
                }

                String playUrl = response.getPlayUrl();
                // A null or empty play URL counts as failure, and the response's own error code is
                // handed to onAuthFailed.
                if(!TextUtils.isEmpty(playUrl)){
                    if(mOnAuthCallback != null){
                        mOnAuthCallback.onAuthSuccess(mPlayer,response, playUrl);
                    }
                }else{
                    if(mOnAuthCallback != null){
                        mOnAuthCallback.onAuthFailed(mPlayer,response, response.getErrorCode());
                    }
                }

                // onAuthComplete runs after both branches, so it receives an empty or null URL
                // when authorisation failed.
                AuthPlayUrlCallback callback = authPlayUrlCallback;
                if(callback != null){
                    callback.onAuthComplete(playUrl,response);
                }
            }
        });
    }




    public interface OMCMediaPlayerAuthPlayUrlCallback {
        /**
         * 成功回调
         * @param player 查询的播放器
         * @param authResult 鉴权结果
         * @param playUrl 鉴权结果地址
         */
        void onAuthSuccess(IOMCMediaPlayer player, AuthResult authResult, String playUrl);

        /**
         * 失败回调
         * @param player        查询的播放器
         * @param authResult    鉴权结果
         * @param errorCode     错误码
         */
        void onAuthFailed(IOMCMediaPlayer player,AuthResult authResult,String errorCode);
    }

    public interface AuthPlayUrlCallback {

        void onAuthComplete(String authPlayUrl, AuthResult authResult);

        void onFailed(OMCError error);
    }

}
