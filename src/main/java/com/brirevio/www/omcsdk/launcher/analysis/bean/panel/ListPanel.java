/*
 * ListPanel is a panel that is filled from a parsed map and then checked against a set of list
 * rules. parse copies displayNum, direction, dataSourceTag, scrollType and fixedIndex after the
 * base Panel parse. checkLegal reads those fields together with the element and child panel lists
 * held by the base class, so parse has to run first for the check to see real values. Only a
 * negative displayNum or a failing base or child check turns the result false; the other rule
 * breaks are written to the check log and leave the result unchanged.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.panel;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.analysis.selector.ElementByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.selector.PanelByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListPanel extends Panel {

    private static final String TAG   = "ListPanel";
    /**
     * Expected element count; checkLegal logs when it differs from the element list size, and a
     * negative value fails the check.
     */
    private int                 displayNum;            // 显示几个
    private String              direction;
    private String              dataSourceTag;         // 数据源的tag
    /**
     * Must be exactly "fixed" or "scroll"; it decides which fixedIndex rule checkLegal applies.
     */
    private String              scrollType;            // scroll 滚动 或者 fixed 固定
    /**
     * Index into the element list under "fixed"; under "scroll" it is expected to stay 0.
     */
    private int                 fixedIndex;

    public ListPanel() {
    }


    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        LauncherParentParam parentTag = LauncherCheckFactory.getLauncherParentParam(launcherParentParam);
        // Built once and passed to each child element and panel as their parent parameter, so
        // their log lines point back to this panel.
        LauncherCheckInfo launcherCheckInfo = LauncherCheckFactory.getLauncherCheckLog(parentTag, TAG, getTag(), getId());


        // Base panel rules run first; the checks below can only clear the flag, never set it back
        // to true.
        boolean isRight = super.checkLegal(launcherParentParam);

        LauncherCheckLog.checkInfoLog(launcherCheckInfo.strLog("", "ListPanel ,只有唯一一个"));

        // Values attached to the log lines below; String.valueOf turns a null string into "null",
        // so every entry has a printable value.
        Map<String, String> errorInfo = new HashMap<>();
        errorInfo.put("displayNum", String.valueOf(displayNum));
        errorInfo.put("direction", String.valueOf(direction));
        errorInfo.put("dataSourceTag", String.valueOf(dataSourceTag));
        errorInfo.put("scrollType", String.valueOf(scrollType));
        errorInfo.put("fixedIndex", String.valueOf(fixedIndex));

        if (displayNum < 0) {
            LauncherCheckLog.checkErrorLog(launcherCheckInfo.strLog("displayNum 小于 0 , displayNum = " + displayNum, "必须 >= 0"));
            isRight = false;
        }
        // An empty tag is only logged, and isRight is left as it was.
        if (TextUtils.isEmpty(dataSourceTag)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("dataSourceTag 为 空", "dataSourceTag， 不能为空", errorInfo));
        }

        // The comparison is case-sensitive; for any other value the branch below applies no
        // fixedIndex rule.
        if (TextUtils.isEmpty(scrollType) || (!"fixed".equals(scrollType) && !"scroll".equals(scrollType))) {
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("scrollType 错误", "值应该为，fixed h或 scroll", errorInfo));
        }

        List<Element> elementList = getElementList();
        int           elementSize  = 0;
        // A null element list counts as 0, so displayNum 0 with no elements passes the size check.
        if (elementList != null) {
            elementSize = elementList.size();
        }
        if (elementSize != displayNum) {
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("displayNum != elementList.size()", "必须相等", errorInfo));
        }
        // Under "fixed", an empty element list makes any fixedIndex fail, because a value of 0 or
        // more is never below a size of 0.
        if (scrollType != null) {
            if ("fixed".equals(scrollType)) {
                // With 3 elements, fixedIndex 0 to 2 passes this check and -1 or 3 is logged.
                if (fixedIndex < 0 || fixedIndex >= elementSize) {
                    LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("fixedIndex 错误", "值应该为 >= 0 或 fixedIndex < elementList.size()", errorInfo));
                }
            } else if ("scroll".equals(scrollType)) {
                if (fixedIndex != 0) {
                    LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("fixedIndex 不应该有值", "scrollType = scroll,不应该有值", errorInfo));
                }
            }
        }

        List<Panel> panelList = getPanelList();

        // Null entries are skipped, and each non-null child is checked even after an earlier
        // failure, so all problems are logged in one pass.
        if (elementList != null && elementList.size() > 0) {
            for (Element element : elementList) {
                if (element != null && !element.checkLegal(launcherCheckInfo)) {
                    isRight = false;
                }
            }
        }
        if (panelList != null && panelList.size() > 0) {
            for (Panel panel : panelList) {
                if (panel != null && !panel.checkLegal(launcherCheckInfo)) {
                    isRight = false;
                }
            }
        }
        return isRight;
    }

    public String getDataSourceTag() {
        return StringUtil.returnString(dataSourceTag);
    }

    public String getDirection() {
        return StringUtil.returnString(direction);
    }

    public int getDisplayNum() {
        return displayNum;
    }

    public int getFixedIndex() {
        return fixedIndex;
    }

    public String getScrollType() {
        return StringUtil.returnString(scrollType);
    }

    @Override
    public void parse(Map map) {
        super.parse(map);
        // When the map has no entries, the list fields keep their current values.
        if (OmcMapUtils.length(map) > 0) {
            displayNum = OmcMapUtils.optInt(map, "displayNum");
            direction = OmcMapUtils.optString(map, "direction");
            dataSourceTag = OmcMapUtils.optString(map, "dataSourceTag");
            scrollType = OmcMapUtils.optString(map, "scrollType");
            fixedIndex = OmcMapUtils.optInt(map, "fixedIndex");
        }
    }

    public void setDataSourceTag(String dataSourceTag) {
        this.dataSourceTag = dataSourceTag;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    public void setFixedIndex(int fixedIndex) {
        this.fixedIndex = fixedIndex;
    }

    public void setScrollType(String scrollType) {
        this.scrollType = scrollType;
    }

    public ListPanel(PanelByTagSelector selector) {
        super(selector);
    }

    public ListPanel(ElementByTagSelector selector) {
        super(selector);
    }

    public ListPanel(PanelByTagSelector childTagSelector, ElementByTagSelector selector) {
        super(childTagSelector, selector);
    }
}
