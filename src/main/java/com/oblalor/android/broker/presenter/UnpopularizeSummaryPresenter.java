/*
 * Mirror of the popularizing summary: writes the unpopularized count and the remaining available
 * count to the activity's bottom text, and leaves popularizingCount unused.
 */
package com.oblalor.android.broker.presenter;

import com.oblalor.android.broker.activity.HouseItemListActivity;
import com.oblalor.android.data.datamodel.PortInfo;

/**
 * 未推广列表的统计：未推广的套数和剩余可推广数
 */
public class UnpopularizeSummaryPresenter extends SummaryPresenter {

    public UnpopularizeSummaryPresenter(HouseItemListActivity activity, PortInfo portInfo, int portIndex) {
        super(activity, portInfo, portIndex);
    }

    @Override
    public void updateSummary(int popularizingCount, int unpopularizedCount, int availableCount) {
        activity.getBottomFloatText().setText("未推广 " + unpopularizedCount + " 套，剩余可推广 " + availableCount + " 套");
    }
}
