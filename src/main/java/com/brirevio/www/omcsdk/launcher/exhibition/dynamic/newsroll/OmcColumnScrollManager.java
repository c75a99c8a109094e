/*
 * Keeps a row of elements inside a horizontal scroll view in view, and decides which elements keep
 * their drawables. dealScroll reads a focused element's window position and scrolls the horizontal
 * view so the element's right edge fits, or centres the element when it is wider than the view. It
 * then asks the outer manager, if one is set, to scroll vertically so the element is centred.
 * setFlags updates mFlags: when the column's content view overlaps a window from one outer height
 * above the outer top to two heights below it, each element gets addDrawable or clearDrawable by
 * its own position; otherwise all drawables are cleared. The scroll view's width and X position
 * are measured once and cached until reset runs.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcColumnContainerView;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcColumnContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcColumnPanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

public class OmcColumnScrollManager implements IOmcScrollManager{

	private static final String TAG = "OmcColumnScroll";
	/**
	 * Bit set in mFlags once drawables have been dealt with; when a caller passes both bits,
	 * setFlags takes this bit's branch.
	 */
	private static final int FLAG_HAS_DEAL_DRAWABLE = 1;
	private static final int FLAG_CLEAR = 2;
	/**
	 * Elements whose drawables are added or cleared; the constructor keeps the caller's list
	 * reference, so later changes to that list are seen here.
	 */
	private final List<OmcBaseElement> mAllList;
	private OmcHvScrollView mScrollView;
	/**
	 * Integer.MAX_VALUE marks both caches as not yet measured; dealScroll and getWidth fill them
	 * from the scroll view, and reset restores the mark.
	 */
	private int mScrollWidth = Integer.MAX_VALUE;
	private int mLocationX = Integer.MAX_VALUE;
	/**
	 * Outer vertical manager; when it is null, the screen height is used as the height and the Y
	 * location is 0.
	 */
	IOmcScrollManager mOmcCategoryScrollManager;//分类滑动管理

	// 描述信息
	private int mFlags = 0;
	private OmcColumnContentView mIContentView;
	
	
	//返回1表示已处理过或内容在可视范围内，0表示不在可视范围内
	private int hasDealDrawable(boolean isMy) {
		if(isMy && (mFlags & FLAG_HAS_DEAL_DRAWABLE) == FLAG_HAS_DEAL_DRAWABLE){
		    LogUtil.i(TAG, "hasDealDrawable 1");
            return 1;
		}else{
			OmcColumnContentView contentView = this.mIContentView;
			if(contentView != null){
				int height = 0;
				int locationY = 0;
				IOmcScrollManager scrollManager = this.mOmcCategoryScrollManager;
				if(scrollManager == null){//没有上上层滑动，代表是整个桌面
					height = (int) CoordinateTrans.getHeightPixels();
				}else{//行滑动，距离seekbar的距离
					height = scrollManager.getHeight();
					locationY = scrollManager.getLocationY();
					//距离分类的距离
				}
				if(height <= 0){
                    LogUtil.i(TAG, "hasDealDrawable 2");
                    return 1;
				}
				int cContentLocation[]=new int[2];
				contentView.getLocationInWindow(cContentLocation);
				int contentTop=cContentLocation[1];
				int contentBottom=cContentLocation[1] + contentView.getHeight();

				//view底部超出两屏
				int bottom = height * 2 + locationY;
				int top = locationY - height ;
			
				// Any overlap passes: the top edge is inside the window, the bottom edge is inside
				// it, or the content spans the whole window.
				if(( top <= contentTop && contentTop <= bottom)
						|| (top <= contentBottom && contentBottom <= bottom)
						|| (contentTop <= top && bottom <= contentBottom)
						|| (top <= contentTop && contentBottom <= bottom)){
                    return 1;
				}else{
                    return 0;
				}
			}else{
                return 1;
			}
		}
	}
	
	/**
	 * Walks up from the element's parent until it reaches scrollView, a null parent, or a parent
	 * that is not a View; returns true only when the walk stopped on scrollView.
	 */
	private static boolean isScrollViewHasView(OmcHvScrollView scrollView, OmcBaseElement element){
		ViewParent view = element.getParent();;
		while(view != null){
			if(view == scrollView){
				break;
			}
			if(!(view instanceof View)){
				break;
			}
			view = ((View) view).getParent();
		}
		return (view != null && view == scrollView);
	}
	
	public OmcColumnScrollManager(List<OmcBaseElement> allList) {
		this.mAllList = allList;
		this.mFlags = 0;
	}
	/**
	 * Drops both cached measurements, so the next dealScroll or getWidth measures the scroll view
	 * again.
	 */
	private void reset(){
		mScrollWidth = Integer.MAX_VALUE;
		mLocationX = Integer.MAX_VALUE;
	}
	private void viewIsClear(){
		if(mAllList != null && mAllList.size() > 0){
			for (OmcBaseElement view : this.mAllList) {
				if(view != null){
					view.clearDrawable();
				}
			}
		}
	}
	/**
	 * Uses the same window as hasDealDrawable and checks each non-null element against it. With no
	 * outer manager, a null context returns early; a non-positive height returns early in either
	 * case, and then no drawable is touched.
	 */
	private void viewIsVisible(Context context){
		if(mAllList != null && mAllList.size() > 0){
			int height = 0;
			int locationY = 0;
			if(mOmcCategoryScrollManager == null){//没有上上层滑动，代表是整个桌面
				if(context == null){
					return;
				}
				height = (int) CoordinateTrans.getHeightPixels();
			}else{//行滑动，距离seekbar的距离
				height = mOmcCategoryScrollManager.getHeight();
				locationY = mOmcCategoryScrollManager.getLocationY();
			}
			if(height <= 0){
				return;
			}

			int bottom = height * 2 + locationY;
			int top = locationY - height;
			for (OmcBaseElement view : this.mAllList) {
				if(view != null){
					viewIsVisible(view, top, bottom);
				}
			}
		}
	}
	
	/**
	 * Shared buffer that is reused for each element's window location, so the per-element check
	 * allocates no array.
	 */
	private int[] mVisibleLocation = new int[2];
	/**
	 * 描述 view是在可视区域刷新，否则清除 view的drawable
	 * @param view 刷新的view 
	 * @param top 可视区域顶部
	 * @param bottom 可视区域底部
	 */
	private void viewIsVisible (OmcBaseElement view, int top, int bottom){
		view.getLocationInWindow(mVisibleLocation);
		int viewTop = mVisibleLocation[1];
		int viewBottom = viewTop + view.getHeight();
		if((top <= viewTop && viewTop <= bottom)
				|| (top <= viewBottom && viewBottom <= bottom)
				|| (viewTop <= top && bottom <= viewBottom)
				|| (top <= viewTop && viewBottom <= bottom)){
			view.addDrawable();
		}else{
			view.clearDrawable();
		}
	}
	@Override
	public void addScroll(OmcHvScrollView scrollView) {
		// The listener registered here only logs; no state in this manager changes on scroll
		// events.
		this.mScrollView = scrollView;
		if (this.mScrollView != null ) {
			if(this.mScrollView != null){
				this.mScrollView.setOnScrollListener(new OmcHvScrollView.OnOmcScrollListener() {
					@Override
					public void onScrollStateChanged(OmcHvScrollView view, int scrollState) {
						Log.d(TAG, "setOnScrollListener - onScrollStateChanged, state = " + scrollState);
					}
					@Override
					public void onScroll(OmcHvScrollView view, boolean isHorizontal, int left, int top, int oldLeft, int oldTop) {
						Log.d(TAG, "setOnScrollListener - onScroll");
					}

				});
			}
		}
	}
	public void addContentView(OmcColumnContentView contentView){
		this.mIContentView = contentView;

	}
	/**
	 * 描述  添加外层滑动
	 * @param omcCategoryScrollManager  外层滑动管理
	 */
	@Override
	public void addOmcCategoryScrollManager(IOmcScrollManager omcCategoryScrollManager){
		this.mOmcCategoryScrollManager = omcCategoryScrollManager;
	}
	
	/**
	 * 描述 根据滑动flag设置描述信息
	 * @param flags the flags
	 */
	public int setFlags(Context context, int flags){
		int oldFlags = this.mFlags;
		if((flags & FLAG_HAS_DEAL_DRAWABLE) == FLAG_HAS_DEAL_DRAWABLE){
			// Passes false so the stored bit is ignored and the position is checked again.
			boolean isDeal = hasDealDrawable(false) == 1;
			if(isDeal){//已处理
				this.mFlags = flags;
				viewIsVisible(context);
			}else{//未处理
				if((oldFlags & FLAG_HAS_DEAL_DRAWABLE) == FLAG_HAS_DEAL_DRAWABLE){//已处理
					this.mFlags = FLAG_CLEAR;
					viewIsClear();
				}
			}
		}else if((flags & FLAG_CLEAR) == FLAG_CLEAR){
			this.mFlags = flags;
			if((oldFlags & FLAG_CLEAR) == FLAG_CLEAR){//已经清除
                LogUtil.i(TAG, "flag_clear 过了");
			}else{
				if((oldFlags & FLAG_HAS_DEAL_DRAWABLE) == FLAG_HAS_DEAL_DRAWABLE){//已处理
					viewIsClear();
				}
			}
			
		}
		return mFlags;
	}
	/**
	 * 是否处理过drawable
	 * @return
	 */
	public int hasDealDrawable(){
		return hasDealDrawable(true);
	}
	/**
	 * 描述 是否需要滑动，需要返回true
	 * 
	 * @return true  if necessary, otherwise false
	 */
	@Override
	public boolean isScroll() {
		return false;
	}
	@Override
	public void dealScroll(OmcBaseElement view) {
		if(view == null){
			LauncherLog.log(Log.INFO, TAG, "参数 OmcBaseElement view = null");
			return;
		}
		OmcHvScrollView scrollView = this.mScrollView;
		IOmcScrollManager omcCategoryScrollManager = this.mOmcCategoryScrollManager;
		// With neither a horizontal view nor an outer manager there is nothing to scroll, so only
		// the cached measurements are dropped.
		if(scrollView == null && omcCategoryScrollManager == null){
			reset();
			return;
		}
		// An element placed directly in an OmcColumnPanel sends the horizontal view back to its
		// origin instead of scrolling.
		if(view.getParent() instanceof OmcColumnPanel){//最后一个行为1*1或者后推荐，换行不滑动
			resetScroll();
			return;
		}
		// Elements that are not descendants of this scroll view are left alone.
		if(scrollView != null && !isScrollViewHasView(scrollView, view)){
			return;
		}
		int viewLocation[] = new int[]{0, 0};
		view.getLocationInWindow(viewLocation);

		int scrollX = 0;
		int scrollY = 0;
		boolean isScrollX = false;
		boolean isScrollY = false;
		if (null != scrollView) {
			isScrollX = true;
			if(mScrollWidth == Integer.MAX_VALUE){
				mScrollWidth = scrollView.getWidth();
			}
			int mBannerWidth = mScrollWidth;
			//横屏滚动ViewItem距离横屏滑动list距离
			if(mLocationX == Integer.MAX_VALUE){
				int mScrollViewFixedXLocation[] = new int[]{0, 0};
				scrollView.getLocationInWindow(mScrollViewFixedXLocation);
				mLocationX = mScrollViewFixedXLocation[0];
			}
			int scrollViewXLocation = mLocationX;
			//横屏滚动ViewItem距离横屏滑动list左偏移
			int offsetX = viewLocation[0] - scrollViewXLocation;
			int viewWidth;
			// A focus scale above 1 enlarges the element, so the scaled width is used when testing
			// whether its right edge fits.
			if(view.getFocusScale() > 1){
				viewWidth = Math.round(view.getFocusScale() * view.getWidth());
			}else{
				viewWidth = view.getWidth();
			}
			// An element at least as wide as the view is centred: its offset minus half the spare
			// width, using the unscaled width. Otherwise the view scrolls only when the right edge
			// passes the view width, and then by exactly the overhang. Example: view width 1000,
			// offset 900, width 200 at scale 1.1 gives 220; 900 + 220 = 1120, so scrollX is 120.
			if(viewWidth >= mBannerWidth){
				offsetX -= (mBannerWidth - view.getWidth()) / 2;
				scrollX = offsetX;
			}else{
				offsetX += viewWidth;
				if(offsetX <= mBannerWidth){

				}else{
					offsetX -= mBannerWidth;
					scrollX = offsetX;
				}
			}
		}
		//竖屏滑动距离
		if(omcCategoryScrollManager != null){
			isScrollY = true;
			int screenHeight = omcCategoryScrollManager.getHeight();
			int viewHeight = view.getHeight();
			int scrollViewYLocation = omcCategoryScrollManager.getLocationY();
			int locationY = viewLocation[1] - scrollViewYLocation;

			//判断是否需要上移

			scrollY = locationY;
			// Brings the element to the vertical centre of the outer area. Example: outer height
			// 1000, element height 200 and offset 700 give 700 - 400 = 300, which leaves its top
			// at 400.
			scrollY -= (screenHeight - viewHeight) / 2;
            LogUtil.d(TAG, " 滑动距离 translationY " + scrollY + "\n screenHeight "+screenHeight
                    + " viewHeight "+viewHeight + " locationY " + locationY + " viewYLocation " + viewLocation[1]
                    + " ScrollViewYLocation " + scrollViewYLocation);

            LogUtil.v(TAG, "view parent:"+view.getParent());
            LogUtil.v(TAG, "view parent parent:"+view.getParent().getParent());
			// Applies only when the grandparent is an OmcColumnContainerView whose TV element
			// passes either of its two checks.
			if(view.getParent() != null && view.getParent().getParent() != null &&
					view.getParent().getParent() instanceof OmcColumnContainerView){
				OmcColumnContainerView containerView = (OmcColumnContainerView)view.getParent().getParent();
				OmcTVElement tvElement = containerView.getTvElement();
                LogUtil.d(TAG, "tvElement:"+tvElement);
				if(tvElement != null && (tvElement.isLive() || tvElement.isTencent())){
					int[] location = new int[2];
					tvElement.getLocationInWindow(location);
					// tvY is the TV element's top after the planned scroll, and subY is how far
					// its bottom would still reach below the outer top. If the top would be cut
					// off while the bottom stays visible, scrollY grows by subY, so the bottom
					// lands exactly on the outer top. Example: outer top 100, TV element at 300
					// with height 250, and scrollY 300 give tvY 0, subY 150 and scrollY 450.
					int tvY = location[1] - scrollY;
					int subY = tvY + tvElement.getBaseRect().getHeight() - scrollViewYLocation;
                    LogUtil.d(TAG, "tv element y:"+location[1] + ";tvY:" + tvY +";subY:"+subY);
					if(tvY < scrollViewYLocation && subY > 0){
						scrollY += subY;
					}
				}
			}
		}
		// Both offsets are relative to the current scroll, because the window locations already
		// include it; the vertical scroll goes through the outer manager together with this
		// column's content view.
		if(isScrollX){
			scrollBy(scrollX, 0);
		}
		if(isScrollY){
			omcCategoryScrollManager.scrollBy(this.mIContentView, 0, scrollY);
		}
	}

	@Override
	public void scrollBy(int x, int y) {
		OmcHvScrollView scrollView = this.mScrollView;
		if (scrollView != null) {
			// Relative scroll built on scrollTo by adding each delta to the current scroll
			// position.
			scrollView.scrollTo(x + scrollView.getScrollX(), y + scrollView.getScrollY());
		}
	}
	@Override
	public void scrollBy(IContentView contentView, int x, int y) {
		if(mScrollView != null){//竖直滑动
			mScrollView.scrollTo(x + mScrollView.getScrollX(), y + mScrollView.getScrollY());
		}
		
	}
	@Override
	public void resetScroll() {
		if(mScrollView != null){
			mScrollView.scrollTo(0, 0);
		}
	}
	/**
	 * 描述 获取横屏推荐的宽度,无横屏推荐，宽度为0
	 *
	 * @return
	 */
	@Override
	public int getWidth() {
		// Returns the cached width once it is measured; with no scroll view it returns 0 and keeps
		// the not-measured mark, so a later call can still measure.
		if(mScrollWidth != Integer.MAX_VALUE){
			return mScrollWidth;
		}
		if(this.mScrollView != null ){
			mScrollWidth = mScrollView.getWidth();
			return mScrollWidth;
		}
		mScrollWidth = Integer.MAX_VALUE;
		return 0;
	}
	/**
	 * 描述 获取横向推荐高度
	 * @return
	 */
	@Override
	public int getHeight() {
		if(this.mScrollView != null ){
			return mScrollView.getHeight();
		}
		return 0;
	}
	/**
	 * 描述  获取横向推荐距离wedigt x坐标，否则为0
	 * @return
	 */
	@Override
	public int getLocationX() {
		return 0;
	}
	/**
	 * 描述  获取横移推荐距离widget y坐标，否则为0
	 * @return
	 */
	@Override
	public int getLocationY() {
		return 0;
	}
}
