/*
 * Forwards the system's minute tick, clock change and time zone change broadcasts to the one
 * listener held in mOnTimeChanged. A caller first sets the listener with
 * registerOnTimeChangedListener and then calls registerReceiver, which fires onTimeChanged once
 * before registering on the application context; unRegisterReceiver detaches it again. If the
 * listener is set only after registerReceiver, that first onTimeChanged call is lost. Each
 * listener call happens inside onReceive.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class OMCTimeReceiver extends BroadcastReceiver {

    private static final String TAG = OMCTimeReceiver.class.getSimpleName();

    public interface OnTimeChanged{

        void onTimeTick();
        void onTimeChanged();
        void onTimeZoneChanged();
    }

    /**
     * Holds a single listener: a second registration replaces the first, and null silences all
     * three callbacks.
     */
    public OnTimeChanged mOnTimeChanged;

    private void updateTimeChangedList(){

        if(mOnTimeChanged != null){
            if(mOnTimeChanged != null){
                mOnTimeChanged.onTimeChanged();
            }
        }
    }

    private void updateTimeZoneChangedList(){


        if(mOnTimeChanged != null){
            if(mOnTimeChanged != null){
                mOnTimeChanged.onTimeZoneChanged();
            }
        }
    }

    private void updateTimeTickList(){

        if(mOnTimeChanged != null){
            if(mOnTimeChanged != null){
                mOnTimeChanged.onTimeTick();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent and any action other than the three added to the filter are ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                updateTimeTickList();
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                updateTimeChangedList();
            } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                updateTimeZoneChangedList();
            }

        }
    }

    public void registerOnTimeChangedListener(OnTimeChanged onTimeUpdate){

        mOnTimeChanged = onTimeUpdate;
    }

    @SuppressWarnings("deprecation")
    public boolean registerReceiver(Context context) {
        if (context != null) {

            // notify the listener once with the current time before registering
            updateTimeChangedList();

            IntentFilter intentFilter = new IntentFilter();
            // ACTION_TIME_TICK is delivered only to receivers registered in code, so this filter
            // cannot be moved into a manifest.
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
            intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

            try {
                context.getApplicationContext().registerReceiver(this, intentFilter);
                return true;
            } catch (Exception e) {
                LauncherLog.eLog(TAG, "Exception", e);
            }
        }
        return false;

    }

    @SuppressWarnings("deprecation")
    public boolean unRegisterReceiver(Context context) {
        if (context != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is caught and logged here and the method returns false.
                context.getApplicationContext().unregisterReceiver(this);
                return true;
            } catch (Exception e) {
                LauncherLog.eLog(TAG, "Exception", e);
            }
        }
        return false;
    }
}
