/*
 * Creates player-status, play-parameter and installer objects for the launcher, plus launcher
 * fragments by class. The installer and fragment paths use reflection: the class must be non-null,
 * assignable to the target type and have an accessible no-argument constructor. A null class, a
 * wrong type or an Exception during instantiation is logged under TAG and turned into a null
 * return instead of being thrown. The installer class is taken from LauncherConfig on each call,
 * so changing the configured class changes what later calls build, and callers of both reflective
 * paths must handle null.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.factory;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.exhibition.LauncherMainFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.config.LauncherConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.DefaultExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.DefaultPlayParams;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IApkInstall;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IExternalPlayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

/**
 * 实例创建工厂类
 */
public class NewInstanceFactory {
    /**
     * Log tag shared by every error message in this class.
     */
    private static final String TAG = "NewInstanceFactory";

    /**
     * 创建IExternalPlayStatus
     *
     * @param index        播放序号
     * @param currentPoint 播放位置
     * @return IExternalPlayStatus
     */
    public static IExternalPlayStatus getExternalPlayStatus(int index, int currentPoint) {
        // Status built from a play index and position; the overload below builds it from a
        // programme name and a live channel instead.
        return new DefaultExternalPlayStatus(index, currentPoint);
    }

    /**
     * 获取默认的播放参数
     *
     * @param playUrls 播放地址
     * @param baseRect 播放位置
     * @param isLive   是否直播
     * @return IPlayParams
     */
    public static IPlayParams getPlayParams(List<String> playUrls, BaseRect baseRect, boolean isLive) {
        return new DefaultPlayParams(playUrls, baseRect, isLive);
    }

    /**
     * 创建IExternalPlayStatus
     *
     * @param epgName 节目名称
     * @param channel 直播频道
     * @return IExternalPlayStatus
     */
    public static IExternalPlayStatus getExternalPlayStatus(String epgName, LiveChannel channel) {
        return new DefaultExternalPlayStatus(epgName, channel);

    }

    /**
     * 创建IApkInstall
     *
     * @return IApkInstall
     */
    public static IApkInstall createApkInstall() {
        // A new installer is built on every call from the class the current LauncherConfig
        // reports; null comes back when that class is absent, not an IApkInstall, or cannot be
        // instantiated.
        return createApkInstall(LauncherConfig.getConfig().getIApkInstall());
    }

    /**
     * 创建Fragment
     *
     * @param beanClass clazz
     * @param <T>       T
     * @return LauncherMainFragment
     */
    public static <T extends LauncherMainFragment> T createLauncherMainFragmentInstall(Class<?> beanClass) {
        // Order of checks: null class first, then assignability to LauncherMainFragment, then
        // instantiation; each failed step logs and falls through to the single null return at the
        // end.
        if (beanClass != null) {
            if (LauncherMainFragment.class.isAssignableFrom(beanClass)) {
                try {
                    // The cast to T is unchecked, so a caller that binds T to a narrower subclass
                    // than beanClass gets its ClassCastException at its own assignment, not in the
                    // catch block below.
                    return (T) beanClass.newInstance();
                } catch (IllegalAccessException e) {
                    LogUtil.e(TAG, "IllegalAccessException  e  = " + e);
                } catch (InstantiationException e) {
                    LogUtil.e(TAG, "IllegalAccessException  e  = " + e);
                } catch (ClassCastException e) {
                    LogUtil.e(TAG, "ClassCastException  e  = " + e);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception  e  = " + e);
                }
            } else {
                LogUtil.e(TAG, "NullPointerException  e  = "
                        + new NullPointerException("beanClass is null or beanClass 没有实现相关接口"));
            }
        } else {
            LogUtil.e(TAG, "NullPointerException  e  = " + new NullPointerException("className is null"));
        }
        return null;
    }

    /**
     * 获取class对象
     *
     * @param className 指定的类
     * @return Class
     */
    private static Class<?> getClassByName(String className) {
        Class<?> clazz = null;
        try {
            // Class.forName loads and initializes the named class with this class's loader; an
            // unknown name is logged and yields null.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "ClassNotFoundException  e  = " + e);
        }
        return clazz;
    }

    /**
     * 创建IApkInstall
     *
     * @param beanClass 创建实例的类
     * @param <T>       要创建的类型
     * @return T类型的实例
     */
    private static <T extends IApkInstall> T createApkInstall(Class<?> beanClass) {
        // Mirrors the fragment factory but checks against IApkInstall; here beanClass comes from
        // LauncherConfig.
        if (beanClass != null) {
            if (IApkInstall.class.isAssignableFrom(beanClass)) {
                try {
                    return (T) beanClass.newInstance();
                } catch (IllegalAccessException e) {
                    LogUtil.e(TAG, "IllegalAccessException  e  = " + e);
                } catch (InstantiationException e) {
                    LogUtil.e(TAG, "IllegalAccessException  e  = " + e);
                } catch (ClassCastException e) {
                    LogUtil.e(TAG, "ClassCastException  e  = " + e);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Exception  e  = " + e);
                }
            } else {
                LogUtil.e(TAG, "NullPointerException  e  = "
                        + new NullPointerException("beanClass is null or beanClass 没有实现相关接口"));
            }
        } else {
            LogUtil.e(TAG, "NullPointerException  e  = " + new NullPointerException("className is null"));
        }
        return null;
    }
}
