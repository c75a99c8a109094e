/*
 * Adapts an AdvertisementsV3 bean to IAdvertisementsBean. check() validates the bean, and the
 * getters expose its end date, md5, url and version, with fallbacks when the bean or a field is
 * missing.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.AdvertisementsV3;

import java.util.Date;

public class AdvertisementsBean implements IAdvertisementsBean {

    private final AdvertisementsV3 mBean;

    public AdvertisementsBean(AdvertisementsV3 bean) {
        this.mBean = bean;
    }

    /**
     * Checks fail fast in order: null bean, empty url, a type other than "4", empty package md5,
     * missing end date. Each failure is logged and returns false.
     */
    @Override
    public boolean check() {
        if (mBean == null) {
            AdvLog.e("IAdvertisementsBean", "check AdvertisementsBean = null");
            return false;
        }
        if (TextUtils.isEmpty(mBean.getUrl())) {
            AdvLog.e("IAdvertisementsBean", "check url error = " + mBean.getUrl());
            return false;
        }
        if (!"4".equals(mBean.getType())) {
            AdvLog.e("IAdvertisementsBean", "check 返回不是开机广告 = " + mBean.getType());
            return false;
        }
        if (TextUtils.isEmpty(mBean.getPackageMD5())) {
            AdvLog.e("IAdvertisementsBean", "check md5值error = " + mBean.getPackageMD5());
            return false;
        }
        if (mBean.getEndDateObj() == null) {
            AdvLog.e("IAdvertisementsBean", "check endDate值error");
            return false;
        }
        return true;
    }

    /**
     * Returns null when the bean is null.
     */
    @Override
    public Date getEndTime() {
        if (mBean != null) {
            return mBean.getEndDateObj();
        }
        return null;
    }

    /**
     * A null bean or null md5 yields an empty string rather than null, so callers need no null
     * check.
     */
    @Override
    public String getMd5() {
        if (mBean != null && mBean.getPackageMD5() != null) {
            return mBean.getPackageMD5();
        }
        return "";
    }

    @Override
    public String getUrl() {
        if (mBean != null && mBean.getUrl() != null) {
            return mBean.getUrl();
        }
        return "";
    }

    /**
     * A null bean, or a null or empty version, falls back to "0".
     */
    @Override
    public String getVersion() {
        if (mBean != null && !TextUtils.isEmpty(mBean.getVersion())) {
            return mBean.getVersion();
        }
        return "0";
    }
}
