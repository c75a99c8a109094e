/*
 * Player for a past programme whose URL is picked by bitrate from the EPG entry's history URLs;
 * seeking, preview limits and the check timer come unchanged from the base class.
 */
package com.brirevio.www.omcsdk.omcplayer.businessplayer;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerTools;

public class OMCPlaybackPlayer extends AOMCBizPlayer {

    private OMCPlaybackPlayer(OMCMedia omcMedia, IOMCPlayer omcPlayer){
        super(omcMedia, omcPlayer);
    }

    static OMCPlaybackPlayer initPlaybackPlayer(OMCMedia omcMedia, IOMCPlayer omcPlayer){
        return new OMCPlaybackPlayer(omcMedia, omcPlayer);
    }

    @Override
    String getUrl() {
        return mMedia != null ? OMCPlayerTools.getUrl(mMedia.getEpg().getHistoryUrls(), mMedia.getBitrate()) : "";
    }
}
