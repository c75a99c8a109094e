/*
 * Describes the resources shown for one named state, built from a JSON map by parse and validated
 * by checkLegal. parse reads "stateTag" and turns each map in "resList" into an ImageRes or a
 * TextRes, chosen by that map's "tag" key and filled through OmcMapUtils.parseMap. checkLegal
 * accepts six fixed state names and writes an exception log entry for any other value, including
 * null.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.other;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.TextRes;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StateInstance implements OMCStbJsonParseBase, OMCJsonCheck {
    private static final String TAG = "StateInstance";
    private ArrayList<BaseRes> resList;
    private String stateTag;

    public ArrayList<BaseRes> getResList() {
        return this.resList;
    }

    public String getStateTag() {
        return StringUtil.returnString(this.stateTag);
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase
    public void parse(Map map) {
        Map resMap;
        // With an empty map nothing is read, so resList stays null. It also stays null when
        // "resList" has no entries, so callers of getResList must handle null.
        if (OmcMapUtils.length(map) == 0) {
            return;
        }
        this.stateTag = OmcMapUtils.optString(map, "stateTag");
        List resMapList = OmcMapUtils.optList(map, "resList");
        int length = OmcMapUtils.length(resMapList);
        if (length > 0) {
            // The capacity is the raw entry count, which is an upper bound because skipped and
            // unread entries are never added.
            this.resList = new ArrayList<>(length);
            // parsing stops at the first empty entry
            for (int i = 0; i < resMapList.size() && OmcMapUtils.length(resMap = OmcMapUtils.optMap(resMapList, i)) != 0; i++) {
                String resTag = OmcMapUtils.optString(resMap, "tag");
                if ("ImageRes".equals(resTag)) {
                    ImageRes imageRes = new ImageRes();
                    OmcMapUtils.parseMap(resMap, imageRes);
                    this.resList.add(imageRes);
                } else if ("TextRes".equals(resTag)) {
                    TextRes textRes = new TextRes();
                    OmcMapUtils.parseMap(resMap, textRes);
                    this.resList.add(textRes);
                }
            }
        }
    }

    public void setResList(ArrayList<BaseRes> resList) {
        this.resList = resList;
    }

    public void setStateTag(String stateTag) {
        this.stateTag = stateTag;
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck
    public boolean checkLegal(LauncherParentParam... params) {
        LogInput launcherCheckLog = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(params), TAG, TAG, "");
        boolean validTag = false;
        // Each comparison is case-sensitive and puts the constant first, so a null stateTag is
        // simply not valid and does not throw.
        if ("wifiConnected".equals(this.stateTag) || "wifiDisconnect".equals(this.stateTag) || "connected".equals(this.stateTag) || "disconnect".equals(this.stateTag) || "login".equals(this.stateTag) || "unlogin".equals(this.stateTag)) {
            validTag = true;
        }
        if (!validTag) {
            HashMap hashMap = new HashMap();
            hashMap.put("stateTag", this.stateTag);
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("stateTag 错误，状态值错误", "不能为空，stateTag 取值 ： " + "  " + "wifiConnected" + "  " + "wifiDisconnect" + "  " + "connected" + "  " + "disconnect" + "  " + "login" + "  " + "unlogin", hashMap));
        }
        // The result is true even for an unknown stateTag, because the check only reports through
        // the log.
        return true;
    }
}
