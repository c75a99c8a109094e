/*
 * Authorises a VOD item with stream type 3, sending the item's movie asset id as the programme id
 * and empty channel and EPG ids. The media must hold a VOD programme item when authPlayUrl runs.
 */
package com.brirevio.www.omcsdk.omcplayer.omcauth;

import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;

public class OMCAuthVod extends AOMCAuth {

    public OMCAuthVod(IOMCMediaPlayer player, OMCMedia omcMediaPlayParameter) {
        super(player, omcMediaPlayParameter);
    }


    @Override
    String getPid() {
        return mOmcMedia.getVodProgramItem().getMovieAssertId();
    }

    @Override
    int getAuthType() {
        return 3;
    }

    @Override
    String getCid() {
        return "";
    }
    @Override
    String getEpgId() {
        return "";
    }


}
