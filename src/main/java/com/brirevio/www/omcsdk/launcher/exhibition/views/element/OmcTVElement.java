/*
 * A launcher tile that hosts a video player view inside an inner FrameLayout, which is centred and
 * sized from the element's scaled rect. setPlayer moves a given view into that frame and places it
 * at the TV rect's offset from the tile rect, or fills the frame when there is no TV rect. The
 * getters read playback data from the TVElement attribute. getTVJumParams combines the play URLs
 * with the position and index reported by the manager set through setIOmcMediaPlayerManager.
 * Clicks pause VOD playback before the caller's listener runs.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.element;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.TVElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.DefaultTVJumpParams;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.IOmcMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.ITVJumParams;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

public class OmcTVElement extends OmcBaseElement {
    /**
     * Null until setIOmcMediaPlayerManager is called. Until then, jump parameters report index and
     * point 0, and clicks pause nothing.
     */
    private IOmcMediaPlayerManager mIOmcMediaPlayerManager;
    /**
     * Only stored and returned by this class.
     */
    private BaseRect realRect;

    /**
     * Null when the tile is built with the context-only constructor. In that case setPlayer adds
     * views to the tile itself.
     */
    private FrameLayout mPlayerFrameLayout;

    public OmcTVElement(Context context) {
        super(context);
    }

    public OmcTVElement(Context context,TVElement launcherElement) {
        super(context,launcherElement);
        ViewUtils.setClipChildren(this, true);
        initResLayout(context);
    }

    private BaseRect getRect() {
        Element element = getElementAttribute();
        if(element != null){
            return element.getRect();
        }
        return null;
    }

    private BaseRect getTvRect() {
        Element element = getElementAttribute();
        if(element instanceof TVElement){
            return ((TVElement)element).getTvRect();
        }
        return null;
    }

    /**
     * Without a base rect, the frame fills the tile.
     */
    private void initResLayout(Context context) {
        mPlayerFrameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params ;
        BaseRect baseRect = getBaseRect();
        if(baseRect != null){
            params= new FrameLayout.LayoutParams((int)CoordinateTrans.transX(baseRect.getWidth()),
                    (int)CoordinateTrans.transY(baseRect.getHeight()));
        }else{
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        params.gravity = Gravity.CENTER;
        this.addView(mPlayerFrameLayout,params);
    }

    /**
     * Example: a TV rect at left 200, top 100 inside an element rect at left 150, top 80 gets
     * margins of transX(50) and transY(20) inside the frame. Width and height are the scaled TV
     * rect size.
     */
    private void setPlayerLocation(View view ) {
        BaseRect tvRect = getTvRect();
        if(tvRect != null) {

            BaseRect baseRect = getRect();
            int w = (int) CoordinateTrans.transX(tvRect.getWidth());
            int h = (int) CoordinateTrans.transY(tvRect.getHeight());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            int startX;
            float startY;
            if (baseRect != null) {
                startX = (int) CoordinateTrans.transX((tvRect.getLeft() - baseRect.getLeft()));
                startY = CoordinateTrans.transY((tvRect.getTop() - baseRect.getTop()));
            } else {
                startX = (int) CoordinateTrans.transX((tvRect.getLeft()));
                startY = CoordinateTrans.transY((tvRect.getTop()));
            }
            params.setMargins(startX, (int) startY, 0, 0);
            view.setLayoutParams(params);
        }else {
            FrameLayout.LayoutParams params;
            // Existing params are cast to FrameLayout.LayoutParams, so the view must carry that
            // type.
            if(view.getLayoutParams() != null){
                params = (FrameLayout.LayoutParams)view.getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }else{
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            params.gravity = Gravity.CENTER;
            // Margins are reset so that offsets from an earlier TV-rect placement do not carry
            // over.
            params.setMargins(0,0,0,0);
            view.setLayoutParams(params);
        }
    }

    /**
     * Any non-null attribute is cast to TVElement. A missing attribute returns null.
     */
    public List<String> getPlayUrls(){
        Element element = getElementAttribute();
        if(element != null) {
            return ((TVElement)element).getListPlayUrls();
        }
        return null;
    }

    /**
     * Prefers the TV rect and falls back to the element's own rect. A non-TV element returns its
     * rect, and a missing one returns null.
     */
    public BaseRect getPlayerRect(){
        Element element = getElementAttribute();
        if(element instanceof TVElement) {
            TVElement tvElement = (TVElement)element;
            if(tvElement.getTvRect() != null){
                return tvElement.getTvRect();
            }
            return tvElement.getRect();
        }
        return element != null ? element.getRect() : null;
    }


    public BaseRect getRealRect(){
        return realRect;
    }


    /**
     * Without a manager, the jump starts at index 0, point 0.
     */
    public ITVJumParams getTVJumParams(){
        int point = 0;

        int index = 0;
        if(mIOmcMediaPlayerManager != null){
            point = mIOmcMediaPlayerManager.getCurrentPoint();
            index = mIOmcMediaPlayerManager.getVodIndex();
            LogUtil.i("OmcTVElement","index = "+index);
            LogUtil.i("OmcTVElement"," currentPoint = "+point);
        }

        return new DefaultTVJumpParams(getPlayUrls(),index,point);
    }

    /**
     * A missing attribute makes isLive, isPlayRecord and isTencent all return true.
     */
    public boolean isLive(){
        Element element = getElementAttribute();
        if(element == null) return true;

        return ((TVElement)element).isLive();
    }

    public boolean isPlayRecord(){
        Element element = getElementAttribute();
        if(element == null) return true;

        return ((TVElement)element).isPlayRecord();
    }

    public boolean isTencent(){
        Element element = getElementAttribute();
        if(element == null) return true;

        return element.isTencent();
    }

    public void setIOmcMediaPlayerManager(IOmcMediaPlayerManager playerManager) {
        mIOmcMediaPlayerManager = playerManager;

    }
    /**
     * The listener is wrapped so that VOD playback pauses before it runs. With a null listener,
     * clicks do nothing.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // play type bit 2 marks VOD playback
                    if (mIOmcMediaPlayerManager != null && (mIOmcMediaPlayerManager.playType() & 2) == 2) {
                        mIOmcMediaPlayerManager.onPause();//暂停播放点播
                        LogUtil.e("OmcBaseElement", "iOmcMediaPlayerManager " + mIOmcMediaPlayerManager.playType());

                    }
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * A view already attached directly to this tile is only raised, and its layout is not
     * recomputed. A view inside mPlayerFrameLayout has the frame as its parent, so it is removed
     * and placed again.
     */
    public void setPlayer(final View view) {
        if (view != null) {
            final ViewParent parent = view.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    if (parent == this) {
                        this.bringChildToFront(view);
                        return;
                    } else {
                        ((ViewGroup) parent).removeView(view);
                    }
                }
            }

            setPlayerLocation(view);

            if(mPlayerFrameLayout != null){
                mPlayerFrameLayout.addView(view);
            }else{
                this.addView(view);
            }


        }
    }

    /**
     * Only stored here. getRealRect hands back the same reference.
     */
    public void setRealRect(BaseRect baseRect) {
        realRect = baseRect;
    }
}
