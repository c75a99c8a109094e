/*
 * Holds an epgName string and a LiveChannel, set only in the constructor; LiveInfoDataCacheAdapter
 * builds it when parsing and reads it back in getJson.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.cachedata;

import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;

public class DynamicLiveInfo {

    private String epgName;
    private LiveChannel channel;

    public DynamicLiveInfo(String epgName,LiveChannel channel){

        this.epgName = epgName;
        this.channel = channel;
    }

    public LiveChannel getChannel() {
        return channel;
    }

    public String getEpgName(){

        return epgName;
    }
}
