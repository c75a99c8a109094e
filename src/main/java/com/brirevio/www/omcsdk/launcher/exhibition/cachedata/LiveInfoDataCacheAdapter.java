/*
 * Keeps one live-channel entry as a JSON string in shared preferences and turns it back into a
 * DynamicLiveInfo. Reads and writes run as tasks on ThreadPoolUtil, and each result reaches the
 * caller's callback on the main looper thread, with null standing for missing or invalid data. The
 * mHasAddData flag, cleared by init and set by addData, makes initData defer to any entry addData
 * has stored since that init. Preference access happens under the adapter's own monitor while
 * parsing runs outside it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.cachedata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.tools.ThreadPoolUtil;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveInfoDataCacheAdapter implements IDataCacheAdapter<String,DynamicLiveInfo> {

    private static final String TAG = "LiveInfoDataCacheAdapter";
    private PreferenceLauncherUtil mPreferenceLauncherUtil;

    /**
     * True once addData has stored a valid entry since the last init; initData checks it under the
     * lock so startup data never replaces that entry.
     */
    private volatile boolean mHasAddData;

    /**
     * Runs the callback directly when already on the main thread, otherwise posts it through a new
     * Handler, so it may fire after this method has returned. A null callback means the result is
     * dropped.
     */
    private void callback(final DynamicLiveInfo dynamicLiveInfo, final OnDataCacheCallback<DynamicLiveInfo> cacheCallback){

        if(cacheCallback != null){

            Looper looper = Looper.getMainLooper();
            if(looper == null){
                return;
            }

            if(Looper.myLooper() != looper){

                Handler handler = new Handler(looper);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cacheCallback.onCallBack(dynamicLiveInfo);
                    }
                });

            }else {

                cacheCallback.onCallBack(dynamicLiveInfo);
            }
        }
    }

    /**
     * Writes the same keys parse reads: epgName, channelId, channelName, and arrays
     * timeshiftUrlMap and channelUrlMap of single-key objects. A null info or channel, or a
     * JSONException, yields an empty string; a null or empty URL list leaves its key out.
     */
    public static String getJson(DynamicLiveInfo dynamicLiveInfo){

        String jsonString = "";
        if(dynamicLiveInfo == null || dynamicLiveInfo.getChannel() == null){

            return jsonString;
        }
        LiveChannel channel = dynamicLiveInfo.getChannel();
        String epgName = dynamicLiveInfo.getEpgName();

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("epgName",epgName);
            jsonObject.put("channelId",channel.getChannelId());
            jsonObject.put("channelName",channel.getChannelName());

            List<Map<String,String>> timeshiftList = channel.getTimeshiftUrlMap();

            if(timeshiftList != null && timeshiftList.size() > 0){

                JSONArray timeshiftArray = new JSONArray();
               int size = timeshiftList.size();
               for(int i = 0;i < size;i++){
                   Map<String,String> temp = timeshiftList.get(i);
                   if(temp == null || temp.size() <= 0){
                       continue;
                   }

                   // Only the first entry of each map is written, so a map holding two entries
                   // becomes one object with one key, chosen by that map's iteration order; null
                   // or empty maps were skipped above.
                   Map.Entry<String,String> entry = temp.entrySet().iterator().next();
                   String key = entry.getKey();
                   String value = entry.getValue();
                   JSONObject urlObject = new JSONObject();
                   urlObject.put(key,value);

                   timeshiftArray.put(urlObject);
               }
               jsonObject.put("timeshiftUrlMap",timeshiftArray);
            }

            List<Map<String,String>> channelList = channel.getChannelUrlMap();
            if(channelList != null && channelList.size() > 0){

                JSONArray channelArray = new JSONArray();
                int size = channelList.size();
                for(int i = 0;i < size;i++){
                    Map<String,String> temp = channelList.get(i);
                    if(temp == null || temp.size() <= 0){
                        continue;
                    }

                    Map.Entry<String,String> entry = temp.entrySet().iterator().next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    JSONObject urlObject = new JSONObject();
                    urlObject.put(key,value);

                    channelArray.put(urlObject);
                }
                jsonObject.put("channelUrlMap",channelArray);

            }

        } catch (JSONException e) {
            jsonObject = null;
        }

        if(jsonObject != null){

            jsonString = jsonObject.toString();
        }

        return jsonString;
    }

    /**
     * Before init this returns an empty string, which parse turns into null.
     */
    private String getString(){

        if(mPreferenceLauncherUtil != null){

            return mPreferenceLauncherUtil.getString(PreferenceLauncherUtil.PREFERENCE_KEY_LIVE_INFO);
        }

        return "";
    }

    /**
     * Returns null for empty input, malformed JSON, a missing or empty channelId, or when no
     * usable URL of either kind remains.
     */
    private DynamicLiveInfo parse(String data){

        if(TextUtils.isEmpty(data)){

            return null;
        }

        JSONObject jsonObject = null;
        try {
            // On malformed JSON the error is logged and jsonObject stays null, so the method falls
            // through to return null.
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {

            LogUtil.e("LiveInfoDataCache","",e);
        }

        DynamicLiveInfo dynamicLiveInfo = null;
        if(jsonObject != null){

            LiveChannel liveChannel = new LiveChannel();
            String channelId = jsonObject.optString("channelId");
            if(TextUtils.isEmpty(channelId)){

                LogUtil.e(TAG,"parse channelId "+channelId);
                return null;
            }
            liveChannel.setChannelId(channelId);

            liveChannel.setChannelName(jsonObject.optString("channelName"));
            String epgName = jsonObject.optString("epgName");

            JSONArray timeshiftArray = jsonObject.optJSONArray("timeshiftUrlMap");
            List<Map<String,String>> timeshiftList = new ArrayList<>();
            // For each element only the first key counts, and non-object elements or entries with
            // an empty value are dropped; for example [{"a":"x"},{"b":""},5] becomes a list
            // holding one map {a=x}.
            if(timeshiftArray != null && timeshiftArray.length() > 0){

                int size = timeshiftArray.length();
                for(int i = 0;i < size;i++){
                    JSONObject urlObject = timeshiftArray.optJSONObject(i);
                    Map<String,String> urlMap = null;
                    if(urlObject != null){

                        Iterator<String> iterator = urlObject.keys();
                        if(iterator.hasNext()){

                            String name = iterator.next();
                            String value = null;
                            if(name != null){

                                value = urlObject.optString(name);
                            }

                            if(TextUtils.isEmpty(value)){
                                continue;
                            }
                            urlMap = new ArrayMap<>();
                            urlMap.put(name,value);
                        }
                    }

                    if(urlMap != null){

                        timeshiftList.add(urlMap);
                    }
                }
            }
            // The timeshift list is always set, even when empty, whereas the channel list below is
            // set only when its array has elements.
            liveChannel.setTimeshiftUrlMap(timeshiftList);

            JSONArray channelArray = jsonObject.optJSONArray("channelUrlMap");
            List<Map<String,String>> channelList = new ArrayList<>();
            if(channelArray != null && channelArray.length() > 0){

                int size = channelArray.length();
                for(int i = 0;i < size;i++){
                    JSONObject urlObject = channelArray.optJSONObject(i);
                    Map<String,String> urlMap = null;
                    if(urlObject != null){

                        Iterator<String> iterator = urlObject.keys();
                        if(iterator.hasNext()){
                            String name = iterator.next();
                            //maybe null
                            String value = null;
                            if(name != null){

                                value = urlObject.optString(name);
                            }
                            if(TextUtils.isEmpty(value)){
                                continue;
                            }

                            urlMap = new ArrayMap<>();
                            urlMap.put(name,value);
                        }
                    }

                    if(urlMap != null){

                        channelList.add(urlMap);
                    }
                }

                // When channelUrlMap is absent or empty this setter is not called, and the check
                // below reads whatever the LiveChannel already holds.
                liveChannel.setChannelUrlMap(channelList);
            }

            boolean hasTimeshiftUrl = false;
            boolean hasLiveUrl = false;
            if(liveChannel.getTimeshiftUrlMap() != null && !liveChannel.getTimeshiftUrlMap().isEmpty()){
                hasTimeshiftUrl = true;
            }

            if(liveChannel.getChannelUrlMap() != null && !liveChannel.getChannelUrlMap().isEmpty()){

                hasLiveUrl = true;
            }
            // At least one URL is needed: an object with a channelId but empty or missing URL
            // arrays is rejected.
            if(!hasLiveUrl && !hasTimeshiftUrl){

                return null;
            }

            dynamicLiveInfo = new DynamicLiveInfo(epgName,liveChannel);
        }

        return dynamicLiveInfo;
    }

    /**
     * Null is stored as an empty string; the result is false before init or when the commit fails.
     */
    private boolean putString(String data){

        if(data == null){

            data = "";
        }

        if(mPreferenceLauncherUtil != null){

            return mPreferenceLauncherUtil.putString(PreferenceLauncherUtil.PREFERENCE_KEY_LIVE_INFO,data);
        }

        return false;
    }

    /**
     * Every call clears the flag, but the preference helper is created only on the first call, so
     * a later context is ignored.
     */
    @Override
    public void init(Context context) {

        mHasAddData = false;

        if(mPreferenceLauncherUtil == null){

            mPreferenceLauncherUtil = new PreferenceLauncherUtil();
            mPreferenceLauncherUtil.init(context);
        }
    }

    @Override
    public void takeData(final OnDataCacheCallback<DynamicLiveInfo> cacheCallback) {

        // The stored string is read under the lock and parsed outside it; with nothing stored the
        // callback receives null.
        ThreadPoolUtil.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                String value;
                synchronized (LiveInfoDataCacheAdapter.this){
                    value = getString();
                }

                DynamicLiveInfo dynamicLiveInfo = parse(value);

                callback(dynamicLiveInfo,cacheCallback);
            }
        });

    }

    @Override
    public void addData(final String data, final OnDataCacheCallback<DynamicLiveInfo> cacheCallback) {

        // Empty data skips the task and reports null at once through callback.
        if(!TextUtils.isEmpty(data)){
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    // Only JSON that parse accepts is stored; invalid input leaves the previous
                    // entry in place and reports null.
                    DynamicLiveInfo dynamicLiveInfo = parse(data);
                    if(dynamicLiveInfo != null){

                        // Setting the flag and writing happen under one lock, so a concurrent
                        // initData sees both or neither.
                        synchronized (LiveInfoDataCacheAdapter.this){
                            mHasAddData = true;
                            putString(data);
                            LogUtil.e(TAG,"addData mHasAddData "+mHasAddData);
                        }

                        callback(dynamicLiveInfo,cacheCallback);

                    }else{
                        callback(null,cacheCallback);
                    }
                }
            });

        }else {
            callback(null,cacheCallback);
        }

    }

    @Override
    public void initData(final String data, final OnDataCacheCallback<DynamicLiveInfo> cacheCallback) {

        // Unlike addData, empty data here produces no callback at all.
        if(!TextUtils.isEmpty(data)){

            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    if(!TextUtils.isEmpty(data)){

                        DynamicLiveInfo dynamicLiveInfo = parse(data);
                        if(dynamicLiveInfo != null) {

                            synchronized(LiveInfoDataCacheAdapter.this){
                                // If addData already stored an entry, the startup data is
                                // discarded and the callback gets the stored entry re-parsed;
                                // otherwise the startup data is written and returned. Either order
                                // of the two tasks leaves addData's data stored.
                                if(mHasAddData){
                                    dynamicLiveInfo = parse(getString());
                                }else{
                                    putString(data);
                                }
                            }

                            callback(dynamicLiveInfo,cacheCallback);
                        }else{

                            callback(null,cacheCallback);
                        }

                    }else{
                        callback(null,cacheCallback);
                    }
                }
            });

        }
    }
}
