/*
 * Plays the URL stored directly on the media item, with seeking, timers and preview limits
 * inherited unchanged from the base class.
 */
package com.brirevio.www.omcsdk.omcplayer.businessplayer;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;

public class OMCUrlPlayer extends AOMCBizPlayer {

    private OMCUrlPlayer(OMCMedia omcMedia, IOMCPlayer omcPlayer){
        super(omcMedia, omcPlayer);
    }

    static OMCUrlPlayer initUrlPlayer(OMCMedia omcMedia, IOMCPlayer omcPlayer){
        return new OMCUrlPlayer(omcMedia, omcPlayer);
    }

    @Override
    String getUrl() {
        return mMedia != null ? mMedia.getUrl() : "";
    }
}
