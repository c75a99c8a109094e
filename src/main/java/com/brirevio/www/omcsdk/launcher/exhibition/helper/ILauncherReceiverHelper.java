/*
 * Registers and unregisters the launcher's broadcast receivers, each call taking the context used.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.helper;

import android.content.Context;

/**
 * 广播的注册与注销
 */
public interface ILauncherReceiverHelper {

    void registerReceiver(Context context);

    void unRegisterReceiver(Context context);
}
