/*
 * Draws a ProgressBar as a flat bar sized from NormalProgress: a full-size background rectangle,
 * then a left-aligned fill whose width follows progress over max. It also holds the colour parser
 * that CircleProgressView uses.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.progrossbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.NormalProgress;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;

/**
 * 条形进度：宽高取自 NormalProgress，底色 bgColor，进度色 color
 */
public class HorizontalProgressView extends ProgressBar {

    private final NormalProgress mNormalProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressView(Context context, NormalProgress normalProgress, OmcBaseElement parent) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        mNormalProgress = normalProgress;
        setLayoutParams(new FrameLayout.LayoutParams(normalProgress.getWidth(), normalProgress.getHeight(), Gravity.CENTER));
    }

    /**
     * Uses the parsed colour only when StringUtil.parseColor accepts the string; otherwise returns
     * def, which is grey for backgrounds and white for progress in both views.
     */
    static int color(String color, int def) {
        return StringUtil.parseColor(color) ? Color.parseColor(color) : def;
    }

    /**
     * super is not called, so the platform progress drawable is not drawn.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        mPaint.setColor(color(mNormalProgress.getBgColor(), Color.GRAY));
        canvas.drawRect(0, 0, width, height, mPaint);
        // Skipped when max is 0 to avoid dividing by zero.
        if (getMax() > 0) {
            mPaint.setColor(color(mNormalProgress.getColor(), Color.WHITE));
            // Fill width is width * progress / max, e.g. 300 px at 40 of 100 gives 120 px.
            canvas.drawRect(0, 0, (float) width * getProgress() / getMax(), height, mPaint);
        }
    }
}
