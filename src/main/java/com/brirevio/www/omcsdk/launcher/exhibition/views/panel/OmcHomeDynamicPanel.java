/*
 * Home panel variant whose background image sits in a separate FrameLayout supplied by the caller,
 * and whose height grows by an element list placed below it. setOneself records a scaled height,
 * plus width and margins taken from the layout params that ViewUtils.setRect applied.
 * setElementListHeight adds the list height to that base height and writes it back into the layout
 * params. setBgLayout moves the background image into the given layout, or builds it from the
 * panel's bgRes if none exists yet.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.panel;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.HomePanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.ResourceParser;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;

public class OmcHomeDynamicPanel extends OmcHomePanel {

    private FrameLayout mBgLayout;   //渲染RenderPanel的时候  需要 设置的 RenderPanel的根视图
    private int mElementListHeight = 0;

    public OmcHomeDynamicPanel(Context context, HomePanel panel) {
        super(context, panel);
    }

    // 设置background（静态背景图）
    @Override
    protected void addBgResView(ImageRes bgRes) {

        // The image is attached only if mBgLayout is already set; otherwise it stays in
        // mNormalImageView until setBgLayout attaches it.
        mNormalImageView = ResourceParser.getBgView(getContext(), bgRes, 0);
        if (mNormalImageView != null) {
            setRect(bgRes.getBaseRect(), mNormalImageView);
            if (mBgLayout != null) {
                mBgLayout.addView(mNormalImageView);
            }
        }
    }

    @Override
    protected void addBgOffsetResView(ImageRes bgRes) {

    }

    public int getElementListHeight() {
        return mElementListHeight;
    }

    public int getMaxHeight() {
        // Full height is the rect height plus the stored list height, which already includes the
        // top margin.
        return height + mElementListHeight;
    }

    public void setBgLayout(FrameLayout bgLayout) {
        this.mBgLayout = bgLayout;

        if (this.mBgLayout != null) {
            //先删除掉
            if (this.mBgLayout.getChildCount() > 0) {
                // Clears earlier children so the layout holds only this panel's background.
                this.mBgLayout.removeAllViews();
            }
            //添加背景
            if (mNormalImageView != null) {
                // A view can have only one parent, so it is detached first; addView on a view that
                // still has a parent throws IllegalStateException.
                ViewParent parent = mNormalImageView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mNormalImageView);
                }

                this.mBgLayout.addView(mNormalImageView);
            } else {
                Panel panel = getPanel();
                if (panel != null) {
                    addBgResView(panel.getBgRes());
                }
            }
        }
    }

    public void setElementListHeight(int result) {
        // Stores result plus the top margin: result 500 with top 120 stores 620, and with a base
        // height of 400 the layout height becomes 1020.
        mElementListHeight = result + top;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params == null) {
            // A new params object carries no margins; only the branch for existing params
            // reapplies left and top.
            params = new FrameLayout.LayoutParams(width, height + mElementListHeight);
        } else {
            params.height = height + mElementListHeight;
            params.setMargins(left, top, 0, 0);
        }
        setLayoutParams(params);
    }

    /**
     * Filled by setOneself and zero until it runs, so setElementListHeight called earlier works
     * from a zero base size.
     */
    private int width, height, left, top;

    @Override
    protected void setOneself(BaseRect baseRect) {
        if (null == baseRect) {
            return;
        }
        //设置自身的宽高 坐标。
        height = (int) CoordinateTrans.transY(baseRect.getHeight());
        ViewUtils.setRect(baseRect, this);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            width = lp.width;
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            left = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            top = ((ViewGroup.MarginLayoutParams) lp).topMargin;
        }
    }
}
