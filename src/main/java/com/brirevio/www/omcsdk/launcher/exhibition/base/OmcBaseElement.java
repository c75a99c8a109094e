/*
 * Frame layout that renders one parsed Element and lets that element's data drive it. The
 * constructor copies the element's rect, background colour, alpha and focusability onto the view,
 * and the getters return the element's id, links, tag and focus scale, with defaults when there is
 * no element. Child views are registered by tag through addToMap into a weather map or a date map,
 * and each registration sets a bit in mStateFlags. onUpdateWeather and onTimeChanged later walk
 * those maps and post text or image updates to the UI thread. Display-state and drawable calls are
 * passed on to the children, and layer images are tracked in their own list.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AndroidLink;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.DateParserUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcTextView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IChangeResource;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IDisplayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewDataChanged;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewRes;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewResResourceChange;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherLogFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Element 标签类
 */
public class OmcBaseElement extends FrameLayout implements IViewDataChanged, IViewState,
        IDisplayStatus, IViewRes {
    public static final String TAG = "OmcBaseElement";
    private final Element mElement;
    /**
     * Static switch shared by every instance; when it is false the warning-level diagnostics are
     * skipped.
     */
    public static boolean debug;
    /**
     * Layer images in the order they were added; this stays null until the first addLayerView
     * call.
     */
    private List<OmcImageView> mLayerList;
    /**
     * Lower bound for the focus scale; a smaller configured value falls back to it.
     */
    private final float DEFAULT_FOCUS_SCALE = 1f;

    /**
     * Bit in mLayerState that is set once any layer view has been added; nothing here clears it.
     */
    private static final int HAS_LAYER = 1;
    /**
     * Union of state bits: WEATHER and TIME come from addToMap, plus whatever bits the children
     * added through addStateViewToElement report.
     */
    protected int mStateFlags;
    protected int mLayerState = 0;

    /**
     * Time views mapped to their time tag; the map is keyed by view, so registering a view again
     * replaces its tag.
     */
    Map<View, String> mDateMap;
    /**
     * Weather views mapped to their weather tag, filled and keyed the same way as mDateMap.
     */
    Map<View, String> mLauncherWeatherMap;


    /**
     * 无属性构造器
     */
    public OmcBaseElement(Context context) {
        // With no element, every getter falls back: alpha 1, empty id and specify tag, tag "null",
        // no links, not focusable and focus scale 1.
        super(context);
        this.mElement = null;
        mLayerState = 0;
    }


    public OmcBaseElement(Context context, Element element) {
        super(context);
        // mElement is final, so the element given here stays with this view for its whole life.
        this.mElement = element;
        mLayerState = 0;
        init(element);
        // Asks ViewUtils to turn off child clipping for this element.
        ViewUtils.setClipChildren(OmcBaseElement.this, false);
    }

    private void init(Element element) {
        // A null element leaves layout, background, alpha and focus at the FrameLayout defaults.
        if (element != null) {
            BaseRect rect = element.getRect();
            if (rect != null) {
                ViewUtils.setRect(rect, OmcBaseElement.this);
            }
            String color = element.getBgColor();
            ViewUtils.setBackgroundColor(color, OmcBaseElement.this);
            double alpha = element.getAlpha();
            // An alpha that ViewUtils rejects leaves the view's alpha unchanged, and it is logged
            // only when debug is on.
            if (ViewUtils.isCorrectAlpha(alpha)) {
                setAlpha((float) alpha);
            } else {
                if (debug) {
                    LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                    builder.setLevel(5)
                            .setMsg("alpha error element.getAlpha() = " + alpha).build(OmcBaseElement.this);
                    LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
                }
            }
            // Focusable elements also take focus in touch mode; the else branch clears only plain
            // focusability.
            if (this.isFocusAble()) {
                this.setFocusable(true);
                this.setFocusableInTouchMode(true);
            } else {
                this.setFocusable(false);
            }
        }
    }

    @Override
    public void addDrawable() {
        // Only direct children that implement IViewRes receive the call; other children are
        // skipped.
        int count = this.getChildCount();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            View v = this.getChildAt(i);
            if (v != null && v instanceof IViewRes) {
                IViewRes iViewRes = (IViewRes) v;
                iViewRes.addDrawable();
            }
        }
    }

    public void addLayerView(OmcImageView layerView) {
        // A null layer is ignored; any other layer becomes a child and is recorded, which sets
        // HAS_LAYER.
        if (layerView != null) {
            addView(layerView);
            addLayerList(layerView);
        }
    }

    /**
     * 初始化元素层级
     */
    private void addLayerList(OmcImageView layerView) {
        // The flag is set before the list is created, so hasLayer turns true on the first add.
        mLayerState |= HAS_LAYER;
        initLayerList();
        mLayerList.add(layerView);
    }

    /**
     * 元素层级
     */
    private void initLayerList() {
        if (this.mLayerList == null) {
            this.mLayerList = new ArrayList<>(3);
        }
    }

    /**
     * 添加view获取它本身的状态
     */
    public void addStateViewToElement(View child) {
        // The child is always added, but only IViewState children add bits; they are ORed in, so
        // earlier flags stay set.
        addView(child);
        if (child instanceof IViewState) {
            mStateFlags |= ((IViewState) child).getViewContainState();
        }
    }

    /**
     * 添加对应tag的View
     */
    public void addToMap(String specifyTag, View v) {
        // Registers v for later updates without adding it as a child, and tags that are neither
        // weather nor date are dropped. Example: "weather_wind" sets WEATHER and maps v to that
        // tag, while "foo" changes nothing.
        if (v != null) {
            if (isWeather(specifyTag)) {
                mStateFlags |= WEATHER;
                if (mLauncherWeatherMap == null) {
                    initLauncherWeatherMap();
                }
                mLauncherWeatherMap.put(v, specifyTag);
            } else if (isDate(specifyTag)) {
                mStateFlags |= TIME;
                if (mDateMap == null) {
                    initDateMap();
                }
                mDateMap.put(v, specifyTag);
            }
        }
    }

    /**
     * 根据传入的指定tag，判断是否为Date
     */
    public static boolean isDate(String specifyTag) {
        // Exact, case-sensitive match, so a null tag returns false.
        return "time_week".equals(specifyTag)
                || "time_day".equals(specifyTag)
                || "time_date".equals(specifyTag);
    }

    /**
     * 根据传入的指定tag，判断是否为Weather
     */
    public static boolean isWeather(String specifyTag) {
        // "weather_img" counts as weather too, so image views are registered and refreshed
        // together with the text views.
        return "weather_location".equals(specifyTag)
                || "weather_temperature".equals(specifyTag)
                || "weather_wind".equals(specifyTag)
                || "weather_weather".equals(specifyTag)
                || "weather_img".equals(specifyTag);
    }

    private void initLauncherWeatherMap() {
        if (mLauncherWeatherMap == null) {
            mLauncherWeatherMap = new HashMap<>();
        }
    }

    private void initDateMap() {
        if (mDateMap == null) {
            mDateMap = new HashMap<>();
        }
    }

    /**
     * 清除元素与资源关联数据
     */
    @Override
    public void clearDrawable() {
        int count = this.getChildCount();
        if (count <= 0) {
            return;
        }
        // Same forwarding as addDrawable: only direct IViewRes children are told to release their
        // drawables.
        for (int i = 0; i < count; i++) {
            View v = this.getChildAt(i);
            if (v != null && v instanceof IViewRes) {
                IViewRes iViewRes = (IViewRes) v;
                iViewRes.clearDrawable();
            }
        }
    }

    /**
     * @return View的mAlpha
     */
    @Override
    public float getAlpha() {
        // Reports the configured alpha instead of the value stored on the view. No element, or an
        // alpha that ViewUtils rejects, gives 1.0; a valid 0.5 gives 0.5.
        if (mElement == null) {
            return 1.0f;
        }
        float alpha;
        if (ViewUtils.isCorrectAlpha(mElement.getAlpha())) {
            alpha = (float) mElement.getAlpha();
        } else {
            alpha = 1.0f;
        }
        return alpha;
    }

    /**
     * @return View的Rect
     */
    public BaseRect getBaseRect() {
        if (mElement != null) {
            return mElement.getRect();
        }
        return null;
    }

    /**
     * @return View的element属性类
     */
    public Element getElementAttribute() {
        return mElement;
    }


    /**
     * 获取Element的ID
     */
    public String getElementId() {
        if (mElement == null) {
            return "";
        } else {
            return mElement.getId();
        }
    }

    /**
     * 获取焦点缩放比例
     */
    public float getFocusScale() {
        // Example: a configured 1.2 returns 1.2, while 0.8 or no element returns 1.0.
        if (mElement != null && mElement.getFocusScale() >= DEFAULT_FOCUS_SCALE) {
            return (float) mElement.getFocusScale();
        }
        return DEFAULT_FOCUS_SCALE;
    }

    /**
     * Returns the list itself, and null until a layer has been added.
     */
    public List<OmcImageView> getLayerList() {
        return mLayerList;
    }

    /**
     * @return View的跳转类
     */
    public AndroidLink getLink() {
        return mElement == null ? null : mElement.getLink();
    }

    /**
     * @return View的noExistLink
     */
    public AndroidLink getNoExistLink() {
        return mElement == null ? null : mElement.getNoExistLink();
    }

    /**
     * @return 返回SpecifyTag
     */
    public String getSpecifyTag() {
        return mElement == null ? "" : mElement.getSpecifyTag();
    }

    /**
     * Element view 所持有状态
     */
    @Override
    public int getViewContainState() {
        return this.mStateFlags;
    }

    /**
     * 被选中的状态显示
     */
    @Override
    public void hasChooseDisplay() {
        // Each matching child's update is posted to that child's own queue, so it runs later on
        // the UI thread rather than before this method returns. Children that are neither
        // OmcImageView nor OmcTextView are skipped.
        int count = this.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child != null) {
                if (child instanceof OmcImageView) {
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            ((OmcImageView) child).hasChooseDisplay();
                        }
                    });
                } else if (child instanceof OmcTextView) {
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            ((OmcTextView) child).hasChooseDisplay();
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取焦点状态显示
     */
    @Override
    public void hasFocusDisplay() {
        // Uses the same posting scheme as hasChooseDisplay, passing on the focus state.
        int count = this.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child != null) {
                if (child instanceof OmcImageView) {
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            ((OmcImageView) child).hasFocusDisplay();
                        }
                    });
                } else if (child instanceof OmcTextView) {
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            ((OmcTextView) child).hasFocusDisplay();
                        }
                    });
                }
            }
        }
    }

    public boolean hasLayer() {
        // True once any layer view has been added through addLayerView.
        return (mLayerState & HAS_LAYER) != 0;
    }

    /**
     * 正常显示状态
     */
    @Override
    public void hasNormalDisplay() {
        // Uses the same posting scheme as hasChooseDisplay, passing on the normal state.
        int count = this.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child != null) {
                if (child instanceof OmcImageView) {
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            ((OmcImageView) child).hasNormalDisplay();
                        }
                    });
                } else if (child instanceof OmcTextView) {
                    child.post(new Runnable() {
                        @Override
                        public void run() {
                            ((OmcTextView) child).hasNormalDisplay();
                        }
                    });
                }
            }
        }
    }

    /**
     * 判断是否可获取焦点
     */
    public boolean isFocusAble() {
        return mElement != null && mElement.isFocusAble();
    }

    /**
     * 时间更新
     */
    @Override
    public void onTimeChanged(Integer status) {
        // The status argument is ignored; each call formats the current system time.
        updateDateData(getCurDate());
    }

    /**
     * Element 状态改变
     */

    @Override
    public void onMultiStateChanged(Integer object) {
    }

    /**
     * 天气更新，在主线程更新UI
     */
    @Override
    public void onUpdateWeather(IWeather weather) {
        Context context = getContext();
        updateAllDataOnMainThread(context, weather);
    }

    /**
     * 切换到主线程更新天气数据
     */
    private void updateAllDataOnMainThread(final Context context, final IWeather weather) {
        // A null weather returns before anything is posted, so no view changes.
        if (weather == null) {
            if (debug) {
                LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                builder.setLevel(5)
                        .setMsg("weather = null, 天气无法更新").build(OmcBaseElement.this);
                LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
            }
            return;
        }
        // post moves the update onto the UI thread, where the TextView and image changes are made.
        post(new Runnable() {
            @Override
            public void run() {
                updateAllData(context, weather);
            }
        });
    }

    /**
     * 更改走马灯数据
     */
    @Override
    public void onUpdateMarquee(String txt) {
    }

    /**
     * 资源变化时通知子View
     */
    @Override
    public void onViewResResourceChange(int target, IChangeResource source) {
        // Children are notified only when the masked flags equal DYNAMIC_TEXT exactly. If target
        // is DYNAMIC_TEXT and that bit is in mStateFlags, the check passes. If target also carries
        // another bit that this element holds, the masked value has two bits and the check fails.
        if ((mStateFlags & target) == DYNAMIC_TEXT) {
            int count = this.getChildCount();
            if (count <= 0) {
                return;
            }
            for (int i = 0; i < count; i++) {
                View v = this.getChildAt(i);
                if (v != null && v instanceof IViewResResourceChange) {
                    IViewResResourceChange iViewResResourceChange = (IViewResResourceChange) v;
                    iViewResResourceChange.onViewResResourceChange(target, source);
                }

            }
        }
    }

    /**
     * 移除所有子View并清除关联数据
     */
    @Override
    public void removeAllViews() {
        // Only the tag maps are emptied; mLayerList, mStateFlags and mLayerState keep their
        // values.
        super.removeAllViews();
        clearMap();
    }

    private void clearMap() {
        // The maps stay allocated and are reused by later addToMap calls.
        if (mLauncherWeatherMap != null && !mLauncherWeatherMap.isEmpty()) {
            mLauncherWeatherMap.clear();
        }
        if (mDateMap != null && !mDateMap.isEmpty()) {
            mDateMap.clear();
        }
    }

    private void updateAllData(Context context, IWeather weather) {
        // The map is read when the posted task runs, so it includes every registration made up to
        // that moment.
        Map<View, String> weatherMap = mLauncherWeatherMap;
        if (weatherMap == null || weatherMap.size() <= 0) {
            return;
        }
        Iterator<Map.Entry<View, String>> it = weatherMap.entrySet().iterator();
        if (it == null) {
            return;
        }
        while (it.hasNext()) {
            Map.Entry<View, String> entry = it.next();
            if (entry == null) {
                continue;
            }
            // Each registered view is updated on its own; HashMap iteration order is not defined,
            // so views are not updated in the order they were added.
            updateViewData(context, weather, entry.getValue(), entry.getKey());
        }
    }

    private void updateViewData(Context context, IWeather weather, String specifyTag, View view) {
        if (view == null) {
            return;
        }
        // data stays null for "weather_img" and for any unknown tag, which sends them to the
        // logging branch.
        String data = null;
        if ("weather_location".equals(specifyTag)) {
            data = weather.getLocationName();
        } else if ("weather_temperature".equals(specifyTag)) {
            data = weather.getTemperature();
        } else if ("weather_wind".equals(specifyTag)) {
            data = weather.getWind();
        } else if ("weather_weather".equals(specifyTag)) {
            data = weather.getWeather();
        }
        if (data != null) {
            // Text is set only on TextView instances; any other view under a text tag is left
            // unchanged.
            if (view instanceof TextView) {
                ((TextView) view).setText(data);
            }
        } else {
            if (debug) {
                LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                builder.setLevel(5)
                        .setMsg("设置天气，SpecifyTag 不是协议文档的值")
                        .build(OmcBaseElement.this);
                LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
            }
        }
        // The image comes from the view's own getImageRes() and not from the weather object.
        // Loading stops when the context passed in is an Activity that is already destroyed.
        if ("weather_img".equals(specifyTag)) {
            if (context != null) {
                if (view instanceof OmcImageView) {
                    OmcImageView iv = (OmcImageView) view;
                    if (context instanceof Activity && !assertNotDestroyed(((Activity) context))) {
                        if (debug) {
                            LauncherLog.log(5, OmcBaseElement.TAG, "assertNotDestroyed return false,无法加载天气图片");
                        } else {
                            Log.e(OmcBaseElement.TAG, "assertNotDestroyed = false");
                        }
                        return;
                    }
                    // Loads with getContext(), while the destroyed check used the context that was
                    // passed in.
                    ImageUtils.loadImage(getContext(), iv.getImageRes(), iv);
                }
            } else {
                if (debug) {
                    LauncherLog.log(5, OmcBaseElement.TAG, "context = null ,无法加载天气图片");
                }
            }
        }
    }

    private static boolean assertNotDestroyed(Activity activity) {
        // Activity.isDestroyed exists only from API 17, so on older releases this check always
        // passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    public void updateDateData(final Date date) {
        // The work is deferred to the UI thread, and the null check runs inside the task, so a
        // null date still posts a task that does nothing.
        post(new Runnable() {
            @Override
            public void run() {
                if (date == null) {
                    return;
                }
                // The map is read when the task runs, not when updateDateData is called.
                Map<View, String> dateMap = mDateMap;
                if (dateMap != null && dateMap.size() > 0) {
                    Iterator<Map.Entry<View, String>> it = dateMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<View, String> entry = it.next();
                        if (entry == null) {
                            continue;
                        }
                        updateTime(entry.getValue(), entry.getKey(), date);
                    }
                }
            }
        });
    }

    /**
     * 获取当前时间
     *
     * @return Date
     */
    private Date getCurDate() {
        long time = System.currentTimeMillis();
        return new Date(time);
    }

    public void updateTime(String specifyTag, View timeView, Date date) {
        // A view that is not a TextView is ignored, whatever its tag.
        if (timeView instanceof TextView) {
            if ("time_week".equals(specifyTag)) {
                updateWeek((TextView) timeView, date);
            } else if ("time_day".equals(specifyTag)) {
                // Default day pattern; an OmcTextView with a non-empty date format replaces it.
                String dayFormat = "MM月dd日";
                if (timeView instanceof OmcTextView) {
                    OmcTextView omcTextView = (OmcTextView) timeView;
                    String format = omcTextView.getDateFormat();
                    if (!TextUtils.isEmpty(format)) {
                        dayFormat = format;
                    }
                }
                updateDate((TextView) timeView, date, dayFormat);
            } else if ("time_date".equals(specifyTag)) {
                // Follows the device's 24-hour setting: at 15:05 the text reads "15:05" with it on
                // and "03:05" with it off.
                boolean is24Hour = DateFormat.is24HourFormat(timeView.getContext());
                String hmmFormat = is24Hour ? ("HH:mm") : ("hh:mm");
                updateDate((TextView) timeView, date, hmmFormat);
            } else {
                // An unknown tag leaves the view unchanged and is logged only under debug.
                if (debug) {
                    LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                    builder.setLevel(5)
                            .setMsg("updateTime，specifyTag is error ")
                            .build(OmcBaseElement.this);
                    LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
                }
            }
        }
    }

    /**
     * 更新text为对应Date形式
     */
    private void updateDate(TextView v, Date date, String dateFormat) {
        if (v != null) {
            // DateParserUtils formats the date with the chosen pattern; a null view is skipped.
            v.setText(DateParserUtils.getFormatTime(date, dateFormat));
        }
    }

    /**
     * 更新v对应星期格式日期
     */
    private void updateWeek(TextView v, Date date) {
        if (v != null) {
            // DateParserUtils turns the date into its weekday text; a null view is skipped.
            v.setText(DateParserUtils.getWeekFromDate(date));
        }
    }


    /**
     * @return Element的tag
     */
    @Override
    public String getTag() {
        // Overrides View.getTag(), so this returns the element's tag and never a value stored with
        // setTag. With no element it returns the literal string "null".
        return mElement != null ? mElement.getTag() : "null";
    }
}
