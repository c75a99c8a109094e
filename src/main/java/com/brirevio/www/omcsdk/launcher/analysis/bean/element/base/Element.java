/*
 * Element holds one launcher component: its layout, colour, focus behaviour, jump targets and text
 * or image resources. parse fills it from a parsed JSON map, reading flat values directly and
 * handing nested maps to BaseRect, AndroidLink, ImageRes and TextRes through OmcMapUtils.parseMap.
 * Each nested object is created only when its map is non-empty. checkLegal builds one log context
 * from the parent param, TAG, tag and id, then passes it down so nested findings are logged under
 * this component. It folds their results into its own. Call parse first; on a fresh instance rect
 * is null and the check fails.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element.base;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AndroidLink;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.TextRes;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.analysis.selector.ElementByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Element implements OMCStbJsonParseBase, OMCJsonCheck {

    private static final String TAG = "Element";

    /**
     * id and tag, the latter read through getTag, label this element in every check log line
     * written by checkLegal.
     */
    private String id;
    private String tag;
    /**
     * 指定Tag
     */
    private String specifyTag;
    private BaseRect rect;
    /**
     * 背景色
     */
    private String bgColor;
    /**
     * 透明度
     */
    private double alpha;
    /**
     * 放大倍率  等于1表示本身的大小
     */
    private double focusScale;
    /**
     * 是否可以聚焦
     */
    private boolean isFocusAble;
    private AndroidLink link;
    private AndroidLink noExistLink;
    /**
     * 资源
     */
    List<BaseRes> resList;
    /**
     * Raw launcherType string from JSON; getLaunchType returns it as stored and isTencent derives
     * its flag from it.
     */
    private String launcherType;
    private AndroidLink launchLink;

    public Element() {}

    public Element(ElementByTagSelector selector) {}

    @Override
    public boolean checkLegal(LauncherParentParam... params) {
        boolean check = true;
        // Every message below is written against this context. The same object is handed to rect,
        // the links and the resources, so their messages are tied to this element.
        LauncherCheckInfo checkLog = LauncherCheckFactory.getLauncherCheckLog( LauncherCheckFactory.getLauncherParentParam(params), TAG, getTag(), id);
        // Raw visual field values are attached to the colour, alpha and focus messages, so each
        // log line shows the whole configuration rather than only the failing field.
        Map<String, String> map = new HashMap<>( 6 );
        map.put( "tag", tag );
        map.put( "specifyTag", specifyTag );
        map.put( "bgColor", bgColor );
        map.put( "alpha", "" + alpha );
        map.put( "focusScale", String.valueOf( focusScale ) );
        map.put( "isFocusAble", String.valueOf( isFocusAble ) );
        // Colour and alpha problems are logged at exception level but leave check untouched, so on
        // their own they never make the element illegal.
        if (!StringUtil.parseColor( bgColor )) {
            LauncherCheckLog.checkExceptionLog( checkLog.strLog( "bgColor 背景色有问题", "#000000 或 #00000000", map ) );
        }
        if (!StringUtil.parseAlpha( alpha )) {
            LauncherCheckLog.checkExceptionLog( checkLog.strLog( "alpha 透明度有问题", "0 ~ 1,0为全透明", map ) );
        }
        // Focus findings are informational only. Worked cases: focusScale 1.15 logs nothing, 0.9
        // logs the below-1 hint, 2.5 logs the too-large hint, and 2.0 already counts as too large
        // because the test is >=.
        if (!isFocusAble) {
            LauncherCheckLog.checkInfoLog( checkLog.strLog( "该组件不能聚焦", "如果需要聚焦，应该设置为 true", map ) );
        } else {


            if (focusScale < 1.0) {
                LauncherCheckLog.checkInfoLog( checkLog.strLog( "focusScale < 1", "因为该组件是可以聚焦的，必选大于1，1 表示本身的大小，放大就是(focusScale - 本身)；如果< 1,取默认值，focusScale默认值为1.15", map ) );
            } else if (focusScale >= 2.0) {
                LauncherCheckLog.checkInfoLog( checkLog.strLog( "focusScale 数值>= 2 ，数值太太大，效果不好，一般不放大超过一倍", "默认为1.15，作为参考", map ) );
            }

        }
        // A missing rect, or one whose width or height is not positive, is the only local finding
        // that sets check to false.
        if (rect == null) {
            check = false;
            LauncherCheckLog.checkErrorLog( checkLog.strLog( "rect = null,导致组件无法显示", "必须有值" ) );
        } else if (!rect.checkLegal( checkLog )) {
            check = false;
        }
        // Links are checked only when present. AndroidLink.checkLegal returns true on every path,
        // so these blocks add log entries without changing check.
        if (link != null) {
            if (!link.checkLegal( checkLog )) {
                check = false;
            }
        }
        if (noExistLink != null) {
            if (!noExistLink.checkLegal( checkLog )) {
                check = false;
            }
        }
        // Null resources are skipped, and any resource failing its own check fails the whole
        // element. An absent or empty list is only logged as information.
        if (resList != null && resList.size() > 0) {
            for (BaseRes res : resList) {
                if (res == null) continue;
                if (!res.checkLegal( checkLog )) {
                    check = false;
                }
            }
        } else {
            LauncherCheckLog.checkInfoLog( checkLog.strLog( "  组件没有文本或图片资源", "需要资源请赋值" ) );
        }
        return check;
    }

    public double getAlpha() {
        return alpha;
    }

    public String getBgColor() {
        return StringUtil.returnString( bgColor );
    }

    public double getFocusScale() {
        return focusScale;
    }

    public String getId() {
        return StringUtil.returnString( id );
    }

    public AndroidLink getLaunchLink() {
        return launchLink;
    }

    public String getLaunchType() {
        return launcherType;
    }

    public AndroidLink getLink() {
        return link;
    }

    public AndroidLink getNoExistLink() {
        return noExistLink;
    }

    public BaseRect getRect() {
        return rect;
    }

    public List<BaseRes> getResList() {
        return resList;
    }

    public String getSpecifyTag() {
        return StringUtil.returnString( specifyTag );
    }

    public String getTag() {
        return StringUtil.returnString( tag );
    }

    public boolean isFocusAble() {
        return isFocusAble;
    }

    /**
     * True only when launcherType is present and is not "0"; both null and "0" give false.
     * "0".equals(null) returns false, so evaluating both sides with | needs no separate null
     * guard.
     */
    public boolean isTencent() {
        return !("0".equals( launcherType ) | launcherType == null);
    }

    @Override
    public void parse(Map map) {
        // An empty map returns at once and leaves every field as it was.
        if (OmcMapUtils.length( map ) <= 0) return;
        id = OmcMapUtils.optString( map, "id" );
        tag = OmcMapUtils.optString( map, "tag" );
        specifyTag = OmcMapUtils.optString( map, "specifyTag" );

        // rect is built only from a non-empty map, so a missing or empty rect key keeps it null,
        // and checkLegal then reports an error.
        Map rectMap = OmcMapUtils.optMap( map, "rect" );
        if (OmcMapUtils.length( rectMap ) > 0) {
            rect = new BaseRect();
            OmcMapUtils.parseMap( rectMap, rect );
        }

        bgColor = OmcMapUtils.optString( map, "bgColor" );
        // alpha defaults to 1 when the key is absent; focusScale and isFocusAble take whatever
        // default the helper's two-argument overloads give.
        alpha = OmcMapUtils.optDouble( map, "alpha", 1 );
        focusScale = OmcMapUtils.optDouble( map, "focusScale" );
        isFocusAble = OmcMapUtils.optBoolean( map, "isFocusAble" );

        Map linkMap = OmcMapUtils.optMap( map, "link" );
        if (OmcMapUtils.length( linkMap ) > 0) {
            link = new AndroidLink();
            OmcMapUtils.parseMap( linkMap, link );
        }

        Map noExistLinkMap = OmcMapUtils.optMap( map, "noExistLink" );
        if (OmcMapUtils.length( noExistLinkMap ) > 0) {
            noExistLink = new AndroidLink();
            OmcMapUtils.parseMap( noExistLinkMap, noExistLink );
        }

        // The list is sized to the raw entry count. Empty maps and entries whose tag is neither
        // ImageRes nor TextRes are dropped, so resList can end up shorter than the source, or
        // empty but non-null.
        List resMapList = OmcMapUtils.optList( map, "resList" );
        int res_length = OmcMapUtils.length( resMapList );
        if (res_length > 0) {
            resList = new ArrayList( res_length );
            for (int i = 0; i < resMapList.size(); i++) {
                Map resMap = OmcMapUtils.optMap( resMapList, i );
                if (OmcMapUtils.length( resMap ) == 0) continue;
                String res_tag = OmcMapUtils.optString( resMap, "tag" );
                // The resource class is chosen by an exact, case-sensitive match on the tag string
                // inside each entry.
                if ("ImageRes".equals( res_tag )) {
                    ImageRes imageRes = new ImageRes();
                    OmcMapUtils.parseMap( resMap, imageRes );
                    resList.add( imageRes );
                } else if ("TextRes".equals( res_tag )) {
                    TextRes textRes = new TextRes();
                    OmcMapUtils.parseMap( resMap, textRes );
                    resList.add( textRes );
                }
            }
        }
        launcherType = OmcMapUtils.optString( map, "launcherType" );
        // launchLink follows the same rule as link: it is built only from a non-empty map and
        // otherwise left as it was.
        Map launchLinkMap = OmcMapUtils.optMap( map, "launchLink" );
        if (OmcMapUtils.length( launchLinkMap ) > 0) {
            launchLink = new AndroidLink();
            OmcMapUtils.parseMap( launchLinkMap, launchLink );
        }
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setFocusAble(boolean focusAble) {
        isFocusAble = focusAble;
    }

    public void setFocusScale(double focusScale) {
        this.focusScale = focusScale;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLaunchLink(AndroidLink launchLink) {
        this.launchLink = launchLink;
    }

    public void setLaunchType(String launchType) {
        this.launcherType = launchType;
    }

    public void setLink(AndroidLink link) {
        this.link = link;
    }

    public void setNoExistLink(AndroidLink noExistLink) {
        this.noExistLink = noExistLink;
    }

    public void setRect(BaseRect rect) {
        this.rect = rect;
    }

    public void setResList(List<BaseRes> resList) {
        this.resList = resList;
    }

    public void setSpecifyTag(String specifyTag) {
        this.specifyTag = specifyTag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the getter results, so unset strings appear as null.
        return "Element{" +
                "id='" + id + '\'' +
                ", tag='" + tag + '\'' +
                ", specifyTag='" + specifyTag + '\'' +
                ", rect=" + rect +
                ", bgColor='" + bgColor + '\'' +
                ", alpha=" + alpha +
                ", focusScale=" + focusScale +
                ", isFocusAble=" + isFocusAble +
                ", link=" + link +
                ", noExistLink=" + noExistLink +
                ", resList=" + resList +
                ", launcherType='" + launcherType + '\'' +
                ", launchLink=" + launchLink +
                '}';
    }

}
