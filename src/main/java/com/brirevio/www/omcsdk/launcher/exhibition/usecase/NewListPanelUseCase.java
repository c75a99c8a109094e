/*
 * Fetches the columns of a dynamic panel and publishes them through a MediatorLiveData, each
 * wrapped together with that panel. getColumn sends the request, and its callback either posts an
 * empty list or hands the response to onParse, which filters, parses and wraps the columns.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.usecase;

import androidx.lifecycle.MediatorLiveData;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.ItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.RequestFactory;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.ArrayList;
import java.util.List;

public class NewListPanelUseCase {
    /**
     * 获取栏目数据
     *
     * @param dynamicPanel dynamicPanel
     * @param liveData     liveData
     */
    public void getColumn(final DynamicPanel dynamicPanel, final MediatorLiveData<List<IItemWrapper<Panel, ColumnV3>>> liveData) {
        RequestFactory.getColumn(dynamicPanel.getDynamicPanelId(), new LauncherApiCallback<List<ColumnV3>>() {
            @Override
            public void onResponse(List<ColumnV3> response) {
                // A null or empty response and a failed request both post an empty list, so
                // observers always get a value when the request ends.
                if (response == null || response.size() <= 0) {
                    liveData.postValue(new ArrayList<>());
                    return;
                }
                onParse(dynamicPanel, response, liveData);
            }

            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                liveData.postValue(new ArrayList<>());
            }
        });
    }

    /**
     * 解析栏目数据
     *
     * @param dynamicPanel dynamicPanel
     * @param data         data
     * @param liveData     liveData
     */
    private void onParse(DynamicPanel dynamicPanel, List<ColumnV3> data, MediatorLiveData<List<IItemWrapper<Panel, ColumnV3>>> liveData) {
        // The capacity is the response size, and dropped columns leave the list shorter.
        List<IItemWrapper<Panel, ColumnV3>> temp = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            ColumnV3 columnV3 = data.get(i);
            // Null entries and columns whose isConfigurationTypeData is false are dropped. Each
            // kept column is parsed before it is wrapped.
            if (columnV3 != null && columnV3.isConfigurationTypeData()) {
                columnV3.parse();
                temp.add(new ItemWrapper(dynamicPanel, columnV3));
            }
        }
        if (liveData != null) {
            // postValue hands the list to the main thread, so this may run on whatever thread the
            // callback uses.
            liveData.postValue(temp);
        }
    }
}
