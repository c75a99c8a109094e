/*
 * Stand-in for the focus-border library's colour border and its builder (not served), with the
 * members HomeFocusDealStrategy calls; its use is behind Test.OPEN_POSTER_SHIMMER (false). The
 * builder only records the values; the border draws nothing.
 */
package com.owen.focus;

import android.app.Activity;

public class b {
    private final a_2 mBuilder;
    private final Activity mActivity;

    private b(a_2 builder, Activity activity) {
        mBuilder = builder;
        mActivity = activity;
    }

    public static class a_2 {
        int mShadowColor;
        float mShadowWidth;
        int mShadowWidthUnit;
        int mBorderColor;
        float mBorderWidth;
        int mBorderWidthUnit;
        float mPadding;
        long mAnimDuration;
        int mShimmerColor;
        long mShimmerDuration;
        long mBreathingDuration;
        boolean mNoShadow;
        AbsFocusBorder.Mode mMode;

        public a_2() {
        }

        public a_2 a() {
            mNoShadow = false;
            return this;
        }

        public a_2 b(int unit, float width) {
            mShadowWidthUnit = unit;
            mShadowWidth = width;
            return this;
        }

        public a_2 c(int color) {
            mShadowColor = color;
            return this;
        }

        public a_2 a(int unit, float width) {
            mBorderWidthUnit = unit;
            mBorderWidth = width;
            return this;
        }

        public a_2 b(int color) {
            mBorderColor = color;
            return this;
        }

        public a_2 a(float padding) {
            mPadding = padding;
            return this;
        }

        public a_2 a(long duration) {
            mAnimDuration = duration;
            return this;
        }

        public a_2 a(int color) {
            mShimmerColor = color;
            return this;
        }

        public a_2 c(long duration) {
            mShimmerDuration = duration;
            return this;
        }

        public a_2 b(long duration) {
            mBreathingDuration = duration;
            return this;
        }

        public a_2 a(AbsFocusBorder.Mode mode) {
            mMode = mode;
            return this;
        }

        public b a(Activity activity) {
            return new b(this, activity);
        }
    }
}
