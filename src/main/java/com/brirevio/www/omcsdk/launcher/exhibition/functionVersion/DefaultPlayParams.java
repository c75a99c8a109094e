/*
 * Immutable play request holding the URLs to play, the display rectangle and whether the content
 * is live. Any constructor that is not given an explicit flag marks the request as live. A list
 * passed in is stored by reference, so later changes to it are visible through getPlayUrls.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;

import java.util.ArrayList;
import java.util.List;

public class DefaultPlayParams implements IPlayParams {
    private final List<String> mPlayUrls;
    private final BaseRect mBaseRect;
    private final boolean mIsLive;

    public DefaultPlayParams(List<String> playUrls, BaseRect baseRect, boolean isLive) {
        this.mPlayUrls = playUrls;
        this.mBaseRect = baseRect;
        this.mIsLive = isLive;
    }

    public DefaultPlayParams(String liveUrl, BaseRect baseRect) {
        // An empty or null URL gives a null list rather than an empty one, so getPlayUrls may
        // return null.
        ArrayList<String> list = null;
        if (!TextUtils.isEmpty(liveUrl)) {
            list = new ArrayList<>(1);
            list.add(liveUrl);
        }
        this.mPlayUrls = list;
        this.mBaseRect = baseRect;
        this.mIsLive = true;
    }

    public DefaultPlayParams(List<String> playUrls, BaseRect baseRect) {
        this(playUrls, baseRect, true);
    }

    @Override
    public BaseRect getBaseRect() {
        return mBaseRect;
    }

    @Override
    public List<String> getPlayUrls() {
        return mPlayUrls;
    }

    @Override
    public boolean isLive() {
        return mIsLive;
    }
}
