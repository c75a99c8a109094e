/*
 * Each check is a single AND against its own bit and ignores all other bits. acl 17 (16 + 1)
 * passes only the live and preview checks, 0 passes none, and -1 passes every check.
 */
package com.brirevio.www.omcsdk.omcutils;

/**
 * 播放鉴权返回的权限掩码(acl)，每种权限一位，位号即媒体类型：
 * 直播 1(bit0)，时移 2(bit1)，回看 4(bit2)，点播 8(bit3)，预览 16(bit4)。
 * 默认值 15 即四种普通权限，不含预览。
 */
public class AuthUtil {
    private static final int ACL_LIVE = 1;
    private static final int ACL_TIME_SHIFT = 1 << 1;
    private static final int ACL_LOOK_BACK = 1 << 2;
    private static final int ACL_VOD = 1 << 3;
    private static final int ACL_PREVIEW = 1 << 4;

    public static boolean checkLiveAcl(int acl) {
        return (acl & ACL_LIVE) != 0;
    }

    public static boolean checkTimeShiftAcl(int acl) {
        return (acl & ACL_TIME_SHIFT) != 0;
    }

    public static boolean checkLookBackAcl(int acl) {
        return (acl & ACL_LOOK_BACK) != 0;
    }

    public static boolean checkVodAcl(int acl) {
        return (acl & ACL_VOD) != 0;
    }

    public static boolean checkPreviewAcl(int acl) {
        return (acl & ACL_PREVIEW) != 0;
    }
}
