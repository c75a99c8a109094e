/*
 * Full-screen advert page that works with a presenter and a player helper. onViewCreated builds
 * both and starts the presenter, which calls back onStartAdv, then onShowAdv for each item, then
 * onEndAdv. onShowAdv shows an image through ImageUtils or a video in the player container. The
 * helper's listener reports play, end and error, and end or error asks the presenter for the next
 * advert. Pausing and resuming the fragment pause and restore the video, onEndAdv finishes the
 * host activity, and onDestroyView detaches the presenter and releases the player.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.exhibition.helper.ILauncherAdvPlayHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.helper.LauncherAdvPlayHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherAdvView;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.ILauncherAdvPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.LauncherAdvPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class LauncherAdvFragment extends LauncherBaseFragment implements ILauncherAdvView {
    private static final String TAG = "LauncherAdvFragment";

    private ImageView mAdvImageView;
    private FrameLayout mAdvPlayerContainer;
    private ILauncherAdvPresenter mPresenter;
    private ILauncherAdvPlayHelper mPlayHelper;
    /**
     * Set by onEndAdv and cleared by endAdv before it finishes the activity, so one set leads to
     * at most one finish.
     */
    private boolean isEndAdv = false;//广告结束

    private ILauncherAdvPlayHelper.OnAdvPlayListener mPlayListener = new ILauncherAdvPlayHelper.OnAdvPlayListener() {
        @Override
        public void onPlay() {
            // Player callbacks can arrive after the view is gone, so play starts only while the
            // view exists.
            if (checkIsViewCreated()){
                play();
            } else {
                LogUtil.e(TAG,"fragment生命周期状态不对");
            }
        }

        @Override
        public void onPlayEnd() {
            // End and error advance only while the presenter says its current advert is a video.
            // After onDestroyView mPresenter is null, so late callbacks are only logged.
            if (isVideoAboutCurrentAdv()){
                playNextAdv();
            }else {
                LogUtil.i(TAG,"onDidReachEnd ,已经不是当前广告了");
            }
        }

        @Override
        public void onPlayError(int what) {
            if (isVideoAboutCurrentAdv()){
                playNextAdv();
            }else {
                LogUtil.i(TAG,"onDidReachEnd ,已经不是当前广告了");
            }
        }
    };

    /**
     * 功能描述：创建fragment方法
     */
    public static LauncherAdvFragment newFragment(Bundle bundle){
        LauncherAdvFragment fragment = new LauncherAdvFragment();
        if (bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every new view before the presenter starts.
        isEndAdv = false;
        initPresenter();
        // initPresenter must run first, because startAdv does nothing while the presenter is null.
        startAdv();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPausePlayer();
    }

    private void onPausePlayer(){
        pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumePlayer();
        // Finishes the activity only if isEndAdv is set.
        endAdv();
    }

    private void onResumePlayer(){
        // Only a visible player whose current advert is a video is restored; image adverts need
        // nothing here.
        if (mAdvPlayerContainer == null || mAdvPlayerContainer.getVisibility() != View.VISIBLE){
            return;
        }

        if (!isVideoAboutCurrentAdv()){
            return;
        }
        String currentAdvUrl = getCurrentAdvUrl();
        if (TextUtils.isEmpty(currentAdvUrl)){
            return;
        }

        String playingUrl = getPlayingUrl();

        // With the same URL the existing stream resumes unless it is already playing. With a
        // different URL the current advert's URL is handed to the helper instead of calling play.
        if (currentAdvUrl.equals(playingUrl)){
            if (!isPlaying()){
                play();
            } else {
                LogUtil.i(TAG,"onResumePlayer ,already playing");
            }
        } else {
            setContentURLStr(currentAdvUrl);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the presenter makes later player callbacks and playNextAdv see no presenter.
        if (mPresenter != null){
            mPresenter.detach();
            mPresenter = null;
        }
        releasePlayer();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_adv;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mAdvImageView = (ImageView) view.findViewById(R.id.adv_image);
        mAdvPlayerContainer = (FrameLayout) view.findViewById(R.id.adv_player_container);
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void unRegisterReceiver() {

    }

    /**
     * 功能描述：初始化广告presenter和播放器
     */
    private void initPresenter(){
        // Both objects are rebuilt on each onViewCreated, and the listener routes the helper's
        // play, end and error events back to this fragment.
        mPresenter = new LauncherAdvPresenter.Builder().setContext(getContext()).build();
        mPresenter.attach(this);

        mPlayHelper = new LauncherAdvPlayHelper();
        mPlayHelper.setOnAdvPlayListener(mPlayListener);
    }

    private boolean isVideoAboutCurrentAdv(){
        return mPresenter != null && mPresenter.isVideoAboutCurrentAdv();
    }

    private String getCurrentAdvUrl(){
        return mPresenter != null ? mPresenter.getCurrentAdvUrl():"";
    }

    private String getPlayingUrl(){
        return mPlayHelper != null ? mPlayHelper.getPlayingUrl() : "";
    }

    /**
     * 功能描述：开始广告
     */
    private void startAdv() {
        if (mPresenter != null){
            mPresenter.startAdv();
        }
    }

    private void setResource(String url,boolean isVideo){
        if (isVideo) {
            hideImage();
            // If the player cannot be set up, the video is skipped and the presenter moves on to
            // the next advert.
            if (initPlayer()) {
                setViewVisibility(mAdvPlayerContainer, View.VISIBLE);
                setContentURLStr(url);
            } else {
                playNextAdv();
            }
        } else {
            // Pausing before hiding stops a video from playing on behind the image.
            hidePlayer();
            ImageUtils.load(url, mAdvImageView);
            setViewVisibility(mAdvImageView, View.VISIBLE);
        }
    }

    /**
     * 功能描述：显示广告开始
     */
    @Override
    public void onStartAdv() {
        isEndAdv = false;
    }

    /**
     * 功能描述：显示广告
     */
    @Override
    public void onShowAdv(final String url, boolean isVideo) {
        if (checkIsViewCreated()) {
            setResource(url, isVideo);
        }else {
            LogUtil.e(TAG,"fragment生命周期状态不对");
        }
    }

    /**
     * 功能描述：正常结束广告
     */
    @Override
    public void onEndAdv() {
        isEndAdv = true;
        endAdv();
    }

    private void endAdv() {
        if (!isEndAdv){
            return;
        }
        // Cleared before finishing, so repeated calls, for example from onResume, do not finish
        // again.
        isEndAdv = false;
        FragmentActivity activity = getActivity();
        if (activity != null){
            activity.finish();
        }
    }

    private boolean initPlayer(){
        return mPlayHelper != null && mPlayHelper.initPlayer(getContext(),mAdvPlayerContainer);
    }

    private void setContentURLStr(String url){
        if (mPlayHelper != null){
            mPlayHelper.externalSetContentURLStr(url);
        }
    }

    private void play(){
        if (mPlayHelper != null){
            mPlayHelper.externalPlay();
        }
    }

    private void pause(){
        if (mPlayHelper != null){
            mPlayHelper.externalPause();
        }
    }

    private boolean isPlaying(){
        return mPlayHelper != null && mPlayHelper.isPlaying();
    }

    private void releasePlayer(){
        if (mPlayHelper != null){
            mPlayHelper.externalReleasePlayer();
        }
    }

    private void playNextAdv(){
        if (mPresenter != null){
            mPresenter.onPlayNextAdv();
        }else if (checkIsViewCreated() && !isDestroyActivity()){
            FragmentActivity activity = getActivity();
            if (activity != null){
                activity.finish();
            }
        }
    }

    private void hidePlayer() {
        pause();
        setViewVisibility(mAdvPlayerContainer, View.GONE);
    }

    private void hideImage() {
        if (mAdvImageView != null){
            // Resource id 0 clears the drawable, so the previous image is not kept while the view
            // is hidden.
            mAdvImageView.setImageResource(0);
        }
        setViewVisibility(mAdvImageView, View.GONE);
    }

    private void setViewVisibility(View view,int visibility) {
        // Skips setVisibility when the visibility would not change.
        if (view != null && view.getVisibility() != visibility){
            view.setVisibility(visibility);
        }
    }

}
