/*
 * Builds one OmcBaseElement view from a parsed Element bean and fills it with child views for its
 * resources. The element is first checked for a context and a positive-size rect. Its tag then
 * picks the view class, and each resource in its list is handed to ResourceParser in list order.
 * Member elements take a separate path that uses the member resource routine instead. Any failure
 * yields null, which callers skip.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.parser;

import android.content.Context;
import android.util.Log;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.ColumnElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.MarqueeElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.MultiStateElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.PopElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.SmartAppElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.TVElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcColumnElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcMarqueeElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcMemberElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcMultiStateElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcPopElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcSmartAppElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.List;

public class ElementParser {

    private static final String TAG = "ElementParser";

    /**
     * 将资源添加到元素中
     */
    private static OmcBaseElement addChildViewToElement(Context context, Element element, OmcBaseElement item, int mode) {

        // A null or empty resource list leaves the item without children but still returns it; the
        // mode is forwarded unchanged to ResourceParser for every resource.
        List<BaseRes> resList = element.getResList();


        if (resList != null && resList.size() > 0) {
            for (BaseRes baseRes : resList) {

                ResourceParser.setResourceToElement(context, item, baseRes, mode);

            }
        }
        return item;
    }

    /**
     * 将资源添加到会员元素中
     */
    private static OmcBaseElement addMemberViewToElement(Context context, Element element, OmcBaseElement item, int mode) {

        // Same loop as addChildViewToElement but through setMemberResourceToElement, which, unlike
        // the normal routine, does not record image resources in the element's map.
        List<BaseRes> resList = element.getResList();


        if (resList != null && resList.size() > 0) {
            for (BaseRes baseRes : resList) {
                ResourceParser.setMemberResourceToElement(context, item, baseRes, mode);

            }
        }
        return item;
    }

    /**
     * Returns true only with a non-null context and element and a rect whose width and height are
     * both above zero; every failure is logged. For example, width 100 and height 0 reaches the
     * inner else, while width 0 reaches the outer else with the same message.
     */
    private static boolean checkElementValid(Context context, Element element) {
        if (context != null && element != null) {
            BaseRect rect = element.getRect();
            if (rect != null && rect.getWidth() > 0) {
                if (rect.getHeight() > 0) {
                    return true;
                } else {
                    LauncherLog.eLog(TAG, "宽或者是高错误，无法生成OmcBaseElement" + rect.getHeight() + " " + rect.getWidth() + " id = " + element.getId());
                    return false;
                }
            } else if (rect == null) {
                LauncherLog.eLog(TAG, "baseRect == null，无法生成OmcBaseElement");
                return false;
            } else {
                LauncherLog.eLog(TAG, "宽或者是高错误，无法生成OmcBaseElement" + rect.getHeight() + " " + rect.getWidth() + " id = " + element.getId());
                return false;
            }
        } else {
            if (context == null) {
                LauncherLog.eLog(TAG, "context = null，无法生成OmcBaseElement");
            } else {
                LauncherLog.eLog(TAG, "element = null，无法生成OmcBaseElement");
            }
            return false;
        }
    }

    /**
     * 通过解析来的element动态的生成OmcBaseElement
     *
     * @param context 上下文
     * @param element 解析来的Element数据
     * @return 返回了具有动态生成的资源的OmcBaseElement
     */

    public static OmcBaseElement getOmcBaseElement(Context context, Element element) {

        // Mode 0 is the default passed down to ResourceParser; there, only mode 2 changes which
        // image view constructor is used.
        return getOmcBaseElement(context, element, 0);

    }


    /**
     * 通过解析来的element动态的生成OmcBaseElement
     *
     * @param context 上下文
     * @param element 解析来的Element数据
     * @param mode    传递给资源解析的模式
     * @return 返回了具有动态生成的资源的OmcBaseElement
     */

    public static OmcBaseElement getOmcBaseElement(Context context, Element element, int mode) {

        // Null goes back to callers such as PanelParser and HomePanelParser, which skip the
        // element.
        if (!checkElementValid(context, element)) {
            return null;
        }

        OmcBaseElement item = null;


        String tag = element.getTag();
        // The tag must be non-null, since switching on a null String throws NullPointerException.
        // Each named case casts to its bean class, so a tag that does not match the object's real
        // class throws ClassCastException.
        switch (tag) {
            // Although written first, default only takes tags matching no case. A "member" specify
            // tag returns here directly, so member elements never reach addChildViewToElement.
            default:

                if ("member".equals(element.getSpecifyTag())) {

                    OmcMemberElement memberItem = new OmcMemberElement(context, element);

                    return addMemberViewToElement(context, element, memberItem, mode);

                } else {
                    item = new OmcBaseElement(context, element);
                }

                break;

            case "ColumnElement":

                item = new OmcColumnElement(context, (ColumnElement) element);

                break;

            case "TVElement":
                item = new OmcTVElement(context, (TVElement) element);

                break;

            case "MultiStateElement":
                item = new OmcMultiStateElement(context, (MultiStateElement) element);

                break;

            case "MarqueeElement":

                MarqueeElement marqueeElement = (MarqueeElement) element;

                // Without scroll data no marquee is built and item stays null, so this element
                // yields null.
                if (marqueeElement.getScrollRes() == null) {
                    LauncherLog.log(Log.WARN, TAG, "OmcMarqueeElement 参数 element.getScrollRes = null，生成跑马灯控件失败");
                } else {
                    item = new OmcMarqueeElement(context, marqueeElement);
                }
                break;
            case "PopElement":

                item = new OmcPopElement(context, (PopElement) element);

                break;
            case "SmartAppElement":

                item = new OmcSmartAppElement(context, (SmartAppElement) element);

                break;
        }

        // 跑马灯控件生成失败时不再添加资源
        if (item == null) {
            return item;
        }

        // On the normal path the freshly built view receives a child view for each resource.
        return addChildViewToElement(context, element, item, mode);

    }

}
