/*
 * Holds one text value tagged with a language, filled from a parsed JSON map and then checked.
 * parse reads the "lang" and "content" keys, the getters pass the stored values through
 * StringUtil.returnString, and checkLegal writes an exception log entry for each field that is
 * empty.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.other;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.HashMap;
import java.util.Map;

public class Content implements OMCStbJsonParseBase, OMCJsonCheck {
    private static final String TAG = "Content";
    private String content;
    private String lang;

    public String getContent() {
        return StringUtil.returnString(this.content);
    }

    public String getLang() {
        return StringUtil.returnString(this.lang);
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase
    public void parse(Map map) {
        // An empty or missing map leaves both fields as they were, so parsing an empty map after a
        // full one keeps the earlier values.
        if (OmcMapUtils.length(map) > 0) {
            this.lang = OmcMapUtils.optString(map, "lang");
            this.content = OmcMapUtils.optString(map, "content");
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck
    public boolean checkLegal(LauncherParentParam... params) {
        LogInput launcherCheckLog = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(params), TAG, TAG, "");
        // Both values go into the map attached to each log entry, so the log shows the pair
        // together even when only one of them is empty.
        HashMap hashMap = new HashMap(2);
        hashMap.put("lang", this.lang);
        hashMap.put("content", this.content);
        if (TextUtils.isEmpty(this.lang)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog(" lang 为空", "lang是语言简称，不能为空", hashMap));
        }
        if (TextUtils.isEmpty(this.content)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog(" content 为空", "错误提示内容，不能为空", hashMap));
        }
        // Always true: empty fields are only logged, so a caller cannot use the result to reject a
        // Content.
        return true;
    }
}
