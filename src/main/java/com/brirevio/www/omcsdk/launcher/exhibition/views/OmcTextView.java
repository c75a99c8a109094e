/*
 * A TextView placed and styled from a TextRes, with the display state recorded in mDisplayStatus.
 * Each state method applies that state's alpha, visibility and ellipsize or marquee settings, and
 * returns early if the state is unchanged. A non-empty dataInfo marks DYNAMIC_TEXT in mStateFlags,
 * which getViewContainState reports. onViewResResourceChange then replaces the text with the value
 * found under the dataInfo key. init ends in the normal state.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.TextRes;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IChangeResource;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IDisplayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewResResourceChange;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * 最常用的textview
 * dataInfo 不为空时登记数据状态，资源变化时按 dataInfo 更新文本
 * init 结束时执行 hasNormalDisplay（）方法
 */
public class OmcTextView extends TextView implements
        IDisplayStatus, IViewState,
        IViewResResourceChange {
    private static final String TAG = OmcTextView.class.getSimpleName();
    /**
     * Lazy caches: null means not yet read, and "" is used when there is no resource.
     */
    private String mDataInfo;
    private String mDateFormat;
    //显示状态：0 未设置，1 焦点，2 普通，4 选中
    private int mDisplayStatus = 0;
    /**
     * Bit set reported by getViewContainState; this class only ever sets DYNAMIC_TEXT in it.
     */
    protected int mStateFlags;
    private final TextRes mTextRes;

    /**
     * Without a resource no layout params or styling are applied and the state stays 0.
     */
    public OmcTextView(Context context) {
        super(context);
        mDisplayStatus = 0;
        mTextRes = null;
    }

    public OmcTextView(Context context, TextRes textRes) {
        super(context);
        mDisplayStatus = 0;
        mTextRes = textRes;
        init(textRes);
    }

    /**
     * Subclasses returning false skip the single-line setup and every ellipsize and marquee change
     * in the state methods.
     */
    protected boolean isFocusMarquee() {
        return true;
    }

    private void init(TextRes textRes) {
        if (textRes == null) {
            LauncherLog.eLog(TAG, "textRes = null, TextRes 不能显示");
            return;
        }
        BaseRect rect = textRes.getBaseRect();
        // With a null rect all four stay 0, giving a zero-size view at the parent's origin.
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        if (rect != null) {
            // The offset is added before scaling, so left 100 with offsetX 20 gives transX(120).
            x = (int) CoordinateTrans.transX(rect.getLeft() + rect.getOffsetX());
            y = (int) CoordinateTrans.transY(rect.getTop() + rect.getOffsetY());
            width = (int) CoordinateTrans.transX(rect.getWidth());
            height = (int) CoordinateTrans.transY(rect.getHeight());
        } else {
            LauncherLog.eLog(TAG, "rect = null, TextRes 不能显示");
        }

        // The position is expressed as top and left margins in FrameLayout params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(x, y, 0, 0);
        setLayoutParams(params);
        setText(textRes.getDefaultText());
        // Works here because the constructor assigns mTextRes before calling init, and getDataInfo
        // reads it.
        if (!TextUtils.isEmpty(getDataInfo())) {
            //数据状态标志
            mStateFlags |= DYNAMIC_TEXT;
        }
        // The size is set in pixels after CoordinateTrans scaling, so the user's font scale is not
        // applied.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, CoordinateTrans.transSize(textRes.getFontSize()));
        setGravity(ViewUtils.getGravity(textRes.getGravity()));
        if (textRes.isBold()) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // A colour that fails to parse is logged and the default colour is kept.
        if (!TextUtils.isEmpty(textRes.getFontColor())) {
            try {
                setTextColor(Color.parseColor(textRes.getFontColor()));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "textRes.getFontColor() = " + textRes.getFontColor(), e);
            }
        }
        if (!TextUtils.isEmpty(textRes.getBgColor())) {
            try {
                setBackgroundColor(Color.parseColor(textRes.getBgColor()));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "textRes.getBgColor() = " + textRes.getBgColor(), e);
            }
        }
        // A single line is needed for the marquee that hasFocusDisplay starts.
        if (isFocusMarquee())
            setSingleLine();

        // mDisplayStatus is still 0, so the guard passes and the normal alpha and visibility are
        // applied.
        hasNormalDisplay();
    }

    public String getDataInfo() {
        if (mDataInfo == null) {
            if (mTextRes != null) {
                mDataInfo = mTextRes.getDataInfo();
            } else {
                mDataInfo = "";
            }
        }
        return mDataInfo;
    }

    public String getDateFormat() {
        if (mDateFormat == null) {
            if (mTextRes != null) {
                mDateFormat = mTextRes.getDateFormat();
            } else {
                mDateFormat = "";
            }
        }
        return mDateFormat;
    }

    public String getDefaultText() {
        if (mTextRes != null) {
            return mTextRes.getDefaultText();
        }
        return "";
    }

    @Override
    public int getViewContainState() {
        return mStateFlags;
    }

    @Override
    public void hasChooseDisplay() {
        // States are single bits 1, 2 and 4 and only one is stored, so this returns when the view
        // is already in the choose state.
        if ((mDisplayStatus & 4) == 4)
            return;
        mDisplayStatus = 4;

        if (isFocusMarquee()) {
            setEllipsize(TextUtils.TruncateAt.END);
            // Deselecting stops any running marquee and leaves the text ellipsized.
            setSelected(false);
        }
        BaseRes textRes = mTextRes;
        if (textRes != null && textRes.isChooseDisplay()) {
            if (ViewUtils.isCorrectAlpha(textRes.getChooseAlpha())) {
                setAlpha(textRes.getChooseAlpha());
            } else {
                LauncherLog.eLog(TAG, "alpha error alpha = " + mTextRes.getChooseAlpha());
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hasFocusDisplay() {
        if ((mDisplayStatus & 1) == 1)
            return;

        mDisplayStatus = 1;

        if (isFocusMarquee()) {
            // Focus scrolls without a repeat limit; selecting the view starts the marquee.
            setMarqueeRepeatLimit(Integer.MAX_VALUE);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setSelected(true);
        }
        BaseRes textRes = mTextRes;
        if (textRes != null && textRes.isFocusDisplay()) {
            // Focus accepts any alpha of 0 or more, unlike the other states, which use
            // ViewUtils.isCorrectAlpha.
            if (textRes.getFocusAlpha() >= 0) {
                setAlpha(textRes.getFocusAlpha());
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hasNormalDisplay() {
        if ((mDisplayStatus & 2) == 2)
            return;

        mDisplayStatus = 2;
        BaseRes textRes = mTextRes;
        if (isFocusMarquee()) {
            // The limit of 3 has no effect while ellipsize is END; hasFocusDisplay replaces it
            // when focus returns.
            setMarqueeRepeatLimit(3);
            setEllipsize(TextUtils.TruncateAt.END);
            setSelected(false);
        }
        if (textRes != null && textRes.isNormalDisplay()) {
            if (ViewUtils.isCorrectAlpha(textRes.getNormalAlpha())) {
                setAlpha(textRes.getNormalAlpha());
            } else {
                LauncherLog.eLog(TAG, "alpha error alpha = " + mTextRes.getNormalAlpha());
            }
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewResResourceChange(int flag, IChangeResource changeRes) {
        // Masks the incoming flag with this view's flags; in this class the test passes only when
        // dataInfo was set and flag includes DYNAMIC_TEXT, so mStateFlags 0 never updates.
        if ((flag & mStateFlags) == DYNAMIC_TEXT) {
            if (changeRes == null)
                return;
            String res = getDataInfo();
            if (!TextUtils.isEmpty(res)) {
                String newText = changeRes.getDynamicTextByKey(res);
                // A key with no value keeps the current text; an empty string would blank it.
                if (newText != null) {
                    setText(newText);
                }
            }
        }
    }
}
