/*
 * Shows a stack of up to five image layers over a focused element inside a parent FrameLayout.
 * showLayer sizes and places the container from the element's rect and the caller's offset.
 * setImage then fills pooled LazyLoadImageView children from the element's layer list, makes the
 * container visible and starts each child's enlarge animation, and showLayer finishes with the
 * container's own enlarge. hideLayer makes the container GONE and clears every pooled child.
 * mHasHide makes repeated hides return early until a showLayer that has layers resets it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.AnimatorManager;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcImageView;

import java.util.List;

public class LayerContainerView extends FrameLayout {
    private boolean mHasHide;
    private static final int MAX = 5;

    private int mTmpCount;
    private LazyLoadImageView mTmpImageView;
    /**
     * Pool of children indexed by layer position, filled lazily by getCacheByArr and reused across
     * showLayer calls so views are not recreated.
     */
    private LazyLoadImageView[] mTmpCache = new LazyLoadImageView[MAX];

    public LayerContainerView(Context context) {
        super(context);
        ViewUtils.setClipChildren(this, false);
    }

    public LayerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.setClipChildren(this, false);
    }

    public LayerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LayerContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the pooled view at index and creates it on first use; an index of MAX or more yields
     * null.
     */
    private LazyLoadImageView getCacheByArr(int index) {
        if (mTmpCache.length > index) {
            if (mTmpCache[index] == null) {
                mTmpCache[index] = new LazyLoadImageView(getContext());
            }
            return mTmpCache[index];
        }
        return null;
    }

    private void setImage(List<OmcImageView> omcImageViews) {

        // Caps the count at MAX. Seven layers show only the first five, while two layers show
        // indexes 0 and 1 and hide any pooled views at 2 to 4.
        mTmpCount = omcImageViews.size() >= MAX ? MAX : omcImageViews.size();
        //set image
        for (int i = 0; i < MAX; i++) {
            if (i < mTmpCount) {
                OmcImageView omcImageView = omcImageViews.get(i);
                mTmpImageView = getCacheByArr(i);
                if (mTmpImageView != null) {
                    mTmpImageView.show(
                            new LazyLoadImageView.DefaultLazyLoadImageParams(
                                    omcImageView.getImageRes(),
                                    (float) omcImageView.getNeedFocusScale()));
                    // Hidden pooled views stay children, so each view is added only the first time
                    // it is used.
                    if (!ViewUtils.isParent(mTmpImageView, this)) {
                        ViewUtils.addViewToParent(this, mTmpImageView);
                    }
                }
            } else {
                mTmpImageView = mTmpCache[i];
                if (mTmpImageView != null) {
                    mTmpImageView.hide();
                }
            }
        }

        //set visibility
        ViewUtils.setVisibility(this, VISIBLE);
        
        //set animation
        for (int i = 0; i < mTmpCount; i++) {
            // This runs after every shown child has received its params, because beginAnimation
            // does nothing while a child has no params or is not visible.
            mTmpImageView = getCacheByArr(i);
            if (mTmpImageView != null) {
                mTmpImageView.beginAnimation();
            }
        }
    }

    private void setLocation(FrameLayout parent, BaseRect baseRect, int[] offsetLocation) {
        ViewUtils.setRectUseLayoutParamsWidthAndHeight(baseRect, this);

        setX(offsetLocation[0]);
        setY(offsetLocation[1]);

        if (!ViewUtils.isParent(this, parent)) {
            ViewUtils.addViewToParent(parent, this);
        }
    }

    public void hideLayer() {
        if (mHasHide) {
            return;
        }

        mHasHide = true;

        ViewUtils.setVisibility(this, GONE);

        for (int i = 0; i < mTmpCache.length; i++) {
            mTmpImageView = mTmpCache[i];
            if (mTmpImageView != null) {
                mTmpImageView.hide();
            }
        }
    }

    public void showLayer(FrameLayout parent, OmcBaseElement element, int[] offsetLocation) {
        if (parent == null || element == null) {
            return;
        }

        List<OmcImageView> omcImageViews = element.getLayerList();
        // An element with no layers hides the container instead of showing an empty one.
        if (omcImageViews == null || omcImageViews.isEmpty()) {
            hideLayer();
            return;
        }

        setLocation(parent, element.getBaseRect(), offsetLocation);
        // Raising the container above the parent's other children lets the layers draw over the
        // element.
        bringToFront();

        mHasHide = false;
        //setImage，setVisibility，setAnimation
        setImage(omcImageViews);
        
        // The container's enlarge uses the element's focus scale, which is separate from the scale
        // each child uses in beginAnimation.
        AnimatorManager.dealEnlargeAnimator(this, element.getFocusScale(), 100);
    }
}
