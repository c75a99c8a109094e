/*
 * Authorises catch-up playback with stream type 2, the live channel's id and the EPG entry's id,
 * with an empty programme id. Both the live channel and the EPG entry must be set on the media
 * before authPlayUrl runs.
 */
package com.brirevio.www.omcsdk.omcplayer.omcauth;

import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;

public class OMCAuthPlayback extends AOMCAuth {

    public OMCAuthPlayback(IOMCMediaPlayer player, OMCMedia omcMediaPlayParameter) {
        super(player, omcMediaPlayParameter);
    }

    @Override
    String getCid() {
        return mOmcMedia.getLiveChannel().getChannelId();
    }

    @Override
    int getAuthType() {
        return 2;
    }

    @Override
    String getEpgId() {
        return mOmcMedia.getEpg().getEpgId();
    }


    @Override
    String getPid() {
        return "";
    }
}
