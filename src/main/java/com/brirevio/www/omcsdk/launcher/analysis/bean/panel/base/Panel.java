/*
 * Builds a tree of launcher panels from nested maps and checks that the parsed values are legal.
 * parse reads a panel's own fields, then turns each map in "panelList" and "elementList" into a
 * child Panel or Element through a tag-based selector. The default panel selector passes itself
 * and the element selector down, so every nested panel is built by the same pair of selectors.
 * checkLegal logs every problem it finds, but returns false only for a missing id, a missing or
 * illegal rect, or an illegal errorConfig.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.ErrorConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.BaseElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.ColumnElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.MarqueeElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.MultiStateElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.PopElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.SmartAppElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.TVElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ColumnPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ListPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.analysis.selector.ElementByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.selector.PanelByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Panel 判断是否合法
 */
public class Panel implements OMCStbJsonParseBase, OMCJsonCheck {

    private static final String TAG = "Panel";
    /**
     * Default panel factory: chooses the Panel subclass from the map's "tag" string and hands the
     * map and the new object to OmcMapUtils.parseMap; the same selectors it receives are given to
     * the child, so nesting keeps them.
     */
    private static final PanelByTagSelector DEF_PANEL_TAG_SELECTOR = new PanelByTagSelector() {

        @Override
        public Panel getPanelByTag(Map map, PanelByTagSelector panelSelector, ElementByTagSelector elementSelector) {
            // An empty or absent map yields null, and parsePanelList skips null results.
            if (OmcMapUtils.length(map) == 0) {
                return null;
            }
            String tag = OmcMapUtils.optString(map, "tag");

            Panel panel = null;
            // Tags match exactly and case-sensitively; for any tag outside these four, panel stays
            // null and null is returned after the parseMap call.
            if ("ColumnPanel".equals(tag)) {
                panel = new ColumnPanel(panelSelector, elementSelector);
            } else if ("ScrollPanel".equals(tag)) {
                panel = new ScrollPanel(panelSelector, elementSelector);
            } else if ("ListPanel".equals(tag)) {
                panel = new ListPanel(panelSelector, elementSelector);
            } else if ("DynamicPanel".equals(tag)) {
                panel = new DynamicPanel(panelSelector, elementSelector);
            }
            OmcMapUtils.parseMap(map, panel);


            return panel;
        }
    };
    /**
     * Default element factory; unlike the panel factory it never returns null for a non-empty map,
     * because any tag it does not list falls through to BaseElement.
     */
    private static final ElementByTagSelector DEF_ELEMENT_TAG_SELECTOR = new ElementByTagSelector() {
        @Override
        public Element getElementByTag(Map map) {
            if (OmcMapUtils.length(map) == 0) {
                return null;
            }
            String tag = OmcMapUtils.optString(map, "tag");
            Element element = null;
            if ("ColumnElement".equals(tag)) {
                element = new ColumnElement();
            } else if ("TVElement".equals(tag)) {
                element = new TVElement();
            } else if ("MultiStateElement".equals(tag)) {
                element = new MultiStateElement();
            } else if ("MarqueeElement".equals(tag)) {
                element = new MarqueeElement();
            } else if ("PopElement".equals(tag)) {
                element = new PopElement();
            } else if ("SmartAppElement".equals(tag)) {
                element = new SmartAppElement();
            } else {
                // Fallback for a missing or unlisted tag, so a typo in "tag" gives a plain
                // BaseElement instead of dropping the element.
                element = new BaseElement();
            }

            OmcMapUtils.parseMap(map, element);
            return element;
        }
    };
    /**
     * Both lists stay null until parse runs on a non-empty map; after that they are never null,
     * only empty.
     */
    private List<Element> elementList;
    private List<Panel> panelList;
    private String bgColor;
    /**
     * Java's default of 0.0 applies until parse or setAlpha sets it.
     */
    private double alpha;
    private ImageRes bgOffsetRes;
    private ErrorConfig errorConfig;
    private FocusConfig focusConfig;
    private ImageRes bgRes;
    private BaseRect rect;
    private String tag;
    private String id;
    /**
     * Either selector may be null; the getters for child panels and elements fill in the defaults
     * lazily on first use.
     */
    private PanelByTagSelector panelSelector;
    private ElementByTagSelector elementSelector;

    /**
     * Only the panel selector gets a default here; the element selector stays null until
     * getElementByTag replaces it.
     */
    public Panel() {
        this(DEF_PANEL_TAG_SELECTOR);
    }

    public Panel(PanelByTagSelector selector) {
        this(selector, null);
    }

    public Panel(ElementByTagSelector selector) {
        this(null, selector);
    }

    /**
     * Stores both selectors as given, including null, so a subclass can pass its own factories
     * down the tree.
     */
    public Panel(PanelByTagSelector panelSelector, ElementByTagSelector elementSelector) {
        setSelector(panelSelector, elementSelector);
    }

    /**
     * 解析元素列表
     *
     * @param map 源数据
     */
    private void parseElementList(Map map) {
        // An element map that is empty or not a map is skipped, so the list can be shorter than
        // the source list.
        List elementMapList = OmcMapUtils.optList(map, "elementList");
        if (OmcMapUtils.length(elementMapList) > 0) {
            this.elementList = new ArrayList<Element>(OmcMapUtils.length(elementMapList));
            for (int i = 0; i < elementMapList.size(); i++) {
                Map elementMap = OmcMapUtils.optMap(elementMapList, i);
                if (OmcMapUtils.length(elementMap) > 0) {
                    // The result is added without a null check, so a custom selector that returns
                    // null leaves a null entry in the list.
                    Element element = this.getElementByTag(elementMap);
                    this.elementList.add(element);
                }
            }
        } else {
            this.elementList = new ArrayList<>();
        }
    }

    /**
     * Fills panelList from "panelList". For example, three entries where one is empty and one has
     * an unknown tag give a list of one panel under the default selector.
     */
    private void parsePanelList(Map map) {
        List panelMapList = OmcMapUtils.optList(map, "panelList");
        if (OmcMapUtils.length(panelMapList) > 0) {
            this.panelList = new ArrayList<>(OmcMapUtils.length(panelMapList));
            for (int i = 0; i < panelMapList.size(); i++) {
                Map panelMap = OmcMapUtils.optMap(panelMapList, i);
                if (OmcMapUtils.length(panelMap) > 0) {
                    Panel panel = this.getPanelByTag(panelMap);
                    // Null means the selector did not recognise the tag; such entries are left
                    // out, not kept as placeholders.
                    if (panel != null) {
                        this.panelList.add(panel);
                    }
                }
            }
        } else {
            this.panelList = new ArrayList<>();
        }
    }

    /**
     * Plain assignment with no defaulting; nulls are resolved later by the two getByTag methods.
     */
    private void setSelector(PanelByTagSelector panelSelector, ElementByTagSelector elementSelector) {
        this.panelSelector = panelSelector;
        this.elementSelector = elementSelector;
    }

    /**
     * Runs the checks in a fixed order and logs at three levels. Error-level findings for id and
     * rect set the result to false; errorConfig fails the result only through its own checkLegal.
     * Exception- and info-level findings are reported only.
     */
    @Override
    public boolean checkLegal(LauncherParentParam... parent) {
        boolean isLegal = true;
        // The log context is built from the parent chain plus this panel's tag and id, so nested
        // child checks can be traced back to this panel.
        LauncherCheckInfo checkInfo = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(parent), TAG, this.getTag(), this.getId());
        LauncherCheckLog.checkInfoLog(checkInfo.strLog("面板tag =  " + tag + " 当前面板 id = " + id, "如果tag没有值，应该是HomePanl,其他的按照协议生成"));
        // id
        if (TextUtils.isEmpty(id)) {
            isLegal = false;
            LauncherCheckLog.checkErrorLog(checkInfo.strLog("id = null", "id必须有，全局唯一"));
        }
        // bgColor
        if (!StringUtil.parseColor(bgColor)) {
            // A bad colour is only logged; the panel still counts as legal.
            LauncherCheckLog.checkExceptionLog(checkInfo.strLog("bgColor 错误，导致panel无法设置背景,错误值bgColor =" + bgColor, "bgColor值格式应该为 #000000 or #00000000"));
        }

        // alpha
        if (!StringUtil.parseAlpha(alpha)) {
            LauncherCheckLog.checkExceptionLog(checkInfo.strLog("alpha 透明度有问题，不能设置, 错误值alpha = " + alpha, "alpha值0 ~ 1, 0为全透明, 1为完全不透明"));
        }

        // rect
        if (rect == null) {
            isLegal = false;
            LauncherCheckLog.checkErrorLog(checkInfo.strLog("rect == null, 导致面板无法显示", "面板的rect值绝对不能为空，为空会导致面板无法显示"));
        } else if (!rect.checkLegal(checkInfo)) {
            // The rect's own checkLegal decides the outcome and does its own logging, so nothing
            // more is logged here.
            isLegal = false;
        }

        // bgRes
        if (bgRes == null) {
            LauncherCheckLog.checkExceptionLog(checkInfo.strLog("bgRes = null,不能设置背景图片", "如果需要设置背景图片，就不能为null"));
        } else {
            // The result is ignored: an illegal background image does not make the panel illegal.
            bgRes.checkLegal(checkInfo);
        }

        // bgOffsetRes
        if (bgOffsetRes == null) {
            LauncherCheckLog.checkInfoLog(checkInfo.strLog("bgOffsetRes = null", "少数 dvb的时候不能为空，参考文档"));
        } else {
            // Also checked only for logging; its result does not change isLegal.
            bgOffsetRes.checkLegal(checkInfo);
        }

        // focusConfig
        if (focusConfig == null) {
            // A missing focusConfig is logged at info level and does not fail the panel.
            LauncherCheckLog.checkInfoLog(checkInfo.strLog("focusConfig = null,无法显示焦点框", "必须有，否则没有焦点框"));
        } else {
            focusConfig.checkLegal(checkInfo);
        }

        // errorConfig
        if (errorConfig == null) {
            // A missing errorConfig is only logged; only a present but illegal one fails the
            // check.
            LauncherCheckLog.checkExceptionLog(checkInfo.strLog("errorConfig = null,panel异常无处理逻辑", "如果需要处理异常，必须有"));
        } else if (!errorConfig.checkLegal(checkInfo)) {
            isLegal = false;
        }
        // True unless the id, rect or errorConfig checks above failed.
        return isLegal;
    }

    public double getAlpha() {
        return alpha;
    }

    public String getBgColor() {
        return StringUtil.returnString(bgColor);
    }

    public ImageRes getBgOffsetRes() {
        return bgOffsetRes;
    }

    public ImageRes getBgRes() {
        return bgRes;
    }

    /**
     * Falls back to the default element selector and keeps it in the field, so later calls and
     * child panels built afterwards reuse it.
     */
    public Element getElementByTag(Map map) {
        if (this.elementSelector == null) {
            this.elementSelector = DEF_ELEMENT_TAG_SELECTOR;
        }
        return elementSelector.getElementByTag(map);
    }

    public List<Element> getElementList() {
        return this.elementList;
    }

    public ErrorConfig getErrorConfig() {
        return errorConfig;
    }

    public FocusConfig getFocusConfig() {
        return focusConfig;
    }


    public String getId() {
        return StringUtil.returnString(id);
    }


    /**
     * Passes this.elementSelector as it stands, possibly null, in which case each child falls back
     * to the default on its own.
     */
    public Panel getPanelByTag(Map map) {
        if (this.panelSelector == null) {
            this.panelSelector = DEF_PANEL_TAG_SELECTOR;
        }
        return panelSelector.getPanelByTag(map, this.panelSelector, this.elementSelector);
    }


    public List<Panel> getPanelList() {
        return panelList;
    }


    public BaseRect getRect() {
        return rect;
    }

    public String getTag() {
        return StringUtil.returnString(tag);
    }


    /**
     * Does nothing for a null or empty map, which leaves every field, including the null lists, as
     * it was.
     */
    @Override
    public void parse(Map map) {
        if (OmcMapUtils.length(map) > 0) {
            this.tag = OmcMapUtils.optString(map, "tag");
            this.id = OmcMapUtils.optString(map, "id");
            // Child panels are parsed before elements and before this panel's own rect and
            // resources, so the children exist before the remaining fields are read.
            this.parsePanelList(map);
            this.parseElementList(map);
            Map rectMap = OmcMapUtils.optMap(map, "rect");
            // Each nested object is created only when its sub-map is non-empty; otherwise the
            // field keeps its previous value and is not reset to null.
            if (OmcMapUtils.length(rectMap) > 0) {
                this.rect = new BaseRect();
                OmcMapUtils.parseMap(rectMap, this.rect);
            }
            // Read even when missing; checkLegal then reports the bad colour instead of parse
            // rejecting it.
            this.bgColor = OmcMapUtils.optString(map, "bgColor");
            // Whatever optDouble gives for a missing key is stored; range is checked only in
            // checkLegal.
            this.alpha = OmcMapUtils.optDouble(map, "alpha");
            Map bgResMap = OmcMapUtils.optMap(map, "bgRes");
            if (OmcMapUtils.length(bgResMap) > 0) {
                this.bgRes = new ImageRes();
                OmcMapUtils.parseMap(bgResMap, this.bgRes);
            }
            Map focusConfigMap = OmcMapUtils.optMap(map, "focusConfig");
            if (OmcMapUtils.length(focusConfigMap) > 0) {
                this.focusConfig = new FocusConfig();
                OmcMapUtils.parseMap(focusConfigMap, this.focusConfig);
            }
            Map errorConfigMap = OmcMapUtils.optMap(map, "errorConfig");
            if (OmcMapUtils.length(errorConfigMap) > 0) {
                this.errorConfig = new ErrorConfig();
                OmcMapUtils.parseMap(errorConfigMap, this.errorConfig);
            }
            Map bgOffsetResMap = OmcMapUtils.optMap(map, "bgOffsetRes");
            if (OmcMapUtils.length(bgOffsetResMap) > 0) {
                this.bgOffsetRes = new ImageRes();
                OmcMapUtils.parseMap(bgOffsetResMap, this.bgOffsetRes);
            }
        }
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }


    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }


    public void setBgOffsetRes(ImageRes bgOffsetRes) {
        this.bgOffsetRes = bgOffsetRes;
    }


    public void setBgRes(ImageRes bgRes) {
        this.bgRes = bgRes;
    }


    /**
     * Replaces the list reference directly; getElementList returns that same list object.
     */
    public void setElementList(List<Element> elementList) {
        this.elementList = elementList;
    }


    public void setErrorConfig(ErrorConfig errorConfig) {
        this.errorConfig = errorConfig;
    }

    public void setFocusConfig(FocusConfig focusConfig) {
        this.focusConfig = focusConfig;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Replaces the child list directly; nothing checks it against the selectors.
     */
    public void setPanelList(List<Panel> panelList) {
        this.panelList = panelList;
    }

    public void setRect(BaseRect rect) {
        this.rect = rect;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
