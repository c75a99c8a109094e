/*
 * Keeps one shared focus image, an optional layer container and an optional pop view on a root
 * FrameLayout, moving them to whichever element gains focus. onChanged acts only on gained focus,
 * and dealHasFocus picks a path by element type: other elements are enlarged and get the focus
 * image at their screen position plus the config offsets, then the layer and the pop view are
 * updated. attach must supply the root layout before focus changes, because all three views are
 * added to it; detach drops the root and the home config and empties the root. Temporary fields
 * carry values from dealFocusImgAndLayer into dealFocusImg and dealLayer within one call.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.owen.focus.AbsFocusBorder;
import com.owen.focus.b;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.exhibition.Test;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.AnimatorManager;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IFocusConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcPopElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.extend.LayerContainerView;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class HomeFocusDealStrategy implements IFocusDealStrategy<OmcBaseElement, FrameLayout> {

    private static final String TAG = "HomeFocusDealStrategy";
    /**
     * Fallback focus config, used when the focused element's parent supplies none; set by
     * setHomeFocusConfig and cleared by detach.
     */
    private FocusConfig mHomeFocusConfig;
    private FrameLayout mRootLayout;
    private ViewGroup.LayoutParams mTempFocusViewLayoutParams;
    /**
     * Copied from the element attribute's focus scale; values above 1 enlarge the focus image when
     * focus is promoted.
     */
    private float mTempFocusScale;
    /**
     * Offsets from the focus config: the image is shifted by them and grows by twice their
     * absolute value on each axis.
     */
    private int mTempOffsetX;
    private int mTempOffsetY;
    /**
     * @see #CONSTANT_ADD_PARENT， add focus img to root layout.
     * @see #CONSTANT_INVISIBLE, focus img add visible.
     * used by add {@param mFocusImg}
     */
    private int mTempViewConfig;
    /**
     * Layout params reused for the focus image across calls; null means dealFocusImg must build
     * new ones.
     */
    private FrameLayout.LayoutParams mTempParams;
    /**
     * {@link #mHomeFocusConfig}
     */
    private FocusConfig mTempFocusConfig;
    /**
     * calculate on screen left and top ponti
     */
    private int[] mTempLocation = new int[2];
    /**
     * context;
     */
    private Context mTempContext;
    /**
     * popView, such as poster pop view.
     */
    private OmcBaseElement mOmcPopElement;
    /**
     * focus img;
     */
    private ImageView mFocusImg;
    /**
     * add layer to element;
     */
    private LayerContainerView mLayerContainerView;

    /**
     * May be null; dealHasFocus checks it before forwarding a focused element.
     */
    private final IElementManager<OmcBaseElement> mElementManager;
    b mColorFocusBorder;

    /**
     * add focus img to parent view.
     * if {@link #mTempViewConfig} has {@link #CONSTANT_ADD_PARENT}， must be add focus img to parent view;
     */
    private static final int CONSTANT_ADD_PARENT = 1;
    /**
     * if {@link #mTempViewConfig} has {@link #CONSTANT_INVISIBLE}, must be set {@param mFocusImg} to visible.
     */
    private static final int CONSTANT_INVISIBLE = 1 << 1;

    /**
     * detach(): clear the root layout and home focus config references
     * attach(FrameLayout): keep the root layout reference
     */
    public HomeFocusDealStrategy(IElementManager<OmcBaseElement> elementProvider, Fragment fragment) {
        mElementManager = elementProvider;
        // The border is built only when the shimmer flag is on and a fragment is given; otherwise
        // mColorFocusBorder stays null.
        if (Test.OPEN_POSTER_SHIMMER) {
            if (fragment == null) {
                return;
            }
            if (mColorFocusBorder == null) {
                mColorFocusBorder = new b.a_2()
                        .a()
                        .b(1, 20.0f)
                        .c(Color.parseColor("#3FBB66"))
                        .a(1, 3.2f)
                        .b(Color.parseColor("#00FF00"))
                        .a(2f)
                        .a(300L)
                        .a(Color.parseColor("#66FFFFFF"))
                        .c(1000L)
                        .b(3000L)
                        .a(AbsFocusBorder.Mode.SEQUENTIALLY)
                        .a(fragment.getActivity());
            }
        }

    }

    @Override
    public void detach() {
        // The root is read into a local before the field is cleared, so its children can still be
        // removed once the strategy has let go of it.
        FrameLayout rootLayout = mRootLayout;
        mHomeFocusConfig = null;
        mRootLayout = null;
        if (rootLayout != null) {
            if (rootLayout.getChildCount() > 0) {
                rootLayout.removeAllViews();
            }
        }
    }

    @Override
    public void setHomeFocusConfig(FocusConfig homeFocusConfig) {
        mHomeFocusConfig = homeFocusConfig;
    }

    /**
     * keep the root layout that focus img, layer and pop views are added to.
     *
     * @param rootLayout this root view
     */
    @Override
    public void attach(FrameLayout rootLayout) {
        mRootLayout = rootLayout;
    }

    @Override
    public void onChanged(OmcBaseElement view, boolean hasFocus) {
        // Losing focus does nothing here; the focus image, layer and pop view stay until another
        // element gains focus or detach empties the root.
        if (hasFocus) {
            dealHasFocus(view);
        }
    }

    /**
     * remove pop
     * deal view
     */
    private void dealHasFocus(OmcBaseElement view) {
        if (view == null) {
            LauncherLog.log(Log.INFO, TAG, "view = null, 无法聚焦");
            return;
        }
        float scaleSize = view.getFocusScale();
        // TV elements skip enlargement and resource handling and get the focus image in no-promote
        // mode, so the image stays at scale 1, the layer is hidden and any pop view is removed.
        if (!(view instanceof OmcTVElement)) {
            if (scaleSize > 1) {
                // Bringing the enlarged element to the front keeps it drawn over its neighbours; a
                // scale of 1 or less leaves the element untouched.
                view.bringToFront();
                view.postInvalidate();
                AnimatorManager.dealEnlargeAnimator(view, scaleSize);
            }
            if (mElementManager != null) {
                mElementManager.dealResHasFocus(view);
            }
            dealFocusImgAndLayer(view, false);
            // The previous pop view is removed before the new one is stored, otherwise it would
            // stay on the root with no reference left to remove it.
            if (view instanceof OmcPopElement) {
                removePopView();
                mOmcPopElement = ((OmcPopElement) view).getPopView();
                addRootLayoutView(mOmcPopElement);
            } else {
                removePopView();
            }
        } else {
            removePopView();
            dealFocusImgAndLayer(view, true);
        }

    }

    /**
     * remove View
     *
     * @param view poster element
     */
    private void removeView(OmcBaseElement view) {
        if (view != null) {
            // An element with no parent is left alone; otherwise it is detached through its parent
            // cast to ViewGroup.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    private void addRootLayoutView(View view) {
        ViewUtils.addViewToParent(mRootLayout, view);
    }

    private void removePopView() {
        if (mOmcPopElement != null) {
            // The field is cleared before removal, so the next focus change never tries to remove
            // the same pop view again.
            OmcBaseElement popView = mOmcPopElement;
            mOmcPopElement = null;
            removeView(popView);
        }
    }


    /**
     * deal focus image and layer.
     *
     * @param view        poster element.
     * @param isNoPromote do not anim or layer.
     */
    private void dealFocusImgAndLayer(OmcBaseElement view, boolean isNoPromote) {
        // Each early return detaches the focus image, so a missing context or attribute hides the
        // frame instead of leaving it on the previous element.
        mTempContext = view.getContext();
        if (mTempContext == null) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        Element element = view.getElementAttribute();
        if (element == null) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        // Zeroed before the lookup; the screen position filled in here is read by both
        // dealFocusImg and dealLayer.
        mTempLocation[0] = mTempLocation[1] = 0;
        view.getLocationOnScreen(mTempLocation);
        dealFocusImg(view, element, isNoPromote);
        dealLayer(view, element, isNoPromote);
    }

    /**
     * deal focus img and promote poster anim.
     *
     * @param view        poster element.
     * @param element     attribute for element.
     * @param isNoPromote do not anim.
     */
    private void dealFocusImg(OmcBaseElement view, Element element, boolean isNoPromote) {
        mTempFocusConfig = getFocusConfig(view);
        if (mTempFocusConfig == null) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        // A config without an image path means no focus frame for this element, so the shared
        // image is detached.
        if (TextUtils.isEmpty(mTempFocusConfig.getImage())) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        // A new image has no parent and no params, so it must be added to the root. A reused image
        // already under the root stays there but is hidden while it moves; one under another
        // parent is detached and marked to be re-added. Any reused image not visible is marked to
        // be shown again after placement.
        if (mFocusImg == null) {
            mFocusImg = new ImageView(mTempContext);
            mFocusImg.setScaleType(ImageView.ScaleType.FIT_XY);
            mTempViewConfig = CONSTANT_ADD_PARENT;
            mTempParams = null;
        } else {
            mTempParams = (FrameLayout.LayoutParams) mFocusImg.getLayoutParams();
            if (ViewUtils.isParent(mFocusImg, mRootLayout)) {
                mTempViewConfig = 0;
                mFocusImg.setVisibility(View.INVISIBLE);
            } else {
                ViewUtils.removeViewParent(mFocusImg);
                mTempViewConfig = CONSTANT_ADD_PARENT;
            }
            if (mFocusImg.getVisibility() != View.VISIBLE) {
                mTempViewConfig |= CONSTANT_INVISIBLE;
            }
        }
        int imgSourceType = mTempFocusConfig.getImgSourceType();
        ImageUtils.loadFocus(mTempContext, imgSourceType, mTempFocusConfig.getImage(), mFocusImg);
        mTempOffsetX = mTempFocusConfig.getOffsetX();
        mTempOffsetY = mTempFocusConfig.getOffsetY();
        // Scale comes from the element attribute, not from view.getFocusScale used for the element
        // itself in dealHasFocus.
        mTempFocusScale = (float) element.getFocusScale();
        mTempFocusViewLayoutParams = view.getLayoutParams();
        // Without layout params there is no size to copy, so the frame is removed rather than
        // shown at a stale size.
        if (mTempFocusViewLayoutParams == null) {
            ViewUtils.removeViewParent(mFocusImg);
            return;
        }
        int width = mTempFocusViewLayoutParams.width;
        int height = mTempFocusViewLayoutParams.height;
        // Cleared so the element's params are not held after the width and height are copied.
        mTempFocusViewLayoutParams = null;

        // Example: a 200x100 element with offsetX -10 and offsetY 5 gives a 220x110 image placed
        // at its screen x minus 10 and screen y plus 5.
        if (mTempParams == null) {
            mTempParams = new FrameLayout.LayoutParams(width + Math.abs(mTempOffsetX) * 2, height + Math.abs(mTempOffsetY) * 2);
        } else {
            mTempParams.width = (width + Math.abs(mTempOffsetX) * 2);
            mTempParams.height = (height + Math.abs(mTempOffsetY) * 2);
        }
        mFocusImg.setLayoutParams(mTempParams);
        mFocusImg.setX(mTempLocation[0] + mTempOffsetX);
        mFocusImg.setY(mTempLocation[1] + mTempOffsetY);
        // The image is shown only after its size and position are set, so it never appears at the
        // previous element's place.
        if ((mTempViewConfig & CONSTANT_INVISIBLE) != 0) {
            mFocusImg.setVisibility(View.VISIBLE);
        }
        if ((mTempViewConfig & CONSTANT_ADD_PARENT) != 0) {
            addRootLayoutView(mFocusImg);
        }
        // A promoted focus enlarges the image to match the element; every other case resets the
        // scale to 1 so an earlier enlargement does not carry over.
        if (!isNoPromote) {
            if (mTempFocusScale > 1.0f) {
                AnimatorManager.dealEnlargeAnimator(mFocusImg, mTempFocusScale);
            } else {
                mFocusImg.setScaleX(1f);
                mFocusImg.setScaleY(1f);
            }
        } else {
            mFocusImg.setScaleX(1f);
            mFocusImg.setScaleY(1f);
        }
    }

    /**
     * return if poster isHas(hasLayer() == true) layer, show layer container view. else hide layer container view.
     *
     * @param view        poster element.
     * @param element     attribute for element.
     * @param isNoPromote do not anim.
     */
    private void dealLayer(OmcBaseElement view, Element element, boolean isNoPromote) {
        // No-promote mode, used for TV elements, and elements without a layer both hide the shared
        // layer container.
        if (isNoPromote || !view.hasLayer()) {
            hideLayer();
            return;
        }
        // The container is created once and reused; both branches show it on the root at the
        // element's screen position.
        if (mLayerContainerView == null) {
            mLayerContainerView = new LayerContainerView(mTempContext);
            mLayerContainerView.showLayer(mRootLayout, view, mTempLocation);
        } else {
            mLayerContainerView.showLayer(mRootLayout, view, mTempLocation);
        }
    }

    /**
     * hide layer container view.
     */
    private void hideLayer() {
        if (mLayerContainerView != null) {
            mLayerContainerView.hideLayer();
        }
    }

    /**
     * prefer is based on {@link OmcBaseElement#getParent()} to obtain element config, if null, obtain {@link #mHomeFocusConfig}
     *
     * @param view poster element.
     * @return focus config.
     */
    private FocusConfig getFocusConfig(OmcBaseElement view) {
        // Example: a parent implementing IFocusConfig that returns null still falls back to the
        // home config, as does any parent that is not an IFocusConfig.
        boolean hasParentConfig = view.getParent() instanceof IFocusConfig;
        if (hasParentConfig) {
            FocusConfig focusConfig = ((IFocusConfig) view.getParent()).getFocusConfig();
            return focusConfig == null ? mHomeFocusConfig : focusConfig;
        }
        return mHomeFocusConfig;
    }
}
