/*
 * Immutable snapshot of an outside player's state, built in one of two forms. One form holds a
 * position in a URL list together with a playback point; the other holds an EPG name and a live
 * channel. Fields that the chosen public constructor does not set stay 0 or null, so callers must
 * know which form they hold.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;

public class DefaultExternalPlayStatus implements IExternalPlayStatus {
    private final int mIndex;
    private final int mCurrentPoint;
    private final String mEpgName; //epg相关
    private final LiveChannel mLiveChannel;

    public DefaultExternalPlayStatus(int index, int currentPoint) {
       // Index and point form; the EPG name and channel stay null.
       this(index, currentPoint, null, null);
    }

    public DefaultExternalPlayStatus(String epgName, LiveChannel channel) {
        // EPG and channel form; the index and point are both 0.
        this(0, 0, epgName, channel);
    }

    private DefaultExternalPlayStatus(int index, int currentPoint, String epgName, LiveChannel liveChannel) {
        this.mIndex = index;
        this.mCurrentPoint = currentPoint;
        this.mEpgName = epgName;
        this.mLiveChannel = liveChannel;
    }

    @Override
    public int getCurrentPoint() {
        return mCurrentPoint;
    }

    @Override
    public String getEpgName() {
        return mEpgName;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public LiveChannel getLiveChannel() {
        return mLiveChannel;
    }
}
