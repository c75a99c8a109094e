/*
 * Adds to OmcImageView a choice of frame by member level. A flag word picks the basic, gold or
 * platinum drawable name, in its select or unselect form. The instance method rewrites the view's
 * own ImageRes in place, then clears and reloads the view so the new frame appears.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;

/**
 * 会员区分普通会员，金牌会员，白金会员，所以imageview要按会员级别显示三种不同的框
 * <p>
 * 调用方法 replaceRes(flags)，flags 位：1 普通会员，2 金牌会员，4 白金会员
 */
public class OmcMemberImageView extends OmcImageView {
    private static final String TAG = "OmcMemberImageView";
    public static final String BASICS_MEMBER_SELECT = "basics_member_select";
    public static final String BASICS_MEMBER_UNSELECT = "basics_member_unselect";
    public static final String GOLD_MEMBER_SELECT = "gold_member_select";
    public static final String GOLD_MEMBER_UNSELECT = "gold_member_unselect";
    public static final String PLATINUM_MEMBER_SELECT = "platinum_member_select";
    public static final String PLATINUM_MEMBER_UNSELECT = "platinum_member_unselect";

    public OmcMemberImageView(Context context) {
        super(context);
    }

    public OmcMemberImageView(Context context, ImageRes imageRes) {
        super(context, imageRes);
    }

    public OmcMemberImageView(Context context, ImageRes imageRes, int loadFlag) {
        super(context, imageRes, loadFlag);
    }

    /**
     * Clearing first is needed, because addDrawable does nothing while the previous load is still
     * marked LOADED.
     */
    public void replaceRes(int flags) {
        replaceRes(getImageRes(), flags);
        clearDrawable();
        addDrawable();
    }

    /**
     * Precedence: 0 or bit 1 gives basic, otherwise bit 2 gives gold, otherwise bit 4 gives
     * platinum; for example flags 6 gives gold and flags 3 gives basic. Flags 8 leaves the focus
     * name unchanged, and gives the basic name in the unselect branch.
     */
    public static void replaceRes(ImageRes imageRes, int flags) {

        if (imageRes != null) {
            if (imageRes.isFocusDisplay()) {
                if (flags == 0 || (flags & 1) == 1) {
                    imageRes.setDefaultImg(BASICS_MEMBER_SELECT);
                } else {
                    if ((flags & 2) == 2) {
                        imageRes.setDefaultImg(GOLD_MEMBER_SELECT);
                    } else if ((flags & 4) == 4) {
                        imageRes.setDefaultImg(PLATINUM_MEMBER_SELECT);
                    }
                }
            } else {
                imageRes.setDefaultImg(BASICS_MEMBER_UNSELECT);
                if (flags == 0 || (flags & 1) == 1) {
                    imageRes.setDefaultImg(BASICS_MEMBER_UNSELECT);
                } else {
                    if ((flags & 2) == 2) {
                        imageRes.setDefaultImg(GOLD_MEMBER_UNSELECT);
                    } else if ((flags & 4) == 4) {
                        imageRes.setDefaultImg(PLATINUM_MEMBER_UNSELECT);
                    }
                }
            }
            // Set on every non-null call, including when no name branch matched.
            imageRes.setImgSourceType(ImageUtils.ImgSourceType.SOURCE_TYPE_DRAWABLE);
        }
    }
}
