/*
 * Process-wide singleton that owns one LiveChannelDataCache; init forwards the context to it and
 * should run before that cache is read or written.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.cachedata;

import android.content.Context;

public class DynamicDataCache {

    private final LiveChannelDataCache channelDataCache;

    /**
     * The holder class defers construction to the first getCache call, and class initialisation
     * ensures it runs once.
     */
    private static final class Instance{
        private static final DynamicDataCache cache = new DynamicDataCache();
    }

    public static DynamicDataCache getCache(){

        return Instance.cache;
    }

    private DynamicDataCache(){
        channelDataCache = new LiveChannelDataCache();
    }

    public LiveChannelDataCache getLiveChannelDataCache() {
        return channelDataCache;
    }

    public void init(Context context){

        channelDataCache.init(context);
    }
}
