/*
 * Extends BaseElement with download data for an APK (version code, download URL and MD5 string)
 * plus a progress bar chosen by tag. parse runs the base parse, then reads these keys. It builds
 * either a NormalProgress or a CycleProgress from the progressBar map. checkLegal logs each
 * field's problems with all three values attached, and its result turns false only through the
 * base check or the progress bar's own check. The baseElement field is set only through its
 * setter, never by parse.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.CycleProgress;
import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.NormalProgress;
import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.base.BaseProgressBar;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 带apk下载信息和进度条的element
 */
public class SmartAppElement extends BaseElement {
    private static final String TAG = "SmartAppElement";

    /**
     * 下载的apk的版本号
     */
    private int versionCode;

    /**
     * 下载地址
     */
    private String downLoadUrl;

    /**
     * 下载apk的md5校验
     */
    private String md5Code;

    /**
     * 进度条
     */
    private BaseProgressBar baseProgressBar;

    /**
     * Not filled by parse; only setBaseElement assigns it.
     */
    private BaseElement baseElement;

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        LauncherCheckInfo log = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParam), TAG, getTag(), getId());
        boolean isLegal = super.checkLegal(launcherParentParam);
        Map<String, String> errorMap = new HashMap<>(3);
        // String.valueOf lets the int join the other values in this map of strings.
        errorMap.put("versionCode", String.valueOf(versionCode));
        errorMap.put("downLoadUrl", downLoadUrl);
        errorMap.put("md5Code", md5Code);
        // Zero or negative values are logged as an exception; a positive code still logs an info
        // note to compare it with the installed version.
        if(versionCode <= 0){
            String log_message = "versionCode 应该要> 0,并且>= 当前版本，是apk版本，用于终端比对下载";
            LauncherCheckLog.checkExceptionLog(log.strLog("versionCode 错误,导致可能无法使用下载功能",   log_message, errorMap));
        }else{
            String log_message = "versionCode >= 当前版本，是apk版本，用于终端比对下载,注意校验";
            LauncherCheckLog.checkInfoLog(log.strLog("",   log_message, errorMap));
        }
        // Only an empty URL skips the syntax test below.
        if(TextUtils.isEmpty(downLoadUrl)){
            String log_message = "请换成正确的下载的地址";
            LauncherCheckLog.checkExceptionLog(log.strLog("downLoadUrl 错误,导致无法使用下载功能",   log_message, errorMap));
        }else{
            try {
                URL url = new URL(downLoadUrl);
            } catch (MalformedURLException e) {
                String log_message = "请换成正确的下载的地址";
                LauncherCheckLog.checkExceptionLog(log.strLog("downLoadUrl 错误,导致无法使用下载功能",   log_message, errorMap));
            }
        }
        // Only emptiness is checked, not the length or hex format of the MD5 string.
        if(TextUtils.isEmpty(md5Code)){
            String log_message = "请换成正确的md5Code";
            LauncherCheckLog.checkExceptionLog(log.strLog("md5Code 错误,导致无法校验apk正确",   log_message, errorMap));
        }
        // Null here covers both a missing progressBar map and an unrecognised tag, because parse
        // creates no bar in either case.
        if(baseProgressBar == null) {
            String log_message = "progressBar key 必须有，并且里面的tag的value 为 ： NormalProgress CycleProgress";
            LauncherCheckLog.checkExceptionLog(log.strLog("无progressBar key 或者 progressBar 的 tag 错误，导致下载无进度条",   log_message, errorMap));
        }else {
            // The progress bar's own check is the one field check in this method that can make the
            // result false.
            if(!baseProgressBar.checkLegal(log)){
                isLegal = false;
            }
        }
        return isLegal;
    }

    public BaseElement getBaseElement() {
        return baseElement;
    }

    public BaseProgressBar getBaseProgressBar() {
        return baseProgressBar;
    }

    public String getDownLoadUrl() {
        return StringUtil.returnString(downLoadUrl);
    }

    public String getMd5Code() {
        return StringUtil.returnString(md5Code);
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public void parse(Map attrMap) {
        super.parse(attrMap);
        int length = OmcMapUtils.length(attrMap);
        if(length > 0) {
            versionCode = OmcMapUtils.optInt(attrMap, "versionCode");
            downLoadUrl = OmcMapUtils.optString(attrMap, "downLoadUrl");
            md5Code = OmcMapUtils.optString(attrMap, "md5Code");
            Map progressBarMap = OmcMapUtils.optMap(attrMap, "progressBar");
            // The tag inside the progressBar map picks the concrete class; any other value,
            // including a different letter case, leaves the field unchanged.
            if(OmcMapUtils.length(progressBarMap) > 0){
                String progressBarTag = OmcMapUtils.optString(progressBarMap, "tag");
                if("NormalProgress".equals(progressBarTag)){
                    baseProgressBar = new NormalProgress();
                    // The whole map, tag key included, is handed to parseMap to fill the bar.
                    OmcMapUtils.parseMap(progressBarMap, baseProgressBar);
                }else if("CycleProgress".equals(progressBarTag)){
                    baseProgressBar = new CycleProgress();
                    OmcMapUtils.parseMap(progressBarMap, baseProgressBar);
                }
            }
        }
    }

    public void setBaseElement(BaseElement baseElement) {
        this.baseElement = baseElement;
    }

    public void setBaseProgressBar(BaseProgressBar baseProgressBar) {
        this.baseProgressBar = baseProgressBar;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
