/*
 * Builds the label row of a list panel from a ColumnV3 and its DynamicPanel. The three-argument
 * constructor stores both and calls init, which sizes this frame and adds one TextView holding the
 * column name. The frame height comes from the panel interval and is kept in mHeight for
 * getViewHeight. Position and text metrics come from the column's name fields, each passed through
 * CoordinateTrans and truncated to int. The other constructors skip init, so such a view has no
 * child and reports height 0.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

/**
 * 内容摘要：列表选项栏 </br>
 */
public class OmcColumnView extends FrameLayout implements IOmcViewParams {

    /**
     * Created only inside init, so it stays null when no column was supplied.
     */
    private TextView mTextView;
    private DynamicPanel mPanel;
    private ColumnV3 mColumnV3;
    protected int mHeight;

    private static final boolean debug = false;

    public OmcColumnView(Context context) {
        super(context);
    }

    private void init() {
        if (mColumnV3 != null) {
            String name = "";
            if (mColumnV3.getName() != null) {
                name = mColumnV3.getName();
            }
            BaseRect rect = null;
            int interval = 0;
            // Without a panel, rect stays null and interval stays 0, so the frame gets zero
            // height.
            if (mPanel != null) {
                rect = mPanel.getRect();
                interval = (int) CoordinateTrans.transY(mPanel.getInterval());
            }
            int left = 0;
            // The name's left offset is relative to the panel rect. For rect left 100 and name
            // left 20 the margin is transX(120); with no rect only the name offset counts.
            if (rect != null) {
                left = (int) CoordinateTrans.transX(rect.getLeft() + mColumnV3.getNameLeft());
            } else {
                left = (int) CoordinateTrans.transX(0 + mColumnV3.getNameLeft());
            }
            int top = (int) CoordinateTrans.transY(mColumnV3.getNameTop());
            int width = (int) CoordinateTrans.transX(mColumnV3.getNameWidth());
            int height = (int) CoordinateTrans.transY(mColumnV3.getNameHeight());
            int textSize = CoordinateTrans.transSize(mColumnV3.getNameFontSize());
            int color = 0;
            // An empty or unparseable color string leaves color at 0, which Android reads as fully
            // transparent; a parse failure is only logged.
            if (!TextUtils.isEmpty(mColumnV3.getNameFontColor())) {
                try {
                    color = Color.parseColor(mColumnV3.getNameFontColor());
                } catch (Exception e) {
                    LauncherLog.eLog("ListPanelAdapter", "Exception", e);
                }
            }

            LayoutParams layoutParams = null;
            // The frame width falls back to 10 pixels when the converted name width is zero or
            // negative; the text view below still uses the converted width as it is.
            if (width <= 0) {
                layoutParams = new LayoutParams(10, interval);
            } else {
                layoutParams = new LayoutParams(width, interval);
            }
            // getViewHeight reports this interval, not the text view height, so the row height
            // comes from the panel.
            mHeight = interval;
            layoutParams.setMargins(left, 0, 0, 0);
            setLayoutParams(layoutParams);

            // The text view sits inside the frame at the name's top margin with its own width and
            // height. Bottom gravity aligns the text to the lower edge of that box, and
            // COMPLEX_UNIT_PX applies transSize's value as raw pixels with no density scaling.
            layoutParams = new LayoutParams(width, height);
            layoutParams.setMargins(0, top, 0, 0);
            mTextView = new TextView(getContext());
            mTextView.setLayoutParams(layoutParams);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTextView.setGravity(Gravity.BOTTOM);
            mTextView.setTextColor(color);
            mTextView.setText(name);
            addView(mTextView);

        }
    }

    @Override
    public int getViewHeight() {
        return mHeight;
    }

    public OmcColumnView(Context context, DynamicPanel panel, ColumnV3 columnV3) {
        this(context);
        mPanel = panel;
        mColumnV3 = columnV3;
        init();
    }

    public OmcColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmcColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
