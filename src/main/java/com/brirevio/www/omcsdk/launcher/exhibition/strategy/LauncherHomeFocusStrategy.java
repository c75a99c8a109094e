/*
 * Reacts to a launcher element gaining focus by enlarging it, passing it to the element manager's
 * dealResFocus, drawing one shared focus-frame ImageView over it in the attached root FrameLayout,
 * and showing or removing a pop-up view. attach and setHomeFocusConfig supply the parent and the
 * default frame config, and detach clears both. Loss of focus is ignored, so the frame and pop-up
 * stay until another element gains focus.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.strategy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.AnimatorManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.OmcElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IFocusConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcPopElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class LauncherHomeFocusStrategy implements IFocusDealStrategy<OmcBaseElement, FrameLayout> {
    /**
     * 需要将聚焦图添加到根布局
     */
    private static final int CONSTANT_ADD_PARENT = 0x1;
    /**
     * 允许聚焦图隐藏时显示
     */
    private static final int CONSTANT_INVISIBLE = 0x1 << 1;
    private static final String TAG = "LauncherHomeFocusStrategy";
    private FocusConfig mHomeFocusConfig;
    private FrameLayout mRootLayout;
    private OmcElementManager mOmcElementManager;
    /**
     * Created on the first frame draw, then reused for every focused element.
     */
    private ImageView mFocusImg;
    /**
     * 定义聚焦弹出view
     */
    private OmcBaseElement mOmcPopElement;

    public LauncherHomeFocusStrategy(OmcElementManager omcElementManager) {
        this.mOmcElementManager = omcElementManager;
    }

    @Override
    public void detach() {
        // The frame and pop-up references are kept, so the next focus moves the frame into
        // whichever root is attached then.
        mHomeFocusConfig = null;
        mRootLayout = null;
    }

    @Override
    public void setHomeFocusConfig(FocusConfig focusConfig) {
        this.mHomeFocusConfig = focusConfig;
    }

    @Override
    public void attach(FrameLayout rootLayout) {
        this.mRootLayout = rootLayout;
    }

    @Override
    public void onChanged(OmcBaseElement omcBaseElement, boolean hasFocus) {
        //聚焦处理
        if (hasFocus) {
            hasFocus(omcBaseElement);
        }
    }

    /**
     * Scratch fields that dealFocusImg reuses across calls instead of locals.
     */
    private int[] mTempLocation = new int[2];
    private int mTempOffsetX;
    private int mTempOffsetY;
    private FrameLayout.LayoutParams mTempParams;
    private Context mTempContext;
    private FocusConfig mTempFocusConfig;
    /**
     * Holds CONSTANT_ADD_PARENT and CONSTANT_INVISIBLE as bit flags for one dealFocusImg call; 0x3
     * means add the frame to the root and make it visible.
     */
    private int mTempViewConfig;
    private float mTempFocusScale;
    private ViewGroup.LayoutParams mTempFocusViewLayoutParams;

    /**
     * Any missing context, config, image or layout params removes the frame and returns.
     * keepUnscaled true keeps the frame at scale 1.
     */
    private void dealFocusImg(OmcBaseElement view, boolean keepUnscaled) {
        mTempContext = view.getContext();
        if (mTempContext == null) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        mTempFocusConfig = getFocusConfig(view);
        if (mTempFocusConfig == null) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        if (TextUtils.isEmpty(mTempFocusConfig.getImage())) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        // A new ImageView has no parent and no params yet, so it is flagged for adding, and its
        // params are built below.
        if (mFocusImg == null) {
            mFocusImg = new ImageView(mTempContext);
            mFocusImg.setScaleType(ImageView.ScaleType.FIT_XY);
            mTempViewConfig = CONSTANT_ADD_PARENT;
            mTempParams = null;
        } else {
            mTempParams = (FrameLayout.LayoutParams) mFocusImg.getLayoutParams();
            // A frame already in the root is hidden while its image, size and position change. Any
            // other frame is detached from its current parent and flagged to be re-added.
            if (ViewUtils.isParent(mFocusImg, mRootLayout)) {
                mTempViewConfig = 0;
                mFocusImg.setVisibility(View.INVISIBLE);
            } else {
                ViewUtils.removeViewParent(mFocusImg);
                mTempViewConfig = CONSTANT_ADD_PARENT;
            }
            // Every frame that is not visible now, including the one just hidden, is flagged to be
            // shown again after repositioning.
            if (mFocusImg.getVisibility() != View.VISIBLE) {
                mTempViewConfig = mTempViewConfig | CONSTANT_INVISIBLE;
            }
        }
        int type = mTempFocusConfig.getImgSourceType();
        ImageUtils.loadFocus(mTempContext, type, mTempFocusConfig.getImage(), mFocusImg);
        mTempOffsetX = mTempFocusConfig.getOffsetX();
        mTempOffsetY = mTempFocusConfig.getOffsetY();
        Element element = view.getElementAttribute();
        if (element != null) {
            mTempFocusScale = (float) element.getFocusScale();
        } else {
            mTempFocusScale = 1;
        }
        mTempFocusViewLayoutParams = view.getLayoutParams();
        if (mTempFocusViewLayoutParams == null) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        // The size comes from the element's declared layout params, not from its measured size.
        int width = mTempFocusViewLayoutParams.width;
        int height = mTempFocusViewLayoutParams.height;
        mTempFocusViewLayoutParams = null;
        // The frame grows by twice each offset's magnitude: a 200x100 element with offsets (-10,
        // -8) gives a 220x116 frame.
        if (mTempParams == null) {
            mTempParams = new FrameLayout.LayoutParams(width + Math.abs(mTempOffsetX) * 2, height + Math.abs(mTempOffsetY) * 2);
        } else {
            mTempParams.width = width + Math.abs(mTempOffsetX) * 2;
            mTempParams.height = height + Math.abs(mTempOffsetY) * 2;
        }
        mFocusImg.setLayoutParams(mTempParams);
        //获取在整个屏幕内的绝对坐标
        mTempLocation[1] = mTempLocation[0] = 0;
        view.getLocationOnScreen(mTempLocation);
        // Screen coordinates are used as the frame's X and Y: an element at (300, 150) with
        // offsets (-10, -8) puts the frame at (290, 142), centred on the element.
        mFocusImg.setX(mTempLocation[0] + mTempOffsetX);
        mFocusImg.setY(mTempLocation[1] + mTempOffsetY);

        if ((mTempViewConfig & CONSTANT_INVISIBLE) != 0) {
            mFocusImg.setVisibility(View.VISIBLE);
        }
        if ((mTempViewConfig & CONSTANT_ADD_PARENT) != 0) {
            addRootLayoutView(mFocusImg);
        }
        // When keepUnscaled is false, a focus scale above 1 animates the frame to that scale. A
        // scale of 1 or less resets the frame directly, with no animation.
        if (keepUnscaled) {
            AnimatorManager.dealEnlargeAnimator(mFocusImg, 1);
        } else {
            if (mTempFocusScale > 1) {
                AnimatorManager.dealEnlargeAnimator(mFocusImg, mTempFocusScale);
            } else {
                mFocusImg.setScaleX(1);
                mFocusImg.setScaleY(1);
            }
        }
    }


    /**
     * 获取焦点图的配置文件
     */
    private FocusConfig getFocusConfig(OmcBaseElement omcBaseElement) {
        // A parent that implements IFocusConfig can supply its own frame config. A null result, or
        // any other kind of parent, falls back to the home config, which may itself be null.
        if (omcBaseElement.getParent() instanceof IFocusConfig) {
            FocusConfig temp = ((IFocusConfig) omcBaseElement.getParent()).getFocusConfig();
            if (temp == null) {
                temp = mHomeFocusConfig;
            }
            return temp;
        }
        return mHomeFocusConfig;
    }


    private void hasFocus(OmcBaseElement view) {
        // A null view is logged at level 4 and ignored, which leaves the previous frame and pop-up
        // in place.
        if (view == null) {
            LauncherLog.log(4, TAG, "view = null, 无法聚焦");
            return;
        }
        float scale = view.getFocusScale();
        //TV信号特殊处理
        if (view instanceof OmcTVElement) {
            //移除弹出框
            removePopView();
            //TV信号不需要修改大小
            dealFocusImg(view, true);
            return;
        }
        if (scale > 1) {
            // Brought to the front so the enlarged element draws over its siblings, and redrawn
            // before the animation starts.
            view.bringToFront();
            view.postInvalidate();
            AnimatorManager.dealEnlargeAnimator(view, scale);
        }
        if (mOmcElementManager != null) {
            mOmcElementManager.dealResFocus(view, true);
        }
        dealFocusImg(view, false);
        // Any earlier pop-up is removed before the new pop view is added to the root, so at most
        // one pop-up shows at a time.
        if (view instanceof OmcPopElement) {
            //移除弹出框
            removePopView();
            mOmcPopElement = ((OmcPopElement) view).getPopView();
            addRootLayoutView(mOmcPopElement);
        } else {
            //移除弹出框
            removePopView();
        }
    }

    private void addRootLayoutView(View view) {
        ViewUtils.addViewToParent(mRootLayout, view);
    }

    private void removePopView() {
        if (mOmcPopElement != null) {
            // Does nothing when no pop-up is showing. The field is cleared before the old view is
            // detached.
            OmcBaseElement temp = mOmcPopElement;
            mOmcPopElement = null;
            ViewUtils.removeViewParent(temp);
        }
    }
}
