/*
 * Holds the result of a successful advertisement load: the list of advertisement items and an
 * integer duration, fixed at construction and returned unchanged through the IAdvSuccess getters.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsItem;

import java.util.List;

public class AdvSuccess implements IAdvSuccess{

    private final List<AdvertisementsItem> mList;

    private final int mDuration;

    public AdvSuccess(List<AdvertisementsItem> list, int duration) {
        this.mList = list;
        this.mDuration = duration;
    }

    @Override
    public List<AdvertisementsItem> getAdvList() {
        return mList;
    }

    @Override
    public int getDuration() {
        return mDuration;
    }
}
