/*
 * Factory that picks the AOMCAuth subclass matching a media's type, building a new one on each
 * call and caching nothing.
 */
package com.brirevio.www.omcsdk.omcplayer.omcauth;

import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;

/**
 * 按媒体类型提供鉴权：1 直播，2 点播，3 回看，4 url；其他类型不鉴权(null)
 */
public class OMCAuthProvider {

    /**
     * Both a null media and an unlisted type give null, so callers have to handle a missing auth.
     */
    public static AOMCAuth initAuth(IOMCMediaPlayer player, OMCMedia omcMedia) {
        if (omcMedia == null) {
            return null;
        }
        switch (omcMedia.getType()) {
            case 1:
                return new OMCAuthLive(player, omcMedia);
            case 2:
                return new OMCAuthVod(player, omcMedia);
            case 3:
                return new OMCAuthPlayback(player, omcMedia);
            case 4:
                return new OMCAuthUrl(player, omcMedia);
        }
        return null;
    }
}
