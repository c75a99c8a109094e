/*
 * Holds the launcher view's observable state in MediatorLiveData fields that outlive configuration
 * changes: weather, marquee text, a multi-state code, time state, member state and resource-change
 * events. The setters post values, so they may be called from any thread, and observers receive
 * the values on the main thread. getWeather and getMarqueeUpdate pass the matching LiveData to the
 * use case. The other getters hand the same instances to views for observing.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.usecase.IViewStateUseCase;
import com.brirevio.www.omcsdk.launcher.exhibition.usecase.ViewStateUseCase;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IChangeResource;

/**
 * ViewState model
 * 视图状态用 ViewModel 方式以保证成员变量数据的生命周期与视图的生命周期一致
 */

public class ViewStateModel extends ViewModel {

    /**
     * Pairs a view state number with the resource to apply, so an observer receives both together
     * in one emission.
     */
    public static class ViewResourceChangeWrapper {

        private final int viewState;
        private final IChangeResource resource;

        public ViewResourceChangeWrapper(int state, IChangeResource resource){
            viewState = state;
            this.resource = resource;
        }

        public IChangeResource getResource() {
            return resource;
        }

        public int getViewState() {
            return viewState;
        }
    }

    private final MediatorLiveData<IWeather> mWeather = new MediatorLiveData<>();
    private final MediatorLiveData<String> mMarqueeUpdate = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> mMultiState = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> mTimeState = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> mMemberState = new MediatorLiveData<>();

    private final MediatorLiveData<ViewResourceChangeWrapper> mResourceChangeWLiveData = new MediatorLiveData<>();

    /**
     * Plain copy of the last member state, written at once in setMemberState. The LiveData value
     * is only posted, so this copy can be read synchronously before observers run. It starts at 1
     * until something is set.
     */
    private int mMemberStateValue = 1;
    private final IViewStateUseCase mViewStateUseCase;

    /**
     * Does nothing when the use case is null, which happens only if the second constructor was
     * given null; getWeather behaves the same way.
     */
    public void getMarqueeUpdate() {
        if (mViewStateUseCase != null) {
            mViewStateUseCase.getMarqueeUpdate(mMarqueeUpdate);
        }
    }

    public MediatorLiveData<String> getMarqueeUpdateLiveData(){
        return mMarqueeUpdate;
    }

    public MediatorLiveData<Integer> getMemberState(){
        return mMemberState;
    }

    public int getMemberStateValue() {
        return mMemberStateValue;
    }

    public MediatorLiveData<Integer> getMultiState() {
        return mMultiState;
    }

    public MediatorLiveData<ViewResourceChangeWrapper> getResourceChangeWLiveData(){
        return mResourceChangeWLiveData;
    }

    public MediatorLiveData<Integer> getTimeState(){
        return mTimeState;
    }

    public void getWeather() {
        if (mViewStateUseCase != null) {
            mViewStateUseCase.getWeather(mWeather);
        }
    }

    public MediatorLiveData<IWeather> getWeatherLiveData() {
        return mWeather;
    }

    public void observeWeather(LifecycleOwner owner, Observer<IWeather> observer) {
        mWeather.observe(owner, observer);
    }

    public void removeObserversWeather(LifecycleOwner owner) {
        mWeather.removeObservers(owner);
    }

    /**
     * Posts 64 to the multi-state LiveData when isAvailable is true and 128 when it is false. With
     * postValue, several calls made before the main thread runs deliver only the last value.
     */
    public void setAccout(boolean isAvailable) {
        int state = 64;

        if (!isAvailable) {
            state = 128;
        }

        mMultiState.postValue(state);
    }

    public void setMemberState(int varState) {
        mMemberStateValue = varState;
        mMemberState.postValue(varState);
    }

    public void setViewResourceChange(ViewStateModel.ViewResourceChangeWrapper resourceC) {
        mResourceChangeWLiveData.postValue(resourceC);
    }

    /**
     * The default ViewModel factory needs this no-argument form to build the model by reflection;
     * it supplies a ViewStateUseCase.
     */
    public ViewStateModel(){
        this(new ViewStateUseCase());
    }

    public ViewStateModel(IViewStateUseCase useCase) {
        mViewStateUseCase = useCase;
    }

}
