/*
 * Authorises a live channel by its channel id, with empty programme and EPG ids. A positive media
 * offset means time-shift: the stream type becomes 1 instead of 0, and the channel's time-shift
 * flag must equal "1". If that flag check fails, only onFailed is called with the time-shift
 * error, without any request or mOnAuthCallback.
 */
package com.brirevio.www.omcsdk.omcplayer.omcauth;

import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class OMCAuthLive extends AOMCAuth {

    public OMCAuthLive(IOMCMediaPlayer player, OMCMedia omcMediaPlayParameter) {
        super(player, omcMediaPlayParameter);
    }

    @Override
    int getAuthType() {
        // An offset of 30 gives type 1; an offset of 0 or a negative one gives type 0.
        if(mOmcMedia.getOffset() > 0){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public void authPlayUrl(String url, final AuthPlayUrlCallback authPlayUrlCallback) {
        if(mOmcMedia.getOffset() > 0){
            // Needs a non-null live channel whenever the offset is positive.
            if(!"1".equals(mOmcMedia.getLiveChannel().getTimeshiftEnable())){
                LogUtil.v(TAG,"直播频道无时移权限："+mOmcMedia.getLiveChannel());
                if(authPlayUrlCallback !=null){
                    authPlayUrlCallback.onFailed(OMCError.getTimeshiftAuthError());
                }
                return;
            }
        }
        // Reached for plain live playback, or for time-shift once the flag check has passed.
        super.authPlayUrl(url, authPlayUrlCallback);
    }


    @Override
    String getPid() {
        return "";
    }

    @Override
    String getEpgId() {
        return "";
    }

    @Override
    String getCid() {
        return mOmcMedia.getLiveChannel().getChannelId();
    }



}
