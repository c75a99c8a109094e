/*
 * Stand-in for the focus-border library's colour border and its builder (not served), with the
 * members HomeFocusDealStrategy calls; its use is behind Test.OPEN_POSTER_SHIMMER (false). The
 * builder keeps nothing; the border draws nothing.
 */
package com.owen.focus;

import android.app.Activity;

public class b {

    public static class a_2 {

        public a_2 a() {
            return this;
        }

        public a_2 b(int unit, float width) {
            return this;
        }

        public a_2 c(int color) {
            return this;
        }

        public a_2 a(int unit, float width) {
            return this;
        }

        public a_2 b(int color) {
            return this;
        }

        public a_2 a(float padding) {
            return this;
        }

        public a_2 a(long duration) {
            return this;
        }

        public a_2 a(int color) {
            return this;
        }

        public a_2 c(long duration) {
            return this;
        }

        public a_2 b(long duration) {
            return this;
        }

        public a_2 a(AbsFocusBorder.Mode mode) {
            return this;
        }

        public b a(Activity activity) {
            return new b();
        }
    }
}
