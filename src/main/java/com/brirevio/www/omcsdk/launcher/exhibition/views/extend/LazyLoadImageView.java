/*
 * An ImageView that loads a layer image through ImageUtils and applies the result only while that
 * request is still wanted. show stores the params, sizes the view from their rect and starts a
 * load, and attaching to a window also starts one. hide and detaching clear the params and the
 * image. Each load gets its own MyImageViewTarget holding the url it asked for. setResource
 * applies a drawable only when that url still matches the params, the view counts as attached and
 * the state is IDLE. beginAnimation then scales the view about a pivot chosen from the params.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.extend;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.AnimatorManager;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * 当前图片View绑定到window时才会开始真正的加载图片
 * */
public class LazyLoadImageView extends ImageView {
    private static final String TAG = "LazyLoadImageView";

    private final Rect mRect = new Rect();
    private MyImageViewTarget mTmpMyImageViewTarget;
    private boolean mIsAttachedToWindow = false;

    /**
     * Load state is moved to IDLE by show, to LOADED by setResource and to CLEAR by clear.
     */
    private static final int IDLE = 0;
    private static final int LOADED = 1;
    private static final int CLEAR = 2;
    private int mLoadFlags;

    /**
     * Params of the current request; null before show and after clear, which makes loadImage and
     * beginAnimation do nothing.
     */
    private LazyLoadImageParams mRes;

    public interface LazyLoadImageParams {
        String getUrl();

        ImageRes getRes();

        BaseRect getBaseRect();

        int getAnimationPosition();

        String getScaleType();

        float getFocusScale();
    }

    public static class DefaultLazyLoadImageParams implements LazyLoadImageParams {
        final ImageRes imageRes;
        final float focusScale;

        public DefaultLazyLoadImageParams(ImageRes res, float needFocusScale) {
            imageRes = res;
            // A positive extra scale is added to 1, so 0.1 gives 1.1. Zero or a negative value
            // gives 1, so the enlarge keeps the view at its own size.
            if (needFocusScale > 0) {
                focusScale = 1 + needFocusScale;
            } else {
                focusScale = 1;
            }
        }

        @Override
        public String getUrl() {
            return imageRes.getDefaultImg();
        }

        @Override
        public ImageRes getRes() {
            return imageRes;
        }

        @Override
        public BaseRect getBaseRect() {
            return imageRes.getBaseRect();
        }

        @Override
        public int getAnimationPosition() {
            return imageRes.getAnimationPosition();
        }

        @Override
        public String getScaleType() {
            return imageRes.getScaleType();
        }

        @Override
        public float getFocusScale() {
            return focusScale;
        }
    }

    public LazyLoadImageView(Context context) {
        super(context);
    }

    public LazyLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyLoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LazyLoadImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void beginAnimation() {
        // Needs params and VISIBLE, so it does nothing after hide or detach, which null the params
        // and make the view INVISIBLE.
        if (mRes != null && checkVisibility()) {
            setPivot(mRes.getAnimationPosition());
            AnimatorManager.dealEnlargeAnimator(this, mRes.getFocusScale(), 100);
        }
    }

    /*
    View attach should load
    */
    @Override
    protected void onAttachedToWindow() {
        mIsAttachedToWindow = true;
        super.onAttachedToWindow();
        LogUtil.e(TAG, "onAttachedToWindow");
        loadImage();
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsAttachedToWindow = false;
        super.onDetachedFromWindow();
        //should clear when onDetachedFromWindow
        clear();
    }

    public void setExternalVisibility(int visibility) {
        setVisibility(visibility);
        // Loads only when the view is visible, counts as attached and has not loaded or been
        // cleared since the last show.
        if (checkVisibility() && mLoadFlags == IDLE && mIsAttachedToWindow) {
            loadImage();
        }
    }

    public void hide() {
        clear();
    }

    protected ScaleType getMyScaleType() {
        if (mRes != null) {
            return ImageUtils.getScaleType(mRes.getScaleType());
        }
        // Used when no params are set, as after clear.
        return ScaleType.FIT_XY;
    }

    private void loadImage() {
        if (mRes != null) {
            ScaleType scaleType = getMyScaleType();
            // Each load gets a fresh target that carries the url of this request, so a result
            // arriving after the params change can be told apart. mTmpMyImageViewTarget keeps only
            // the latest target.
            mTmpMyImageViewTarget = new MyImageViewTarget(this, mRes.getUrl());
            ImageUtils.loadImage(getContext(), mRes.getRes(), scaleType, mTmpMyImageViewTarget, null);
        }
    }

    private void clear() {
        // CLEAR makes checkCanLoadRes reject any result still in flight for the old params.
        mLoadFlags = CLEAR;
        //should clear
        mRes = null;
        setImageResource(0);
        setVisibility(INVISIBLE);
    }

    public void show(LazyLoadImageParams params) {
        mRes = params;
        mLoadFlags = IDLE;

        // Marks the view as attached from here on, so the load below starts even before the view
        // is added to a window. onAttachedToWindow later starts another load with the same params.
        mIsAttachedToWindow = true;

        //set rect
        ViewUtils.getRect(params.getBaseRect(), mRect);
        ViewUtils.setRectUseLayoutParams(mRect, this);

        //check visibility
        if (getVisibility() != VISIBLE) {
            // Either branch loads, because the state was just set to IDLE and the view was marked
            // attached.
            setExternalVisibility(VISIBLE);
        } else if (mLoadFlags == IDLE && mIsAttachedToWindow) {
            loadImage();
        }
    }

    //set animation pivot
    public void setPivot(int pivot) {
        // Pivot codes are 1 for bottom-left, 2 for bottom-center and 3 for bottom-right. Code 0
        // and any other value use the center. All points come from mRect as set by show.
        switch (pivot) {
            case 1:
                setPivotX(mRect.left);
                setPivotY(mRect.bottom);
                break;
            case 2:
                setPivotX(mRect.exactCenterX());
                setPivotY(mRect.bottom);
                break;
            case 3:
                setPivotX(mRect.right);
                setPivotY(mRect.bottom);
                break;
            case 0:
            default:
                setPivotX(mRect.exactCenterX());
                setPivotY(mRect.exactCenterY());
                break;
        }
    }

    private boolean checkVisibility() {
        return getVisibility() == VISIBLE;
    }

    public class MyImageViewTarget extends DrawableImageViewTarget {
        private String mUrl = null;

        public MyImageViewTarget(ImageView view) {
            super(view);
        }

        public MyImageViewTarget(ImageView view, String url) {
            super(view);
            mUrl = url;
        }

        // drawables are applied only through setResource
        @Override
        public void setDrawable(Drawable drawable) {
        }

        private boolean checkCanLoadRes() {
            if (mRes == null) {
                LogUtil.e(TAG, "checkCanLoadRes1");
                return false;
            }

            // the result must belong to the currently requested url
            if (!mRes.getUrl().equals(mUrl)) {
                LogUtil.e(TAG, "checkCanLoadRes2");
                return false;
            }

            // With IDLE as 0, LOADED as 1 and CLEAR as 2, only IDLE passes. LOADED rejects a
            // second result after one has been applied.
            if ((mLoadFlags & CLEAR) != 0 || (mLoadFlags & LOADED) != 0) {
                LogUtil.e(TAG, "checkCanLoadRes3");
                return false;
            }

            if (!mIsAttachedToWindow) {
                LogUtil.e(TAG, "checkCanLoadRes4");
                return false;
            }
            return true;
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            LogUtil.e(TAG, "onLoadFailed");
            // Drops the reference only if this target is still the latest request.
            if (mTmpMyImageViewTarget == this) {
                mTmpMyImageViewTarget = null;
            }
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
        }

        @Override
        protected void setResource(Drawable resource) {
            if (mTmpMyImageViewTarget == this) {
                mTmpMyImageViewTarget = null;
            }
            // A null resource is ignored. Example: show with url A, then show with url B before A
            // finishes. A's target carries A while mRes now returns B, so A's drawable is dropped
            // and only B's is applied.
            if (resource != null && checkCanLoadRes()) {
                mLoadFlags = LazyLoadImageView.LOADED;
                super.setResource(resource);
            }
        }
    }
}
