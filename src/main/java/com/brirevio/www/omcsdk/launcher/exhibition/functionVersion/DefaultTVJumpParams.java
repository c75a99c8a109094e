/*
 * Immutable jump parameters: a playlist, the index to start at and a start point. Only ArrayList
 * inputs are kept; any other list type, or null, yields a null list and forces the index to 0. A
 * negative point is clamped to 0.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.ITVJumParams;

import java.util.ArrayList;
import java.util.List;

public class DefaultTVJumpParams implements ITVJumParams {
    private final ArrayList<String> mList;
    private final int mIndex;
    private final int mCurrentPoint;

    public DefaultTVJumpParams(List<String> list, int index, int currentPoint) {
        if (list instanceof ArrayList){
            this.mList = (ArrayList<String>)list;
        }else {
            this.mList = null;
        }

        if (this.mList == null){
            mIndex = 0;
        }else {
            mIndex = index;
        }

        if (currentPoint < 0){
            mCurrentPoint = 0;
        }else {
            mCurrentPoint = currentPoint;
        }
    }

    @Override
    public int getCurrentPoint() {
        // The stored point is multiplied by 1000 on each read, e.g. 12 is returned as 12000.
        return mCurrentPoint * 1000;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public ArrayList<String> getPlayUrls() {
        return mList;
    }
}
