package com.brirevio.www.omcsdk.launcher.exhibition.views.progrossbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.CycleProgress;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;

/**
 * 环形下载进度：外半径 maxRadius，环宽 width，从 startAngle 顺时针画进度
 */
public class CircleProgressView extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mBgColor;
    private final int mColor;
    private final int mStrokeWidth;
    private final float mStartAngle;

    public CircleProgressView(Context context, CycleProgress progress, OmcBaseElement parent) {
        super(context);
        mBgColor = HorizontalProgressView.parseColor(progress.getBgColor(), Color.GRAY);
        mColor = HorizontalProgressView.parseColor(progress.getColor(), Color.WHITE);
        mStrokeWidth = CoordinateTrans.transSize(progress.getWidth());
        mStartAngle = progress.getStartAngle();
        int size = 2 * CoordinateTrans.transSize(progress.getMaxRadius());
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = mStrokeWidth / 2f;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mBgColor);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        int max = getMax();
        if (max > 0) {
            mPaint.setColor(mColor);
            canvas.drawArc(mOval, mStartAngle, 360f * getProgress() / max, false, mPaint);
        }
    }
}
