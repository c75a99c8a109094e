/*
 * Turns an advertisement configuration JSON string into show data stored on an IAdvVersion. Both
 * analysis overloads check the helper, the JSON text and the version they will fill. They then get
 * that version's cache path from the helper and pass everything to getCurrentVersion.
 * getCurrentVersion parses the JSON, asks the JSON parser for the item list, and writes the built
 * show data back onto the same version object. A helper must be set through
 * addAdvCacheConfigurationHelper before any analysis call, otherwise every call returns null.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.adapter.IAdvDataParser;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsItem;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.helper.IAdvCacheConfigurationHelper;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvDataAnalysis implements IAdvDataAnalysis<IAdvShowData> {
    private static final String TAG = "AdvDataAnalysis";

    /**
     * Stays null until addAdvCacheConfigurationHelper is called; each analysis call copies it into
     * a local and fails fast when it is absent.
     */
    private IAdvCacheConfigurationHelper mHelper;
    private IAdvDataParser<JSONObject> mIAdvDataParser = AdvBeanFactory.getJsonAdvDataParser();

    public AdvDataAnalysis() {
    }

    @Override
    public void addAdvCacheConfigurationHelper(IAdvCacheConfigurationHelper helper) {
        mHelper = helper;
    }

    @Override
    public IAdvVersion<IAdvShowData> analysis(IAdvVersion<IAdvShowData> currentVersion, String json) {
        IAdvCacheConfigurationHelper helper = mHelper;
        if (helper == null) {
            AdvLog.e(TAG, "helper = null");
            return null;
        }
        boolean isEmpty = TextUtils.isEmpty(json);
        if (isEmpty) {
            AdvLog.e(TAG, "json = null " + json);
            return null;
        }
        if (currentVersion == null) {
            AdvLog.e(TAG, "currentVersion = null ");
            return null;
        }
        // The version's first-path flag picks which of the helper's cache paths the parser
        // resolves item files against.
        String filePath = helper.getVersionCacheFilePath(currentVersion.isFirstFilePath());
        return getCurrentVersion(currentVersion, filePath, json, helper);
    }

    @Override
    public IAdvVersion<IAdvShowData> analysis(IAdvVersion<IAdvShowData> loadVersion,
                                              IAdvVersion<IAdvShowData> currentVersion,
                                              String json) {
        IAdvCacheConfigurationHelper helper = mHelper;
        if (helper == null) {
            AdvLog.e(TAG, "helper = null");
            return null;
        }
        boolean isEmpty = TextUtils.isEmpty(json);
        if (isEmpty) {
            AdvLog.e(TAG, "json = null " + json);
            return null;
        }
        if (loadVersion == null) {
            AdvLog.e(TAG, "loadVersion = null ");
            return null;
        }
        // In this overload loadVersion, not currentVersion, chooses the cache path and is the
        // object that receives the parsed data.
        String filePath = helper.getVersionCacheFilePath(loadVersion.isFirstFilePath());
        return getCurrentVersion(loadVersion, filePath, json, helper);
    }

    private IAdvVersion<IAdvShowData> getCurrentVersion(IAdvVersion<IAdvShowData> currentVersion,
                                                        String filePath,
                                                        String json,
                                                        IAdvCacheConfigurationHelper helper) {
        // Malformed JSON is only logged by the catch and leaves jsonObject null, which the check
        // below turns into a null result.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.e(TAG, "解析广告json异常 " + json, e);
        }
        if (jsonObject == null) {
            AdvLog.e(TAG, "jsonObject = null");
            return null;
        }

        List<AdvertisementsItem> list = mIAdvDataParser.getListByData(jsonObject, filePath);
        // A null or empty list is treated like a parse failure, so this method returns a version
        // only when it has at least one item.
        boolean isEmpty = list == null || list.isEmpty();
        if (isEmpty) {
            AdvLog.e(TAG, "list = null");
            return null;
        }
        // Mutates and returns the caller's own version object, so any other reference to it now
        // carries the new show data built from its version number and the list.
        currentVersion.setData(AdvBeanFactory.getShowData(currentVersion.getVersion(), list));
        return currentVersion;
    }
}
