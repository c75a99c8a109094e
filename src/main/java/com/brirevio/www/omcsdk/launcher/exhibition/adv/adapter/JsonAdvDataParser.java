/*
 * Turns a JSON object holding an "advertisements" array into AdvertisementsItem objects whose
 * resource urls are resolved against a local directory path. getListByData first validates the
 * input and the path. It then normalizes the path into one form without a trailing slash and one
 * form with it. Finally it builds one item per array element, keeping only those with a non-empty
 * resource url whose check() passes.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.adapter;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvResource;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonAdvDataParser implements IAdvDataParser<JSONObject> {
    private static final String TAG = "JsonAdvDataParser";
    private static final String FORWARD_SLASH = "/";


    /**
     * A url starting with a slash is appended to the trimmed path, any other url to the path
     * ending in a separator; with filePath "/data/adv", both "/a.png" and "a.png" become
     * "/data/adv/a.png".
     */
    private String getUrl(String url,String filePath,String pathWithSeparator){
        if (url.startsWith(FORWARD_SLASH)){
            return filePath + url;
        }else {
            return pathWithSeparator + url;
        }
    }

    @Override
    public List<AdvertisementsItem> getListByData(JSONObject advJson,String filePath) {
        if (advJson == null) {
            AdvLog.i(TAG, "JSONObject = null");
            return null;
        }
        // Null, empty and a lone slash are rejected, since a lone slash would trim to an empty
        // base path.
        if (TextUtils.isEmpty(filePath) || filePath.isEmpty() || FORWARD_SLASH.equals(filePath)){
            AdvLog.i(TAG, "filePath error, " + filePath);
            return null;
        }
        int lastIndex = filePath.length();
        final boolean endWithSeparator = filePath.endsWith(FORWARD_SLASH);
        String pathWithSeparator = endWithSeparator ? filePath : (filePath + File.separator);
        // Removes exactly one trailing slash, so "/data/adv/" becomes "/data/adv" while
        // pathWithSeparator keeps "/data/adv/".
        if (endWithSeparator){
            lastIndex--;
            filePath = filePath.substring(0, lastIndex);
        }

        JSONArray jsonArray = advJson.optJSONArray("advertisements");
        if (jsonArray == null || jsonArray.length() <= 0){
            AdvLog.i(TAG, "jsonArray = null");
            return null;
        }

        int size = jsonArray.length();
        List<AdvertisementsItem> list = new ArrayList<>(size);
        for (int i = 0 ; i < size ; i++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // Non-object elements, missing resource objects and empty urls are skipped without
            // failing the whole list.
            if (jsonObject == null){
                continue;
            }
            AdvertisementsItem advertisementsItem = new AdvertisementsItem();
            advertisementsItem.setIndex(jsonObject.optInt("index"));
            advertisementsItem.setDuration(jsonObject.optInt("duration"));
            advertisementsItem.setTitle(jsonObject.optString("title"));
            advertisementsItem.setDescription(jsonObject.optString("description"));
            AdvResource resource = new AdvResource();
            JSONObject resourceObj = jsonObject.optJSONObject("resource");
            if (resourceObj != null){
                resource.setResourceType(resourceObj.optString("resourceType"));
                String url = resourceObj.optString("url");
                if (!TextUtils.isEmpty(url)){
                    resource.setUrl(getUrl(url,filePath,pathWithSeparator));
                } else
                    continue;
            }else
                continue;

            advertisementsItem.setResource(resource);

            if (advertisementsItem.check()){
                list.add(advertisementsItem);
            }
        }
        // Null signals invalid input; a list, possibly empty, signals valid input whose elements
        // may all have been filtered out.
        return list;
    }

}
