/*
 * An ImageView that sizes itself from an ImageRes and loads its picture through ImageUtils,
 * keeping its load state as bit flags in mLoadedRes. LOADED marks that a request has been issued,
 * and NO_IMMEDIATELY_LOAD switches the view to deferred loading, which shows a placeholder logo
 * and uses a request listener. Attaching runs initWindow, which shows and loads for normal
 * display, while detaching and clearDrawable cancel the request and reset the view. The
 * display-state callbacks set the alpha for each state and then either show and load or hide and
 * clear. The listener drops results that arrive after the flag was cleared.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IDisplayStatus;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewRes;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.launcher.tools.glide.IImageLoader;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class OmcImageView extends ImageView implements IDisplayStatus, IViewRes {
    private static final String TAG = "OmcImageView";
    /**
     * Static, so switching it affects the error and info logging of every instance at once.
     */
    private static boolean debug = true;
    //资源加载状态标志位
    protected int mLoadedRes = 0;
    /**
     * Only stored and returned through getNeedFocusScale in this class; defaults to 1.
     */
    private double mLayerFocusScale = 1d;
    /**
     * Filled lazily by getMyScaleType and then reused for every deferred load.
     */
    private ImageView.ScaleType mMyScaleType;

    private IImageLoader.RequestListener<Drawable> mRequestListener;
    /**
     * -1 means not yet resolved; opaque white is also -1, so a white bgColor is parsed again on
     * each call.
     */
    private int mBackgroundColor = -1;
    /**
     * Null when the one-argument constructor is used; the display callbacks and loaders check for
     * null before reading it.
     */
    private final ImageRes mImageRes;
    public static final int IDEL = 0;
    public static final int LOADED = 1;
    public static final int NO_IMMEDIATELY_LOAD = 2;

    /**
     * With no resource, no rect or scale type is applied, and attaching hides the view.
     */
    public OmcImageView(Context context) {
        super(context);
        mLoadedRes = IDEL;
        mImageRes = null;
    }

    public OmcImageView(Context context, ImageRes imageRes) {
        super(context);
        mLoadedRes = IDEL;
        mImageRes = imageRes;
        init(imageRes);
    }

    public OmcImageView(Context context, ImageRes imageRes, int loadFlag) {
        super(context);
        // mLoadedRes starts at 0, so it becomes exactly loadFlag. A flag with bit 1 set makes
        // the first setDefaultImg return without loading.
        mLoadedRes |= loadFlag;
        mImageRes = imageRes;
        init(imageRes);
    }

    /**
     * 是否是叠加效果
     */
    public boolean isStackedGrap() {
        return mImageRes.isStackedGrap();
    }

    public ImageRes getImageRes() {
        return mImageRes;
    }

    /**
     * 创建view 用到 加载相对应的比例资源
     */
    private void init(ImageRes imageRes) {
        if (imageRes == null || imageRes.getBaseRect() == null)
            return;
        ViewUtils.setRect(imageRes.getBaseRect(), this);
        if (isImmediatelyLoad()) {
            setScaleType(ImageUtils.getScaleType(imageRes.getScaleType()));
        }
    }

    public void setLayerFocusScale(double layerFocusScale) {
        this.mLayerFocusScale = layerFocusScale;
    }

    public double getNeedFocusScale() {
        return mLayerFocusScale;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initWindow();
    }

    /**
     * Runs on every attach, so a reattached view reapplies normal alpha and loads again, because
     * detach cleared LOADED.
     */
    private void initWindow() {
        if (mImageRes != null) {
            if (mImageRes.isNormalDisplay()) {
                if (ViewUtils.isCorrectAlpha(mImageRes.getNormalAlpha()))
                    setAlpha(mImageRes.getNormalAlpha());
                if (isImmediatelyLoad()) {
                    setDefaultImgAndShow();
                } else {
                    // Deferred mode issues no request on attach: it clears LOADED and shows the
                    // placeholder, and the real load waits for addDrawable or a display callback.
                    cleanImageResourceAndFlag();
                }
            } else {
                cleanImageUrlAndHide();
            }
        } else {
            cleanImageUrlAndHide();
            if (debug) {
                LauncherLog.eLog(TAG, "ImageRes = null");
            }
        }
    }

    /**
     * 立即加载，不需要等到闲时加载
     */
    private boolean isImmediatelyLoad() {
        // True unless bit 2 is set: loadFlag 0 or 1 gives immediate loading, and 2 or 3 gives
        // deferred loading.
        return (mLoadedRes & NO_IMMEDIATELY_LOAD) != NO_IMMEDIATELY_LOAD;
    }

    /**
     * 判断当前是否已经加载
     */
    private boolean isLoaded() {
        return (mLoadedRes & LOADED) == LOADED;
    }

    /**
     * 清除已加载标志并恢复默认背景
     */
    private void cleanImageResourceAndFlag() {
        // Clears only the LOADED bit, keeping the mode bit, so the next setDefaultImg issues a
        // fresh request.
        mLoadedRes &= ~LOADED;
        cleanImageResource();
    }

    private void cleanImageResource() {
        // The background and placeholder change only on the main thread; from another thread the
        // flag is cleared but the view is left as it was.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setDefaultBackgroundColor();
        }
    }

    /**
     * gone true gives a transparent background; false gives the resolved resource colour.
     */
    private void setBackgroundColor(boolean gone) {
        if (!gone) {
            setBackgroundColor(getImageBackColor());
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Parses bgColor once and caches it, for example "#FF0000" gives 0xFFFF0000; an unparseable
     * string is logged and becomes transparent, as does a missing resource.
     */
    private int getImageBackColor() {
        if (mBackgroundColor != -1) {
            return mBackgroundColor;
        }
        if (mImageRes != null) {
            try {
                mBackgroundColor = Color.parseColor(mImageRes.getBgColor());
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "imageRes.getBgColor() error ", e);
                mBackgroundColor = Color.TRANSPARENT;
            }
        } else {
            mBackgroundColor = Color.TRANSPARENT;
        }
        return mBackgroundColor;
    }

    /**
     * Immediate mode leaves a transparent background, while deferred mode shows the resource
     * colour behind the logo placeholder, centred without upscaling.
     */
    private void setDefaultBackgroundColor() {
        if (isImmediatelyLoad()) {
            setBackgroundColor(true);
        } else {
            setBackgroundColor(false);
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            setImageResource(R.drawable.logo);
        }
    }

    /**
     * 清除图片url
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cleanImageUrl();
    }

    /**
     * Does nothing unless LOADED is set; otherwise it clears the flag first, cancels this view's
     * request and restores the placeholder state.
     */
    protected void cleanImageUrl() {
        if (!isLoaded())
            return;
        mLoadedRes &= ~LOADED;
        if (mImageRes != null) {
            ImageUtils.cancel(getContext(), this);
        }
        setDefaultBackgroundColor();
    }

    /**
     * INVISIBLE keeps the view's layout space while it is hidden.
     */
    private void cleanImageUrlAndHide() {
        if (getVisibility() != View.INVISIBLE)
            setVisibility(View.INVISIBLE);
        cleanImageUrl();
    }

    protected void immediatelyLoadImage(ImageRes imageRes) {
        ImageUtils.loadImage(getContext(), imageRes, this);
    }

    protected void delayLoadImage(ImageRes imageRes) {
        // Deferred loads carry the cached scale type and the shared listener, which filters out
        // stale results.
        ImageUtils.loadImage(getContext(), imageRes, this, getMyScaleType(), getRequestListener());
    }

    /**
     * Created once per view and reused by every deferred load.
     */
    protected IImageLoader.RequestListener<Drawable> getRequestListener() {
        if (mRequestListener == null) {
            mRequestListener = new IImageLoader.RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(Object model, Target<Drawable> target, boolean isFirstResource) {
                    // isAttachedToWindow exists only from KITKAT, so older versions check only the
                    // flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // A failure while still marked loaded and attached clears LOADED, which
                        // restores the placeholder in deferred mode and lets a later setDefaultImg
                        // retry; returning true reports the failure as handled.
                        if (isLoaded() && OmcImageView.this.isAttachedToWindow()) {
                            cleanImageResourceAndFlag();
                        }
                    } else {
                        if (isLoaded()) {
                            cleanImageResourceAndFlag();
                        }
                    }
                    if (debug) {
                        LogUtil.i(TAG, "onLoadFailed");
                    }
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // A result that arrives after cleanImageUrl cleared LOADED, while the view
                        // is still attached, is dropped by returning true.
                        if (!isLoaded() && OmcImageView.this.isAttachedToWindow()) {
                            if (debug) {
                                LogUtil.i(TAG, "已经清理，不在加载");
                            }
                            return true;
                        }
                    } else {
                        if (!isLoaded()) {
                            if (debug) {
                                LogUtil.i(TAG, "已经清理，不在加载");
                            }
                            return true;
                        }
                    }
                    // On success the background becomes transparent, and returning false lets the
                    // loader put the drawable on the view.
                    clearBackgroundToRadius();
                    return false;
                }
            };
        }
        return mRequestListener;
    }

    /**
     * 清除背景色
     */
    private void clearBackgroundToRadius() {
        if (mImageRes != null) {
            setBackgroundColor(true);
        }
    }

    /**
     * 立即显示图片
     */
    private void setDefaultImgAndShow() {
        // Makes the view visible, then loads only in immediate mode; deferred views stay on the
        // placeholder until a display callback.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (isImmediatelyLoad()) {
            setDefaultImg();
        }
    }

    /**
     * Unlike setDefaultImgAndShow, this loads in both modes, so a display-state change starts
     * deferred loads.
     */
    private void immediatelyShowImg() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        setDefaultImg();
    }

    /**
     * Sets LOADED before issuing the request, so repeated calls do not start duplicates and the
     * listener accepts the result; a null resource instead clears the flag and shows the
     * placeholder.
     */
    protected void setDefaultImg() {
        if (mImageRes != null) {
            if (isLoaded())
                return;
            mLoadedRes |= LOADED;
            if (isImmediatelyLoad()) {
                immediatelyLoadImage(mImageRes);
            } else {
                delayLoadImage(mImageRes);
            }
        } else {
            cleanImageResourceAndFlag();
            if (debug) {
                LauncherLog.eLog(TAG, "setDefaultImg imageRes = null or 不可见");
            }
        }
    }

    /**
     * Lazily resolved from the resource's scale type, falling back to FIT_XY when there is no
     * resource.
     */
    protected ImageView.ScaleType getMyScaleType() {
        if (mMyScaleType == null) {
            if (mImageRes != null) {
                mMyScaleType = ImageUtils.getScaleType(mImageRes.getScaleType());
            } else {
                mMyScaleType = ScaleType.FIT_XY;
            }
        }
        return mMyScaleType;
    }

    /**
     * The alpha is changed only when ViewUtils.isCorrectAlpha accepts it; otherwise the previous
     * alpha stays.
     */
    @Override
    public void hasNormalDisplay() {
        if (mImageRes != null) {
            if (mImageRes.isNormalDisplay()) {
                if (ViewUtils.isCorrectAlpha(mImageRes.getNormalAlpha()))
                    setAlpha(mImageRes.getNormalAlpha());
                immediatelyShowImg();
            } else {
                cleanImageUrlAndHide();
            }
        } else {
            cleanImageUrlAndHide();
            if (debug) {
                LauncherLog.eLog(TAG, "ImageRes = null");
            }
        }
    }

    @Override
    public void hasChooseDisplay() {
        if (mImageRes != null) {
            if (mImageRes.isChooseDisplay()) {
                if (ViewUtils.isCorrectAlpha(mImageRes.getChooseAlpha()))
                    setAlpha(mImageRes.getChooseAlpha());
                immediatelyShowImg();
            } else {
                cleanImageUrlAndHide();
            }
        } else {
            cleanImageUrlAndHide();
            if (debug) {
                LauncherLog.eLog(TAG, "imageRes = null,hasChooseDisplay 隐藏ImageView ");
            }
        }
    }

    @Override
    public void hasFocusDisplay() {
        if (mImageRes != null) {
            if (mImageRes.isFocusDisplay()) {
                //叠加效果时焦点态隐藏
                if (isStackedGrap()) {
                    // A stacked resource hides and cancels its image in the focus state instead of
                    // showing it.
                    cleanImageUrlAndHide();
                } else {
                    if (ViewUtils.isCorrectAlpha(mImageRes.getFocusAlpha())) {
                        setAlpha(mImageRes.getFocusAlpha());
                    } else {
                        if (debug) {
                            LauncherLog.eLog(TAG, "alpha error alpha = " + mImageRes.getFocusAlpha());
                        }
                    }
                    immediatelyShowImg();
                }
            } else {
                cleanImageUrlAndHide();
            }
        } else {
            cleanImageUrlAndHide();
            if (debug) {
                LauncherLog.eLog(TAG, "ImageRes = null");
            }
        }
    }

    @Override
    public void clearDrawable() {
        // Paired with addDrawable to force a reload, because setDefaultImg ignores calls while
        // LOADED is set.
        cleanImageUrl();
    }

    @Override
    public void addDrawable() {
        setDefaultImg();
    }
}
