/*
 * Creates the player object by reflection, using the class name from the player settings and
 * calling that class's public constructor that takes a Context. A counter goes up on each
 * getOmcPlayer call and down on each releasePlayer call. In single mode the cached player is
 * returned while it exists, and it is dropped when the counter reaches 0. In multi mode every call
 * builds a new player, and the cache holds only the latest one.
 */
package com.brirevio.www.omcsdk.omcplayer.playerutils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class OMCPlayerProvider {

    private static final String TAG = "OMCPlayerProvider";

    private static IOMCPlayer mSinglePlayer;
    private static int playerNum  = 0;

    /**
     * 获取播放器实例<br>
     * 如果是多实例模式，每调用一次都会新建一个播放器暴露给调用者<br>
     * 如果是单实例模式，调用第一次创建，后续复用缓存的实例<br>
     * 请调用者在Activity退出时(OnDestroy),通过releasePlayer释放持有的播放器实例<br>
     * @param context
     * @return 自定义播放器
     */
    public static IOMCPlayer getOmcPlayer(Context context) {
        // The count rises even when a cached player is returned or creation fails, so each call
        // needs a matching releasePlayer.
        playerNum++;
        LogUtil.d(TAG,"新建播放器实例:"+playerNum);
        if(OMCPlayerSettings.getInstance().isSingle() && mSinglePlayer != null){
            return mSinglePlayer;
        }
        String className = OMCPlayerSettings.getInstance().getPlayerViewClassName();
        // A failed creation stores null, so in single mode the next call tries again.
        mSinglePlayer = initPlayer(context,className);
        return mSinglePlayer;
    }

    /**
     * 释放播放器实例<br>
     * 如果是单实例模式，只会再最后一个播放器释放置mSinglePlayer=null<br>
     */
    public static void releasePlayer() {
        playerNum--;
        LogUtil.d(TAG,"释放播放器实例:"+playerNum);
        // The cache is cleared only when the count reaches exactly 0.
        if(playerNum == 0){
            mSinglePlayer = null;
        }
    }

    /**
     * 查看是否已没有持有的播放器实例<br>
     * 提供一个播放器实例持有标志接口
     * @return
     */
    public static boolean lastOne(){
        // Returns true when the count is 0 or less, that is, when every get has been matched by a
        // release.
        return playerNum < 1 ? true:false;
    }

    private static IOMCPlayer initPlayer(Context context,String className) {
        LogUtil.d(TAG, "自定义播放器类名:" + className);
        IOMCPlayer player = null;
        try {
            if (TextUtils.isEmpty(className)) {
                // An empty or null class name is raised as a NullPointerException so that the
                // catch below logs it and null is returned.
                throw new NullPointerException("className is null");
            } else {
                Class<?> aClass = getClassByName(className);
                // getClassByName has already logged the missing class, so null is returned here
                // without a further log.
                if (aClass == null) {
                    return null;
                }
                Constructor<?> constructor = aClass.getConstructor(Context.class);
                constructor.setAccessible(true);
                // The cast fails with ClassCastException when the class does not implement
                // IOMCPlayer; like every other failure in this block, it is logged and null is
                // returned.
                player = (IOMCPlayer) constructor.newInstance(context);
            }
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "NoSuchMethodException  e  = " +  e);
            printError(e);
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "IllegalAccessException  e  = " +  e);
            printError(e);
        } catch (InstantiationException e) {
            LogUtil.e(TAG, "InstantiationException  e  = " +  e);
            printError(e);
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, "InvocationTargetException  e  = " +  e);
            printError(e);
        } catch (ClassCastException e) {
            LogUtil.e(TAG, "ClassCastException  e  = " +  e);
            printError(e);
        } catch (NullPointerException e) {
            LogUtil.e(TAG, "NullPointerException  e  = " +  e);
            printError(e);
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception  e  = " +  e);
            printError(e);
        }
        return player;
    }

    private static Class<?> getClassByName(String className) {
        Class<?> playerClass = null;
        try {
            playerClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "ClassNotFoundException  e  = " +  e);
            printError(e);
        }
        return playerClass;
    }

    private static void printError(Exception e) {
        e.printStackTrace();
    }
}
