/*
 * Holds an element with several overlaid states, read from an attribute map. parse runs the
 * superclass parse first, then reads the state category (multiTag), the default state tag and a
 * list of StateInstance entries. checkLegal builds a LogInput from the parent parameters and logs
 * any tag that is not in its accepted set. Its boolean comes only from the superclass check.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.StateInstance;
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

/**
 * Title: MultiStateElement
 * Description: 多状态叠加
 */
public class MultiStateElement extends Element {
    /**
     * Passed to the log factory as the class label for every message this element writes.
     */
    private static final String TAG = "MultiStateElement";

    /**
     * 默认状态， 有效取值如下：
     * wifiConnected：wifi已连接；
     * wifiDisconnect：wifi未连接；
     * connected：网络已连接；
     * disconnect：网络未连接；
     * login：用户已登录；
     * unlogin：用户未登录；
     */
    private String defaultStateTag;


    /**
     * 多状态类型
     * account表示状态是针对用户的;
     * network表示状态是针对网络的
     */
    private String multiTag;


    /**
     * Stays null unless parse finds a non-empty stateList; empty entries are skipped, so this list
     * can be shorter than the source list.
     */
    private List<StateInstance> stateList;

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        // Only this value is returned; the two tag checks below log problems but never change it.
        boolean isLegal = super.checkLegal(launcherParentParam);
        LogInput log = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParam), TAG, getTag(), getId());
        // Both current tag values go with each message below, so the log shows the pair together;
        // a missing tag is stored as a null value, which HashMap allows.
        Map<String, String> errorMap = new HashMap<>(2);
        errorMap.put("defaultStateTag", defaultStateTag);
        errorMap.put("multiTag", multiTag);
        //check defaultStateTag
        boolean isLegalParam = "wifiConnected".equals(defaultStateTag) || "wifiDisconnect".equals(defaultStateTag)
                || "connected".equals(defaultStateTag) || "disconnect".equals(defaultStateTag)
                ||"login".equals(defaultStateTag) || "unlogin".equals(defaultStateTag);
        if(!isLegalParam){
            String log_message = "不能为空，defaultStateTag 取值 ： "
                    +"  " + "wifiConnected" + "  " + "wifiDisconnect" + "  "
                    + "connected" + "  " + "disconnect" + "  "+ "login" + "  " + "unlogin" ;
            LauncherCheckLog.checkExceptionLog(log.strLog("defaultStateTag 错误,无法选择默认状态",   log_message, errorMap));
        }
        //check multiTag
        if(!"account".equals(multiTag) && !"network".equals(multiTag)){
            String log_message = "不能为空，multiTag 取值为 ：account  network";
            LauncherCheckLog.checkExceptionLog(log.strLog("multiTag 取值错误",   log_message, errorMap));
        }

        return isLegal;
    }

    public String getDefaultStateTag() {
        return StringUtil.returnString(defaultStateTag);
    }

    public String getMultiTag() {
        return StringUtil.returnString(multiTag);
    }

    /**
     * Returns the stored list itself, not a copy, and it may be null when parse found no states.
     */
    public List<StateInstance> getStateList() {
        return stateList;
    }

    @Override
    public void parse(Map attrMap) {
        super.parse(attrMap);
        int length = OmcMapUtils.length(attrMap);
        // When the map has no entries, all three fields keep whatever values they held before.
        if (length > 0) {
            multiTag = OmcMapUtils.optString(attrMap, "multiTag");
            defaultStateTag = OmcMapUtils.optString(attrMap, "defaultStateTag");
            List<Map> stateMapList = OmcMapUtils.optList(attrMap, "stateList");
            int listLength = OmcMapUtils.length(stateMapList);
            if (listLength > 0) {
                // Capacity matches the source length even though empty entries may be dropped.
                stateList = new ArrayList<>(listLength);
                int size = stateMapList.size();
                for (int i = 0; i < size; i++) {
                    Map stateMap = OmcMapUtils.optMap(stateMapList, i);
                    // A missing or empty entry is skipped instead of becoming a blank
                    // StateInstance; three entries where the second is {} give a list of two.
                    if (OmcMapUtils.length(stateMap) > 0) {
                        StateInstance stateInstance = new StateInstance();
                        // parseMap fills the new instance from the keys of this entry.
                        OmcMapUtils.parseMap(stateMap, stateInstance);
                        stateList.add(stateInstance);
                    }
                }
            }
        }
    }

    public void setDefaultStateTag(String defaultStateTag) {
        this.defaultStateTag = defaultStateTag;
    }

    public void setMultiTag(String multiTag) {
        this.multiTag = multiTag;
    }

    public void setStateList(List<StateInstance> stateList) {
        this.stateList = stateList;
    }
}
