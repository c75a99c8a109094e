/*
 * Handles media that already carry a direct URL without any remote request. authPlayUrl builds an
 * AuthResult locally from the media URL, the portal token and media type 6, then reports success
 * at once. The id getters return empty strings and the type getter returns 6.
 */
package com.brirevio.www.omcsdk.omcplayer.omcauth;

import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;
import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;

public class OMCAuthUrl extends AOMCAuth {

    public OMCAuthUrl(IOMCMediaPlayer player, OMCMedia omcMediaPlayParameter) {
        super(player, omcMediaPlayParameter);
    }

    @Override
    int getAuthType() {
        return 6;
    }

    @Override
    String getCid() {
        return "";
    }

    @Override
    String getEpgId() {
        return "";
    }



    @Override
    String getPid() {
        return "";
    }

    @Override
    public void authPlayUrl(String url, AuthPlayUrlCallback authPlayUrlCallback) {

        // The url argument is ignored; the media's own URL is used both in the result and as the
        // play URL.
        AuthResult authResult = new AuthResult().setUrl(mOmcMedia.getUrl()).setToken(OMCPortalParameter.getInstance().getToken()).setMediaType(6);

        // Unlike the base class, there is no check of the player's current media and no empty-URL
        // test; both callbacks run on the calling thread before this method returns.
        if(mOnAuthCallback != null){       // 回调
            mOnAuthCallback.onAuthSuccess(mPlayer,authResult,  mOmcMedia.getUrl());
        }

        if(authPlayUrlCallback != null){
            authPlayUrlCallback.onAuthComplete(mOmcMedia.getUrl(),authResult);
        }

    }
}
