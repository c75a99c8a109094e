/*
 * Describes a player element: a screen rectangle, a play type, a play configuration, and play URLs
 * taken from a URL-encoded JSON array. parse fills these after the base parse. checkLegal logs
 * missing or odd values and returns false only when the base check or the rectangle's own check
 * fails. isLive and isPlayRecord turn playType and playConfig into booleans through exact string
 * matches.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element;

import android.net.Uri;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TVElement extends BaseElement {
    private static final String TAG = "TVElement";
    /**
     * Null unless parse finds a non-empty tvRect map or the setter supplies one.
     */
    private BaseRect tvRect;
    private String playType;
    private String playConfig;
    /**
     * Holds only non-empty strings from the decoded array; it is not set when url is absent, fails
     * to decode or parse, or decodes to an empty array.
     */
    private List<String> listPlayUrls;
    /**
     * Not filled by parse; only setBaseElement assigns it.
     */
    private BaseElement baseElement;

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        LauncherCheckInfo log = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParam), TAG, getTag(), getId());
        boolean isLegal = super.checkLegal(launcherParentParam);
        if(tvRect == null){
            String log_message = "不能为空";
            LauncherCheckLog.checkExceptionLog(log.strLog("tvRect == null,导致播放器无法显示",   log_message));
        }else{
            // A rectangle that fails its own check is logged at error level and makes the whole
            // result false, whereas a missing rectangle is only logged.
            if(!tvRect.checkLegal(log)){
                String log_message = "不能为空";
                LauncherCheckLog.checkErrorLog(log.strLog("tvRect error,导致播放器无法显示",   log_message));
                isLegal = false;
            }
        }

        // The URL, playType and playConfig checks below only log; none of them changes the result.
        if(listPlayUrls == null || listPlayUrls.size() == 0){
            String log_message = "请设置地址";
            LauncherCheckLog.checkExceptionLog(log.strLog("listPlayUrls = null, 错误,导致播放器可能无法播放",   log_message));
        }

        if(TextUtils.isEmpty(playType)){
            String log_message = "请设置该值";
            LauncherCheckLog.checkExceptionLog(log.strLog("无法区分播放",   log_message));
        }

        // Any value other than the exact "playRecord", including null, is reported as the
        // fixed-URL mode.
        if("playRecord".equals(playConfig)){
            String log_message = "记录上次播放：playRecord";
            LauncherCheckLog.checkInfoLog(log.strLog("播放配置",   log_message));
        }else{
            String log_message = "指定播放地址：playUrl 或者为null";
            LauncherCheckLog.checkInfoLog(log.strLog("播放配置",   log_message));
        }
        return isLegal;
    }

    public BaseElement getBaseElement() {
        return baseElement;
    }

    public List<String> getListPlayUrls() {
        return listPlayUrls;
    }

    public String getPlayType() {
        return playType;
    }

    public BaseRect getTvRect() {
        return tvRect;
    }

    public boolean isLive(){
        // Every type except the exact "vod" counts as live, so a null or misspelled playType is
        // treated as live.
        return !"vod".equals(playType);
    }

    public boolean isPlayRecord(){
        // Case-sensitive exact match; null gives false.
        if("playRecord".equals(playConfig)){
            return true;
        }
        return false;
    }

    @Override
    public void parse(Map attrMap) {
        super.parse(attrMap);
        int length = OmcMapUtils.length(attrMap);
        if(length > 0){

            Map tvRectMap = OmcMapUtils.optMap(attrMap, "tvRect");
            if(OmcMapUtils.length(tvRectMap) > 0){
                tvRect = new BaseRect();
                OmcMapUtils.parseMap(tvRectMap, tvRect);
            }
            playType = OmcMapUtils.optString(attrMap, "playType");
            playConfig = OmcMapUtils.optString(attrMap, "playConfig");
            String url = OmcMapUtils.optString(attrMap, "url");
            // Starts empty so that a missing url, or a failed decode, skips the JSON step.
            String clearUrl = "";
            if(!TextUtils.isEmpty(url)){
                // url 为编码后的 JSON 数组，先解码
                try {
                    clearUrl = Uri.decode(url);
                } catch (Exception e) {
                    LogUtil.e(TAG, "", e);
                }
            }
            if(!TextUtils.isEmpty(clearUrl)){
                JSONArray jsonArray = null;
                try {
                    // A parse failure is logged and leaves jsonArray null, so listPlayUrls keeps
                    // its earlier value.
                    jsonArray = new JSONArray(clearUrl);
                } catch (JSONException e) {
                    LogUtil.e(TAG, "", e);
                }
                if(jsonArray != null){
                    int jsonArrayLen = jsonArray.length();
                    if(jsonArrayLen > 0){
                        // Capacity is the array length, but empty entries are dropped; ["u1", "",
                        // "u2"] yields two URLs.
                        listPlayUrls = new ArrayList<>(jsonArrayLen);
                        for (int i = 0; i < jsonArrayLen; i++) {
                            String playUrl = jsonArray.optString(i);
                            if(!TextUtils.isEmpty(playUrl)){
                                listPlayUrls.add(playUrl);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setBaseElement(BaseElement baseElement) {
        this.baseElement = baseElement;
    }

    public void setListPlayUrls(List<String> listPlayUrls) {
        this.listPlayUrls = listPlayUrls;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setTvRect(BaseRect tvRect) {
        this.tvRect = tvRect;
    }
}
