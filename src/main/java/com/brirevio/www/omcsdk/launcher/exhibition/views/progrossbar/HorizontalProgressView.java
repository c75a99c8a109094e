package com.brirevio.www.omcsdk.launcher.exhibition.views.progrossbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.NormalProgress;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;

/**
 * 条形下载进度：居中于元素，宽高取自 NormalProgress，底色 bgColor，进度色 color
 */
public class HorizontalProgressView extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBgColor;
    private final int mColor;

    public HorizontalProgressView(Context context, NormalProgress progress, OmcBaseElement parent) {
        super(context);
        mBgColor = parseColor(progress.getBgColor(), Color.GRAY);
        mColor = parseColor(progress.getColor(), Color.WHITE);
        setLayoutParams(new FrameLayout.LayoutParams(CoordinateTrans.transSize(progress.getWidth()),
                CoordinateTrans.transSize(progress.getHeight()), Gravity.CENTER));
    }

    static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPaint.setColor(mBgColor);
        canvas.drawRect(0, 0, w, h, mPaint);
        int max = getMax();
        if (max > 0) {
            mPaint.setColor(mColor);
            canvas.drawRect(0, 0, (float) w * getProgress() / max, h, mPaint);
        }
    }
}
