/*
 * Turns parsed AndroidLink configuration into Android activity launches. Each launch path first
 * lets the link's extras choose a special jump through the jumpFunction key, which OmcDvbJump
 * handles. Otherwise it falls back to an Intent built by AppUtil.convertLink. Every launch goes
 * through one private helper that calls startActivity and logs any failure instead of passing it
 * on. Separate checks report whether a link is well formed, whether its package is installed, and
 * whether the installed version is new enough.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AndroidLink;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AppParam;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.ITVJumParams;
import com.brirevio.www.omcsdk.launcher.tools.AppUtil;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;
import java.util.Map;

public class OmcAndroidLinkManager {

    private final static String TAG = "AndroidLinkManager";
    private static final String JUMP_FUNCTION = "jumpFunction";

    /**
     * 检测当前app是否安装
     *  @param link
     *
     * @return
     */
    public static boolean checkAppExist(Context context, AndroidLink link) {
        // A link without a package name counts as not installed, so AppUtil is never asked about
        // an empty name.
        if (link == null || TextUtils.isEmpty(link.getPackageName())) {
            return false;
        }
        return AppUtil.isAppExist(context, link.getPackageName());
    }

    /**
     * 是否是此版本或者高版本的当前app
     *
     * @param appVersionCode
     * @return
     */
    public static boolean checkAppVersionCode(Context context, AndroidLink link, int appVersionCode) {
        if (link == null) {
            return false;
        }
        // The minimum is inclusive. Requiring 5 with 7 installed gives true, with 5 installed also
        // true, and with 4 installed false.
        return appVersionCode <= AppUtil.getAppVersionCode(context, link.getPackageName());
    }

    /**
     * 检测link字段是否正确，不正确的话，则不用解析了
     *
     * @param link
     * @return
     */
    public static boolean checkLink(AndroidLink link) {
        if (link == null) {
            return false;
        }
        // Without an action, an explicit component needs both a package and a class name. With an
        // action, nothing else is checked.
        if (TextUtils.isEmpty(link.getAction())) {//action 可直接跳转到外部应用了，可不需要跳转内部应用的东西了
            return !TextUtils.isEmpty(link.getPackageName())
                    && !TextUtils.isEmpty(link.getClassName());
        } else {
            return true;
        }
    }

    /**
     * 启动相应的内部或者外部应用，自带try catch
     *
     * @param context
     * @param intent
     */
    private static void jump(Context context, Intent intent) {
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LauncherLog.eLog(TAG, "Exception", e);
            }
        } else {
            LauncherLog.eLog(TAG, "no has app,看 AppUtil");
        }
    }

    /**
     * 由AppUtil将link转换为启动应用的Intent
     *
     * @param link
     * @return
     */
    private static Intent startApp(Context context, AndroidLink link) {
        return AppUtil.convertLink(context, link);
    }

    /**
     * 启动应用，先尝试扩展字段中的跳转方法
     * 不用关心android吊起时，是应用内部还是外部吊起
     *
     * @param context
     * @param link
     */
    public static void startAppByLink(Context context, AndroidLink link) {
        // A true result means the extras already launched something, so the regular link is
        // skipped.
        if (startJumpFunction(context, link)) {
            //返回true，则已由startJumpFunction处理
            LogUtil.i(TAG, "startAppByLink startJumpFunction");
            return;
        }
        jump(context, startApp(context, link));//启动内部或者外部应用
    }

    /**
     * 直接吊起应用，并添加NEW_TASK与CLEAR_TOP标志
     *
     * @param context
     * @param link
     */
    public static void startAppByNoExistLink(Context context, AndroidLink link) {
        if (startJumpFunction(context, link)) {
            //返回true，则已由startJumpFunction处理
            LogUtil.i(TAG, "startAppByNoExistLink startJumpFunction");
            return;
        }
        Intent intent = startApp(context, link);
        if (intent != null) {
            // NEW_TASK allows a start from a non-activity context. CLEAR_TOP finishes the
            // activities above an existing instance of the target in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            jump(context, intent);
        }
    }

    /**
     * 内部的扩展字段的跳转方法
     *
     * @param context
     * @param link
     */
    public static boolean startJumpFunction(Context context, AndroidLink link) {
        //扩展字段去执行一些跳转的方法
        if (link != null) {
            Map<String, AppParam> extras = link.getExtras();
            if (extras != null && extras.size() > 0) {
                AppParam jumpFunction = extras.get(JUMP_FUNCTION);
                if (jumpFunction != null && !TextUtils.isEmpty(jumpFunction.getValue())) {//取得key为jumpFunction
                    // Only the channel-id DVB jump is handled here, and only when the link has an
                    // action, which becomes the launch action. Any other jumpFunction value
                    // returns false, so the caller launches the link normally.
                    if (OmcDvbJump.START_DVB_BY_CHANNELID.equals(jumpFunction.getValue()) && !TextUtils.isEmpty(link.getAction())) {//跳转到DVB
                        Intent intent = OmcDvbJump.startDvbByChannelId(link.getAction(), context, extras.get(OmcDvbJump.CHANNELID));//如果此字段为false时，则还会按照之前的板块跳转去执行
                        if (intent != null) {
                            // If no Intent was built, for example because the channel id is not
                            // numeric, the method falls through to false.
                            jump(context, intent);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 先尝试启动failLink，无法解析到Activity时改用successLink启动
     */
    public static boolean startApp(Context context, AndroidLink failLink, AndroidLink successLink) {
        if (context == null) {
            LauncherLog.log(Log.WARN, TAG, "startAppByNoExistLink context == null");
            return false;
        }
        // A fallback exists only when successLink passes checkLink. Otherwise failLink is the only
        // candidate, and it gets no extra flags.
        if (checkLink(successLink)) {
            Intent intent = startApp(context, failLink);//输入android link
            // The failLink Intent is checked with getActivityComp. If no Intent was built or it
            // does not resolve, successLink is launched with NEW_TASK and CLEAR_TOP.
            if (intent == null || AppUtil.getActivityComp(context, intent) == null) {
                Intent end = startApp(context, successLink);//无法解析时，改用另一个link
                if (end != null) {
                    end.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    end.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    jump(context, end);
                    return true;
                }
            } else {
                jump(context, intent);
                return true;
            }
        } else {
            Intent intent = startApp(context, failLink);
            if (intent != null) {
                jump(context, intent);
                return true;
            }
        }
        // Reached when no usable intent could be built from the links.
        return false;//跳转失败
    }

    /**
     * 内部的扩展字段的跳转方法
     *
     * @param context
     * @param link
     */
    public static boolean startJumpFunction(Context context, AndroidLink link, ITVJumParams itvParams) {
        // This overload feeds play data from itvParams into the jump. Any missing argument or an
        // absent jumpFunction returns false.
        if (context == null || link == null || itvParams == null) {
            return false;
        }
        Map<String, AppParam> extras = link.getExtras();
        if (extras == null || extras.size() <= 0) {
            return false;
        }
        AppParam jumpFunction = extras.get(JUMP_FUNCTION);
        if (jumpFunction == null || TextUtils.isEmpty(jumpFunction.getValue())) {
            return false;
        }
        // Needs an action; without one the method falls through to false and nothing is launched.
        if (OmcDvbJump.START_DVB.equals(jumpFunction.getValue())) {//跳转到DVB
            if (!TextUtils.isEmpty(link.getAction())) {
                List<String> playUrls = itvParams.getPlayUrls();
                String playUrl = "";
                if (playUrls != null && playUrls.size() > 0) {
                    // Only the first URL is used. Its part after '#' becomes the DVB service id,
                    // and an empty id makes startDvb target service -1.
                    playUrl = OmcDvbJump.getFullWindowPlayId(playUrls.get(0));
                }
                // Returns true even if startDvb fails, because that method catches and logs its
                // own errors.
                OmcDvbJump.startDvb(link.getAction(), context, playUrl);
                return true;
            }
        } else if (OmcDvbJump.START_VOD_FULL_SCREEN_PLAY.equals(jumpFunction.getValue())) { //开启播放器
            // Passes the URL list, index and position straight through; this branch needs no
            // action.
            OmcDvbJump.startVodFullScreenPlay(context, itvParams.getPlayUrls(), itvParams.getIndex(), itvParams.getCurrentPoint());
            return true;
        }
        return false;
    }
}
