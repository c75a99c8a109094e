/*
 * Holds tag-to-text pairs in a map and serves them back by tag; adds can be chained because
 * addDynamicText returns this object.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs.example;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IChangeResource;

import java.util.HashMap;
import java.util.Map;

public class DynamicTextResource implements IChangeResource {

    private final Map<String, String> mDynamicTextMap;

    /**
     * A non-null map is stored by reference, so later adds also write into the caller's map.
     */
    public DynamicTextResource(Map<String,String> textMap) {
        if (textMap != null) {
            mDynamicTextMap = textMap;
        }else {
            mDynamicTextMap = new HashMap<>();
        }
    }

    @Override
    public IChangeResource addDynamicText(String tag, String dynamicText) {
        // Empty tags and null texts are dropped without notice, and a repeated tag replaces the
        // earlier text.
        if (!TextUtils.isEmpty(tag)){
            if (dynamicText != null) {
                mDynamicTextMap.put(tag, dynamicText);
            }
        }
        return this;
    }

    @Override
    public Map<String, String> getDynamicText() {
        return mDynamicTextMap;
    }

    @Override
    public String getDynamicTextByKey(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return mDynamicTextMap.get(tag);
    }
}
