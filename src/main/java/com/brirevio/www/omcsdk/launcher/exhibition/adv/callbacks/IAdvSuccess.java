/*
 * Passed to IAdvCallback.onSuccess; pairs the advert list with a single int duration.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsItem;

import java.util.List;

/**
 * 要显示的广告与总时长
 */
public interface IAdvSuccess {

    List<AdvertisementsItem> getAdvList();

    int getDuration();
}
