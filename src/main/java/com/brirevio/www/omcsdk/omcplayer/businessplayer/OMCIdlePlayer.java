/*
 * Placeholder with no media; its empty URL makes setupBizPlayer report state 0 instead of loading,
 * while the other calls still reach the wrapped player.
 */
package com.brirevio.www.omcsdk.omcplayer.businessplayer;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;

public class OMCIdlePlayer extends AOMCBizPlayer {

    private OMCIdlePlayer(IOMCPlayer omcPlayer) {
        super(omcPlayer);
    }

    static OMCIdlePlayer initIdlePlayer(IOMCPlayer omcPlayer){
        if(omcPlayer == null){
            return null;
        }
        return new OMCIdlePlayer(omcPlayer);
    }

    @Override
    String getUrl() {
        return "";
    }
}
