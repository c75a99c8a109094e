/*
 * Builds the list of advert items from configuration data T and a file path.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.adapter;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsItem;

import java.util.List;

/**
 * 广告配置的解析，T 为配置数据
 */
public interface IAdvDataParser<T> {

    List<AdvertisementsItem> getListByData(T t, String filePath);
}
