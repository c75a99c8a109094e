/*
 * Wraps one nested BaseElement, read from the popedElement key, whose resources make up a pop-up.
 * parse creates that nested element only when the key holds a non-empty map. checkLegal logs a
 * missing nested element, runs its own check, then walks its resource list. In that list it logs
 * null entries and resources whose isNormalDisplay is false, and it makes the result false when a
 * nested check fails.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.Map;

/**
 * 弹框
 */
public class PopElement extends Element {
    private static final String TAG = "PopElement";
    /**
     * 如果需要用上PopElement，请参照文档设置数据
     */
    private BaseElement baseElement;

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        // Starts from the superclass result; only the nested element and resource checks can turn
        // it false, while missing data is only logged.
        boolean isLegal = super.checkLegal(launcherParentParam);
        LauncherCheckInfo log = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParam), TAG, getTag(), getId());
        if(baseElement == null){
            String log_message = "如果需要用上PopElement，请参照文档设置数据";
            LauncherCheckLog.checkExceptionLog(log.strLog("PopElement 不合法，无法显示弹框",   log_message));
        }else{
            // This element's log info is handed down as the parent parameter of the nested check.
            if(!baseElement.checkLegal(log)){
                isLegal = false;
            }
            // A null or empty list is logged and the loop is skipped, leaving isLegal as it is.
            if(baseElement.getResList() == null || baseElement.getResList().size() == 0){
                String log_message = "PopElement显示弹框，popedElement 里面resList size() 必须 > 0";
                LauncherCheckLog.checkExceptionLog(log.strLog("popedElement 里面的resList size() = 0,PopElement 无法弹框显示",   log_message));
            }else{
                for (BaseRes baseRes : baseElement.getResList()) {
                    // A null entry is logged and skipped, so no check runs for it.
                    if(baseRes == null){
                        String log_message = "，popedElement 里面resList 的res 不可能为空";
                        LauncherCheckLog.checkExceptionLog(log.strLog("popedElement 里面的resList 的res = null,PopElement 无法弹框显示",   log_message));
                    }else{
                        // A resource whose isNormalDisplay is false is only logged; its own check
                        // still runs next and alone decides whether the result turns false.
                        if(!baseRes.isNormalDisplay()){
                            String log_message = "PopElement显示弹框，popedElement 里面resList 的资源" + baseRes.getTag() + "的 isNormalDisplay 必须为 true";
                            LauncherCheckLog.checkExceptionLog(log.strLog("popedElement 里面的resList 的" + baseRes.getTag() + "的 isNormalDisplay = false,PopElement 无法弹框显示",   log_message));
                        }
                        if(!baseRes.checkLegal(log)){
                            isLegal = false;
                        }
                    }
                }
            }
        }

        return isLegal;
    }

    public BaseElement getBaseElement() {
        return baseElement;
    }

    @Override
    public void parse(Map attrMap) {
        super.parse(attrMap);
        int length = OmcMapUtils.length(attrMap);
        if(length > 0) {
            // The nested data is read from the key spelled popedElement.
            Map popElementMap = OmcMapUtils.optMap(attrMap, "popedElement");
            if(OmcMapUtils.length(popElementMap) > 0){
                baseElement = new BaseElement();
                OmcMapUtils.parseMap(popElementMap, baseElement);
            }
        }
    }

    public void setBaseElement(BaseElement baseElement) {
        this.baseElement = baseElement;
    }
}
