/*
 * Holds one advertisement version's MD5, numeric version, end time, parsed show data and
 * cache-slot flag. It checks expiry against the system clock and turns the version string into a
 * non-negative int.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.Date;

public class AdvVersion implements IAdvVersion<IAdvShowData> {
    private String md5;
    private int version;
    private Date endTime;
    private IAdvShowData data;
    /**
     * Selects which cache path the helper uses for this version; new objects start with true.
     */
    private boolean mIsFirstFilePath = true;

    @Override
    public boolean checkEndTime() {
        // With no end time set, the version counts as expired.
        if (endTime == null) {
            return false;
        }
        long endMillisecond = endTime.getTime();
        // Inclusive: a version whose end time equals the current millisecond is still valid.
        return (System.currentTimeMillis() <= endMillisecond);
    }

    @Override
    public Date getEndTime() {
        return endTime;
    }

    @Override
    public String getMD5() {
        // Returns an empty string instead of null.
        return md5 == null ? "" : md5;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isFirstFilePath() {
        return mIsFirstFilePath;
    }

    @Override
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    @Override
    public void setIsFirstFilePath(boolean isFirstFilePath) {
        mIsFirstFilePath = isFirstFilePath;
    }

    @Override
    public void setMD5(String md5) {
        this.md5 = md5;
    }

    /**
     * Null, empty and unparsable strings all become 0. For example, "12" gives 12, "-3" is clamped
     * to 0, and "abc" or a value beyond int range throws NumberFormatException, which is logged,
     * and gives 0.
     */
    @Override
    public void setVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            this.version = 0;
        } else {
            try {
                this.version = Integer.valueOf(version);
            } catch (NumberFormatException e) {
                LogUtil.e("AdvVersion", "version error " + version, e);
                this.version = 0;
            }
            if (this.version < 0) {
                this.version = 0;
            }
        }
    }

    @Override
    public String toString() {
        return "AdvVersion{" +
                "md5='" + md5 + '\'' +
                ", version=" + version +
                ", endTime=" + endTime +
                ", data=" + data +
                ", mIsFirstFilePath=" + mIsFirstFilePath +
                '}';
    }

    @Override
    public IAdvShowData getData() {
        return data;
    }

    @Override
    public void setData(IAdvShowData data) {
        this.data = data;
    }
}
