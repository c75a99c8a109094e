/*
 * Loads the columns of a dynamic panel. getColumn(panel) hands the panel and this ViewModel's
 * LiveData to NewListPanelUseCase, and the UI observes that same LiveData through the no-argument
 * getColumn.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.usecase.NewListPanelUseCase;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;

import java.util.List;

public class NewListPanelViewModel extends ViewModel {

    private final NewListPanelUseCase mCase;
    /**
     * Package-private and created once, so every load targets the same holder that observers
     * already watch.
     */
    final MediatorLiveData<List<IItemWrapper<Panel, ColumnV3>>> mItemViews;

    public NewListPanelViewModel(){
        mItemViews = new MediatorLiveData<>();
        mCase = new NewListPanelUseCase();
    }

    public void getColumn(DynamicPanel panel){
        mCase.getColumn(panel, mItemViews);
    }

    public MediatorLiveData<List<IItemWrapper<Panel, ColumnV3>>> getColumn() {
        return mItemViews;
    }
}
