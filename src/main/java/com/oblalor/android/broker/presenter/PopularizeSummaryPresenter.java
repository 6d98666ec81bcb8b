/*
 * Writes the popularizing count and the remaining available count to the activity's bottom text;
 * the unpopularized count passed in is not used. Everything else comes from SummaryPresenter.
 */
package com.oblalor.android.broker.presenter;

import com.oblalor.android.broker.activity.HouseItemListActivity;
import com.oblalor.android.data.datamodel.PortInfo;

/**
 * 推广中列表的统计：推广中的套数和剩余可推广数
 */
public class PopularizeSummaryPresenter extends SummaryPresenter {

    public PopularizeSummaryPresenter(HouseItemListActivity activity, PortInfo portInfo, int portIndex) {
        super(activity, portInfo, portIndex);
    }

    @Override
    public void updateSummary(int popularizingCount, int unpopularizedCount, int availableCount) {
        activity.getBottomFloatText().setText("推广中 " + popularizingCount + " 套，剩余可推广 " + availableCount + " 套");
    }
}
