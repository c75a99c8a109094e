/*
 * Converts layout measurements from a fixed design size to the device's actual size, and converts
 * sp and dp units to pixels. setDeviceWH must run first. Until then both ratios stay 1.0, the
 * trans methods return their input unchanged, and the stored screen size reads 0.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.utils;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class CoordinateTrans {
    public static int sp2px(final Context context, final int sp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel. With scaledDensity
        // 1.5, 15sp gives 22.5 + 0.5, which is 23.
        return (int)(0.5F + sp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Process-wide scale factors shared by every caller. They are written only by setDeviceWH.
     */
    private static float ratioH = 1.0F;
    private static float ratioW = 1.0F;
    /**
     * Holds the last device size passed to setDeviceWH. It is stored even when a design dimension
     * was zero.
     */
    private static float screenHeight = 0.0F;
    private static float screenWidth = 0.0F;


    public CoordinateTrans() {
    }

    public static float getHeightPixels() {
        return screenHeight;
    }

    public static float getWidthPixels() {
        return screenWidth;
    }

    /**
     * Ratios map design size to device size. For example, w=1920 with defaultW=1280 gives ratioW
     * 1.5, so transX(100) returns 150. A zero default leaves the previous ratio in place, which
     * starts at 1.0.
     */
    public static void setDeviceWH(int w, int h, int defaultW, int defaultH) {
        if (defaultW != 0) {
            ratioW = (float)w / Float.valueOf((float)defaultW);
        } else {
            LauncherLog.eLog("CoordinateTrans", "w == 0, setDeviceWH");
        }

        if (defaultH != 0) {
            ratioH = (float)h / Float.valueOf((float)defaultH);
        } else {
            LauncherLog.eLog("CoordinateTrans", "h == 0, setDeviceWH");
        }

        screenWidth = (float) w;
        screenHeight = (float) h;
    }

    public static float transX(float x) {
        return x * ratioW * 1.0F;
    }

    public static float transY(float y) {
        return y * ratioH * 1.0F;
    }

    public static int transSize(int size) {
        // Sizes scale by the height ratio only and truncate. With ratioH 1.5, a size of 15 gives
        // 22.
        return (int)((float)size * ratioH);
    }

    public static int dp2px(Context context, int dp) {
        // With density 2.0, 10dp gives 20.5 after adding 0.5, which truncates to 20.
        return (int)(0.5F + dp * context.getResources().getDisplayMetrics().density);
    }
}
