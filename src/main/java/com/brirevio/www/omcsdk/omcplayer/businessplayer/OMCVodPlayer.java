/*
 * On-demand player whose URL is picked by bitrate from the programme item's movie URLs; seeking,
 * preview limits and the check timer come unchanged from the base class, based on stream position.
 */
package com.brirevio.www.omcsdk.omcplayer.businessplayer;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerTools;

public class OMCVodPlayer extends AOMCBizPlayer {

    private OMCVodPlayer(OMCMedia omcMedia, IOMCPlayer omcPlayer){
        super(omcMedia, omcPlayer);
    }

    static OMCVodPlayer initVodPlayer(OMCMedia omcMedia, IOMCPlayer omcPlayer){
        return new OMCVodPlayer(omcMedia, omcPlayer);
    }

    @Override
    String getUrl() {
        return mMedia != null ? OMCPlayerTools.getUrl(mMedia.getVodProgramItem().getMovieUrl(), mMedia.getBitrate()) : "";
    }
}
