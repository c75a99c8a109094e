/*
 * The adverts of one package together with that package's int version.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

import java.util.List;

/**
 * 一个广告包中要显示的广告
 */
public interface IAdvShowData {

    List<AdvertisementsItem> getAdvItems();

    int getVersion();
}
