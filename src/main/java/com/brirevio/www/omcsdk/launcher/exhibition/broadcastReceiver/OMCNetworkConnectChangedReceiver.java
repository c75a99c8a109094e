/*
 * Turns connectivity broadcasts and on-demand scans into connected or disconnected calls for each
 * transport (Wi-Fi, Ethernet, mobile) on a single listener. onReceive handles Wi-Fi enable and
 * disable events and connectivity-change broadcasts. getNetworkState scans the networks and stops
 * at the first connected one, and reports every transport as down if none is connected. checkState
 * and checkState_23orNew look up the NetworkInfo for one network type without notifying anyone. No
 * event reaches anyone until registerNetworkState sets the listener, and registerReceiver and
 * unRegisterReceiver both work on the application context.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class OMCNetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final boolean DEBUG = false;
    private static final String TAG = "OMCNetworkConnect";
    /**
     * There is only one listener. While it is null, the three state helpers drop every event
     * without any trace.
     */
    private NetworkStateChangedListener mNetworkState;

    /**
     * Entries are reported one at a time and the scan stops at the first connected one. This means
     * transports earlier in the array may already have been reported as down: for [mobile down,
     * Wi-Fi up], the listener gets mobile false and then Wi-Fi true. A null or empty array, or one
     * with nothing connected, reports all three transports as down.
     */
    private void checkNetwork(NetworkInfo[] info) {
        if (info != null && info.length > 0) {
            for (NetworkInfo networkInfo : info) {
                if (checkNetwork(networkInfo)) {
                    return;
                }
            }
        }
        LauncherLog.log(2,TAG, "无网络...");
        wifiStateChanged(false);
        ethernetStateChanged(false);
        mobileStateChanged(false);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            LauncherLog.eLog(TAG,"ConnectivityManager == null");
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    private void ethernetStateChanged(boolean isConnect) {
        if (mNetworkState != null) {
            mNetworkState.onEthernetStateChanged(isConnect);
        }
    }

    private void mobileStateChanged(boolean isConnect) {
        if (mNetworkState != null) {
            mNetworkState.onMobileStateChanged(isConnect);
        }
    }

    private void wifiStateChanged(boolean isConnect) {
        if (mNetworkState != null) {
            mNetworkState.onWifiStateChanged(isConnect);
        }
    }

    /**
     * Below API 23 the type is looked up directly. From API 23 on, the work goes to the scan over
     * all networks. Both paths return null when there is no ConnectivityManager or no match.
     */
    public NetworkInfo checkState(Context context, int netStreamType) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 23) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr == null) {
                LauncherLog.eLog(TAG,"ConnectivityManager == null");
                return null;
            }
            return conMgr.getNetworkInfo(netStreamType);
        }
        return checkState_23orNew(context,netStreamType);
    }

    @TargetApi(23)
    public NetworkInfo checkState_23orNew(Context context, int netStreamType) {
        NetworkInfo targetNetworkInfo = null;
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr == null) {
                LauncherLog.eLog(TAG,"ConnectivityManager == null");
                return null;
            }
            Network[] netWorks = conMgr.getAllNetworks();
            if (netWorks != null && netWorks.length > 0) {
                for (int i = 0; i < netWorks.length; i++) {
                    NetworkInfo networkInfo = conMgr.getNetworkInfo(netWorks[i]);
                    if (networkInfo != null) {
                        if (networkInfo.getType() == netStreamType) {
                            targetNetworkInfo = networkInfo;
                            break;
                        }
                    }
                }
            }
        }
        return targetNetworkInfo;
    }

    @TargetApi(21)
    public void getNetworkState(Context context) {
        if (context != null) {
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null && Build.VERSION.SDK_INT < 21) {
                NetworkInfo[] netWorks = conMgr.getAllNetworkInfo();
                checkNetwork(netWorks);
            } else if (conMgr != null) {
                Network[] networks = conMgr.getAllNetworks();
                if (networks != null) {
                    int length = networks.length;
                    int i = 0;
                    while (i < length) {
                        Network netWork = networks[i];
                        // Null networks and networks that are not connected move the loop on, and
                        // so does a null NetworkInfo, for which checkNetwork returns false. The
                        // first connected network ends the scan without the all-down report below.
                        if (netWork == null || !checkNetwork(conMgr.getNetworkInfo(netWork))) {
                            i++;
                        } else {
                            return;
                        }
                    }
                }
                // This is reached when no network is connected, including when getAllNetworks
                // returns null, and it reports all three transports as down.
                LauncherLog.log(2,TAG, "无网络");
                wifiStateChanged(false);
                ethernetStateChanged(false);
                mobileStateChanged(false);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Only the final disabled and enabled states are reported. The intermediate states
                // and unknown states are ignored.
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        wifiStateChanged(false);
                        return;
                    case WifiManager.WIFI_STATE_ENABLED:
                        wifiStateChanged(true);
                        return;
                    default:
                        return;
                }
            } else if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
                    && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // "networkInfo" is the key ConnectivityManager uses for its EXTRA_NETWORK_INFO
                // extra.
                NetworkInfo info = intent.getParcelableExtra("networkInfo");
                if (info == null) {
                    LauncherLog.log(2,TAG, "NetworkInfo is null");
                    return;
                }
                // Types other than Wi-Fi, mobile and Ethernet are ignored, whether they are
                // connected or not.
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiStateChanged(true);
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        mobileStateChanged(true);
                    } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        ethernetStateChanged(true);
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifiStateChanged(false);
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    mobileStateChanged(false);
                } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    ethernetStateChanged(false);
                }
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications but leaves the broadcast
     * registration in place.
     */
    public void registerNetworkState(NetworkStateChangedListener listener) {
        this.mNetworkState = listener;
    }

    /**
     * Registration uses the application context, so unRegisterReceiver has to be given a context
     * from the same app. Any exception is logged and returned as false.
     */
    public boolean registerReceiver(Context context) {
        if (context != null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.getApplicationContext().registerReceiver(this, iFilter);
                return true;
            } catch (Exception e) {
                LauncherLog.eLog(TAG, "Exception", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered. That exception
     * is caught here and becomes false.
     */
    public boolean unRegisterReceiver(Context context) {
        if (context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(this);
                return true;
            } catch (Exception e) {
                LauncherLog.eLog(TAG, "Exception", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Reports the state of the transport that matches the info's type and returns true only for a
     * connected Wi-Fi, Ethernet or mobile network. Other types, or null, report nothing and return
     * false.
     */
    private boolean checkNetwork(NetworkInfo info) {
        boolean isConnect = false;
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                if (info.isConnected()) {
                    wifiStateChanged(true);
                    isConnect = true;
                } else {
                    wifiStateChanged(false);
                }
            } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                if (info.isConnected()) {
                    ethernetStateChanged(true);
                    isConnect = true;
                } else {
                    ethernetStateChanged(false);
                }
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (info.isConnected()) {
                    mobileStateChanged(true);
                    isConnect = true;
                } else {
                    mobileStateChanged(false);
                }
            }
        }
        return isConnect;
    }

    /**
     * Each method can be called several times in a row with the same value, because every scan and
     * broadcast reports again without checking the previous state.
     */
    public interface NetworkStateChangedListener {
        void onEthernetStateChanged(boolean connected);

        void onMobileStateChanged(boolean connected);

        void onWifiStateChanged(boolean connected);
    }
}
