/*
 * Base for the bottom summary of a port's house list. It holds the activity, port and port index
 * given at construction, plus one pending item that reset() clears. Subclasses only choose which
 * counts updateSummary shows.
 */
package com.oblalor.android.broker.presenter;

import com.oblalor.android.broker.activity.HouseItemListActivity;
import com.oblalor.android.broker.model.HouseItem;
import com.oblalor.android.data.datamodel.PortInfo;

/**
 * 端口房源列表底部的统计条；pendingItem 是正在去推广、尚未返回结果的房源
 */
public abstract class SummaryPresenter {
    protected final HouseItemListActivity activity;

    protected final PortInfo portInfo;

    protected final int portIndex;

    /**
     * One pending item at a time; setting another replaces it.
     */
    private HouseItem pendingItem;

    protected SummaryPresenter(HouseItemListActivity activity, PortInfo portInfo, int portIndex) {
        this.activity = activity;
        this.portInfo = portInfo;
        this.portIndex = portIndex;
    }

    public abstract void updateSummary(int popularizingCount, int unpopularizedCount, int availableCount);

    public HouseItem getPendingItem() {
        return pendingItem;
    }

    public void setPendingItem(HouseItem item) {
        pendingItem = item;
    }

    public void reset() {
        pendingItem = null;
    }
}
