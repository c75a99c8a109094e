/*
 * Draws its own text and moves it sideways by a step each frame, redrawing from onDraw until a set
 * number of passes ends. startScroll resets measuring and the pass count, then triggers a draw.
 * Each onDraw measures once, draws the text at viewWidth minus step, advances step by speed and
 * calls invalidate to get the next frame. SavedState keeps the offset and rolling flag across
 * instance-state saving, and a listener is told when the passes end.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.TextRes;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class AutoScrollTextView extends OmcTextView {
    /**
     * The boolean is written as a one-element array, so the Parcel constructor must read in the
     * same order: the array first, then the float.
     */
    public static class SavedState extends View.BaseSavedState {

        public boolean isRolling = false;
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public float step;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{this.isRolling});
            out.writeFloat(this.step);
        }

        SavedState(Parcelable state) {
            super(state);
        }

        private SavedState(Parcel in) {
            super(in);
            boolean[] rolling = new boolean[1];
            in.readBooleanArray(rolling);
            this.isRolling = rolling[0];
            this.step = in.readFloat();
        }
    }
    public interface OnScrollTextListener {
        void onFinish();
    }
    /**
     * A negative value means not yet measured. The next onDraw measures the text and view width
     * and sets the starting offset, unless a saved offset was restored.
     */
    private float viewWidth = -1;
    private boolean isRolling = false;
    private float step;
    /**
     * Set by a restore so that the next measuring pass keeps the saved step instead of resetting
     * it to the start position.
     */
    private boolean stepRestored = false;
    private float textLength;
    private boolean fromRight = true;
    /**
     * Pixels added per frame, so the scroll speed follows the frame rate. times is the number of
     * passes before the scroll finishes; 0 means it scrolls forever, because the finish check
     * needs times above 0.
     */
    private int speed = 1;
    private int times = 0;
    private int currentTime = 0;

    private int color = Color.BLACK;

    private OnScrollTextListener listener;
    private int scrollType = 0;
    /**
     * With 1, the text is left drawn at x 0 when the passes end; any other value hides the view.
     */
    private int endAction = 1;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, TextRes textRes) {
        super(context, textRes);
        // onDraw draws one line: unwrapped, the text view never scrolls it out of sight
        setHorizontallyScrolling(true);

        if (!TextUtils.isEmpty(textRes.getFontColor())) {
            try {
                setTextColor(Color.parseColor(textRes.getFontColor()));
            }catch (IllegalArgumentException e){
                LogUtil.e("AutoScrollTextView", "textRes.getFontColor() = " + textRes.getFontColor(), e);
            }
        }
    }

    @Override
    protected boolean isFocusMarquee() {
//        没必要使能 Marquee
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Example from the right: viewWidth 400 and textLength 100 give step 0, so x starts at
        // 400, just past the right edge. step grows until it exceeds 500, which puts x below -100;
        // it then wraps to 0 and counts a pass. From the left, step starts at 500 (x is -100) and
        // falls until it drops below 0.
        if (viewWidth < 0) {
            textLength = getPaint().measureText(getText().toString());
            viewWidth = getWidth();

            if (stepRestored) {
                stepRestored = false;
            } else if (fromRight) {
                step = 0;
            } else {
                step = viewWidth + textLength;
            }
        }

        Paint p = getPaint();
        p.setColor(color);

        // The baseline sits one text size below the top padding.
        canvas.drawText(getText().toString(), viewWidth - step, getTextSize() + getPaddingTop(), p);
        if (!isRolling) {
            return;
        }
        if (fromRight) {
            step += speed;
            if (step > viewWidth + textLength) {
                step = 0;
                currentTime++;
            }
        } else {
            step -= speed;
            if (step < 0) {
                step = viewWidth + textLength;
                currentTime++;
            }
        }

        // This branch requests no further invalidate, so the frame loop stops here.
        if (currentTime >= times && times > 0) {
            if (endAction == 1) {
                canvas.drawText(getText().toString(), 0, getTextSize() + getPaddingTop(), p);
            } else {
                setVisibility(GONE);
            }
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            invalidate();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that onSaveInstanceState below did not produce is handed on unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.step = ss.step;
        this.isRolling = ss.isRolling;
        this.stepRestored = true;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.step = this.step;
        ss.isRolling = this.isRolling;
        return ss;
    }

    public void setEndAction(int action) {
        this.endAction = action;
    }

    public void setFromRight(boolean isFromRight) {
        fromRight = isFromRight;
    }

    public void setListener(OnScrollTextListener listener) {
        this.listener = listener;
    }

    public void setScrollType(int type) {
        this.scrollType = type;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Only stores the color; onDraw sets it on the paint before each draw.
     */
    @Override
    public void setTextColor(int argb){
        color = argb;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * Forces the next onDraw to measure again, which picks up changed text or width. It also
     * restarts from the start position, even after a restore.
     */
    public void startScroll() {
        isRolling = true;
        viewWidth = -1;
        stepRestored = false;
        currentTime = 0;
        invalidate();
    }

    /**
     * Leaves step where it is, so the next draw shows the text frozen at its current offset.
     */
    public void stopScroll() {
        isRolling = false;
        invalidate();
    }

}
