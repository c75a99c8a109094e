/*
 * Pairs a version number with a list of advertisement items, both set once in the constructor and
 * exposed as stored through the IAdvShowData getters.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

import java.util.List;

public class AdvShowData implements IAdvShowData {


    private List<AdvertisementsItem> list;
    private int version;

    public AdvShowData(int version,List<AdvertisementsItem> list) {
        this.list = list;
        this.version = version;
    }

    @Override
    public List<AdvertisementsItem> getAdvItems() {
        return list;
    }

    @Override
    public int getVersion() {
        return version;
    }

}
