/*
 * Groups the map keys that the element parsers read, as string constants inside nested interfaces.
 * It holds general element keys, then keys for tab panel, TV, multi-state, marquee, pop-up and
 * smart-app elements, plus the two TV play type values. Interface fields are implicitly public
 * static final, so callers reference them as ElementConstant.Group.KEY, as ColumnElement and
 * MarqueeElement do through their imports. Each string value must match the key in the
 * configuration data exactly, because renaming one changes which map entry a parser reads.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element;

/**
 * 各类Element的参数常量
 */
public class ElementConstant {

    /**
     * 通用参数key
     */
    public interface ElementParamConstant {

        /**
         * 	启动链接列表
         */
        String LAUNCH_LINK = "launchLink";

        /**
         * 启动链接类型
         */
        String LAUNCH_TYPE = "launcherType";
        /**
         * id
         */
        String ID = "id";

        /**
         * 标签
         */
        String TAG = "tag";


        /**
         * 需要更新绑定数据,值是specifyTag定义的值
         */
        String SPECIFY_TAG = "specifyTag";


        /**
         * 是否可获得焦点
         */
        String IS_FOCUS_ABLE = "isFocusAble";


        /**
         * 组件链接链接KEY
         */
        String LINK = "link";

        /**
         * 所指向组件不存在的链接
         */
        String NO_EXIST_LINK = "noExistLink";

        /**
         * 显示区域
         */
        String RECT = "rect";

        /**
         * 组件的背景颜色
         */
        String BG_COLOR = "bgColor";

        /**
         * 组件透明度
         */
        String ALPHA = "alpha";

        /**
         * 原始资源管理存储key
         */
        String RES_LIST = "resList";


        /**
         * 焦点缩放比例
         */
        String FOCUS_SCALE = "focusScale";
    }

    /**
     * 标签面板参数key
     */
    public interface ColumnElementParamConstant {

        /**
         * 所指向的用户标签面板id,关联的视窗的id
         *
         */
        String RELY_ID = "relyId";

        /**
         * 我的面板菜单图标，供首页读取显示
         */

        String HOME_BGRES = "homeBgRes";
    }

    /**
     * TV组件需要使用的参数key
     */
    public interface TVElementParamConstant {

     /**
      * Keys for a TV element's source address, play type and play settings.
      */
     String URL = "url";

     String PLAY_TYPE = "playType";

     String PLAY_CONFIG = "playConfig";

        /**
         * TV类资源播放的区域大小
         */
     String TV_RECT = "tvRect";

    }

    /**
     * The two play type values, held as plain strings rather than an enum.
     */
    public interface TVElementPlayType {

     String LIVE = "live";

     String VOD = "vod";


    }

    /**
     * 多状态组件需要使用的参数key
     */
    public interface MultiStateElementParamConstant {

        /**
         * 动画状态标签key
         */
      String MULTI_TAG = "multiTag";

        /**
         * 状态列表key
         */
      String STATE_LIST = "stateList";

        /**
         * 默认状态标签
         */
      String DEFAULT_STATE_TAG = "defaultStateTag";
    }

    /**
     * 跑马灯需要使用的参数key
     */
    public interface MarqueeElementParamConstant {

        /**
         * 滚动内容
         */
        String SCROLL_RES = "scrollRes";
        /**
         * 滚动次数
         */
        String SCROLL_TIMES = "scrollTimes";

        /**
         * 滚动速度
         */
        String SPEED = "speed";

        /**
         * 滚动结束后动作
         */
        String END_ACTION = "endAction";
    }

    /**
     * Key under which a pop-up element stores the id of the element it shows.
     */
    public interface PopElementParamConstant {
        /**
         * 弹窗的ID
         */
        String KEY_POPED_ELEMENT = "popedElement";
    }

    /**
     * Keys for a smart-app element: its progress bar, download address, and the APK's MD5 code and
     * version code.
     */
    public interface SmartAppElementParamConstant {
        /**
         * 智能应用的进度条key
         */
         String KEY_PROGRESS_BAR = "progressBar";

        /**
         * 智能应用的下载地址key
         */
       String KEY_DOWN_LOAD_URL = "downLoadUrl";

        /**
         * 智能应用apk的md5码
         */
        String KEY_MD5_CODE = "md5Code";
        /**
         * 智能应用apk的版本号
         */
        String KEY_VERSION_CODE = "versionCode";
    }

}
