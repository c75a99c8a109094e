/*
 * Stand-in for the focus-border library (not served). Only the mode enum that
 * HomeFocusDealStrategy names is here; its use is behind Test.OPEN_POSTER_SHIMMER (false).
 */
package com.owen.focus;

public abstract class AbsFocusBorder {

    public enum Mode {
        SEQUENTIALLY
    }
}
