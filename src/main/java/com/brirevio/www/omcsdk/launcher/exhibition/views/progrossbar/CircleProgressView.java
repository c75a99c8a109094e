/*
 * Draws a ProgressBar as a ring instead of the platform drawable: a full background circle, then a
 * clockwise arc whose sweep follows progress over max. Size, stroke, colours and start angle all
 * come from CycleProgress.
 */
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

/**
 * 环形进度：半径 maxRadius，环宽 width，从 startAngle 开始顺时针画进度
 */
public class CircleProgressView extends ProgressBar {

    private final CycleProgress mCycleProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressView(Context context, CycleProgress cycleProgress, OmcBaseElement parent) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        mCycleProgress = cycleProgress;
        // A square box of twice the radius, e.g. radius 50 gives 100 x 100, centred in a
        // FrameLayout parent.
        int size = cycleProgress.getMaxRadius() * 2;
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(cycleProgress.getWidth());
    }

    /**
     * super is not called, so only these two arcs are drawn.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = mCycleProgress.getWidth() / 2f;
        // Insets the oval by half the stroke so the stroke stays inside the view: width 10 in a
        // 100 px view gives an oval from 5 to 95.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(HorizontalProgressView.color(mCycleProgress.getBgColor(), Color.GRAY));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // A max of 0 would divide by zero, so only the background ring is drawn then.
        if (getMax() > 0) {
            mPaint.setColor(HorizontalProgressView.color(mCycleProgress.getColor(), Color.WHITE));
            // Sweep is 360 * progress / max, e.g. 30 of 100 gives 108 degrees from startAngle.
            canvas.drawArc(mOval, mCycleProgress.getStartAngle(), 360f * getProgress() / getMax(), false, mPaint);
        }
    }
}
